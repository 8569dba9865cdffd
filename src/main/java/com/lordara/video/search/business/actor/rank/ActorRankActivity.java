/*
 * Shows a five-column grid of ranked actors that loads page by page as the user scrolls. initData
 * builds the grid, creates the presenter and asks for page 1. The presenter answers through
 * showRankList, which fills or extends the adapter, hides the loading view and sets the scroll
 * callback's loading and has-more flags, which drive the next page request. Selecting a cell opens
 * that actor's page and reports the click.
 */
package com.lordara.video.search.business.actor.rank;

import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.actor.ActorActivity;
import com.lordara.video.search.data.ActorRankResp;
import com.lordara.video.search.data.bean.Actor;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.RecyclerViewLoadMoreCallback;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.List;

public class ActorRankActivity extends BaseActivity implements ActorRankContract.View2 {

    @BindView(R.id.parent)
    TvFrameLayout mRoot;
    @BindView(R.id.actor_rank_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.empty3_title)
    TextView mEmptyTips;

    private ActorRankContract.Presenter presenter;
    private ActorRankAdapter adapter;
    /**
     * Picks the next page from how many items are already loaded; for example, 60 items give 60/30
     * = 2, so page 3 is requested.
     */
    private RecyclerViewLoadMoreCallback loadMoreCallback = new RecyclerViewLoadMoreCallback() {
        @Override
        protected void onLoadMore() {
            int page = adapter.getItemCount()/30;
            // Flagged before the request starts; showRankList clears it on both success and error,
            // because an error also arrives there as a null response.
            loadMoreCallback.setLoadingMore(true);
            presenter.loadPage(page+1);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_actor_rank;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        presenter = new ActorRankPresenterImpl(this);
        presenter.loadPage(1);
    }

    private void initRecyclerView() {
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(this,5);
        layoutManager.limitFocusSearchInterval(150L);
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher() {
            @Override
            public int getFocusPositionAfterItemAdded(RecyclerView parent, int addStartPos, int addItemCount) {
                // Returns NO_POSITION for every appended range, so no position is named to take
                // focus after a page is added.
                return RecyclerView.NO_POSITION;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 15));
        mRecyclerView.addOnScrollListener(loadMoreCallback);
        adapter = new ActorRankAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResult(ActorRankContract.Presenter presenter) {
        // The presenter's constructor calls this, so the field is already set before the
        // assignment in initData stores the same object.
        this.presenter = presenter;
    }

    @Override
    public void showRankList(ActorRankResp resp) {
        mLoadingView.setVisibility(View.GONE);
        loadMoreCallback.setLoadingMore(false);
        // The empty view appears only when a null result arrives with nothing loaded yet. A
        // failure on a later page keeps the current list and leaves the has-more flag unchanged.
        if (resp == null && adapter.getItemCount() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTips.setText("暂无排行榜数据");
        } else if (resp != null) {
            List<Actor> actors = resp.list;
            // The first batch replaces the adapter content, and later pages are appended after it.
            if (!adapter.hasData()) {
                adapter.set(actors);
            } else {
                adapter.insert(actors);
            }
            // More pages are expected while the server total exceeds what is shown; for example, a
            // total of 75 with 60 loaded keeps loading on.
            loadMoreCallback.setHasMore(resp.total > adapter.getItemCount());
        }
    }

    private void onActorClicked(Actor actor) {
        ActorActivity.start(this, actor.id, actor.name);
        DplusEvents.reportStarRankSlotClick(actor.name);
    }

    private class ActorRankAdapter extends VSimpleDataAdapter {

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TvViewHolder(new ActorRankItemView(parent.getContext()),330,360);
        }

        @Override
        public void onBindViewHolder(TvViewHolder vh, int position) {
            super.onBindViewHolder(vh, position);
            // The position is passed through so that the first three cells get rank badges.
            Actor actor = (Actor) getItem(position);
            ((ActorRankItemView)vh.itemView).bindItem(Glide.with(ActorRankActivity.this), actor.pic, actor.name, position);
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder vh, View view) {
            super.onItemClicked(vh, view);
            // The actor is read at the holder's current adapter position at click time, not at the
            // position it was bound to.
            onActorClicked((Actor)adapter.getItem(vh.getAdapterPosition()));
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder vh, View view, boolean isFocus) {
            super.onItemFocusChange(vh, view, isFocus);
            // isFocus is not checked, so the same animation is built and started on both focus
            // gain and focus loss.
            ViewAnimUtils.createFocusScaleAnim(view).start();
        }
    }

}
