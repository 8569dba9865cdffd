/*
 * Shows one actor's profile and a horizontal list of the videos they appear in, with custom focus
 * movement between the intro button and the list. The screen reads the actor id and name from its
 * intent, asks ActorPresenter for page 1, and receives every page through showActor, which binds
 * the profile and then replaces or appends the videos. Scrolling near the list end raises mPage
 * and requests the next page; a failed request hands back null, which rolls mPage back. While
 * started, it listens on the EventBus for search events and opens a matching video or hands the
 * event on.
 */
package com.lordara.video.search.business.actor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.base.BaseSlotReportActivity;
import com.lordara.video.search.business.detail.DescDialog;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.ActorSearchResp;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.utils.CircleTransform;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.RecyclerViewLoadMoreCallback;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.utils.ViewBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActorActivity extends BaseSlotReportActivity implements ActorContract.ActorViewApi {

    /**
     * loadFromIntent reads these extras back under the same two keys; the id falls back to -1 when
     * absent.
     */
    public static void start(Activity activity, long actorId, String actorName) {

        Intent intent = new Intent(activity, ActorActivity.class);
        intent.putExtra("ACTOR_ID", actorId);
        intent.putExtra("ACTOR_NAME", actorName);
        activity.startActivity(intent);
    }

    @BindView(R.id.parent)
    TvRelativeLayout mParentView;

    @BindView(R.id.actor_thumb_img)
    ImageView mThumbImg;

    @BindView(R.id.actor_name_txt)
    TextView mNameTxt;

    @BindView(R.id.actor_info_txt)
    TextView mInfoTxt;

    @BindView(R.id.actor_desc_txt)
    TextView mDescTxt;

    @BindView(R.id.actor_desc_all_btn)
    TextView mDescAllBtn;

    @BindView(R.id.actor_videos_recycler_view)
    EnhanceRecyclerView mRecyclerView;

    private ViewBox mVideosBox;

    @BindView(R.id.loading)
    View mLoadingView;

    private ActorVideoAdapter mVideoAdapter;
    private FocusDrawer mFocusDrawer;
    private ActorSearchResp mActorResp;

    private long mActorId;
    private String mActorName;

    private ActorContract.ActorPresenterApi mPresenter;
    /**
     * 1-based number of the page last requested; raised by the load-more callback and lowered
     * again by showActor when a later page fails.
     */
    private int mPage = 1;

    /**
     * Runs from the scroll listener; it sets the loading flag before sending the request, and
     * showActor clears that flag on every response, success or failure.
     */
    private RecyclerViewLoadMoreCallback mLoadMoreCallback = new RecyclerViewLoadMoreCallback() {
        @Override
        protected void onLoadMore() {
            mLoadMoreCallback.setLoadingMore(true);
            mPage++;
            mPresenter.loadActorVideos(mActorId, mActorName, mPage);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_actor;
    }

    /**
     * setIntent makes getIntent return the new extras, so loadFromIntent sees the newly requested
     * actor when a running instance is reused.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadFromIntent();
    }

    /**
     * Order matters: the list, its adapter and the presenter must exist before loadFromIntent
     * sends the first request, because showActor writes straight into them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Groups the videos title and list so bindVideos can show or hide both as one.
        mVideosBox = new ViewBox(
                this,
                R.id.actor_videos_title_txt,
                R.id.actor_videos_recycler_view
        );

        initFocus();

        initRecyclerView();

        mPresenter = new ActorPresenter(this);

        loadFromIntent();
    }

    private void initFocus() {
        // The focus frame is drawn over items of the video list, without an alpha animation.
        mFocusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        mFocusDrawer.setAlphaAnimEnable(false);

        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View defaultPendingFocus) {
                if (focused != null) {
                    switch (focused.getId()) {
                        case R.id.actor_desc_all_btn:
                            // 从简介全文向下跳转到演出影片中上次聚焦的一项
                            if (direction == View.FOCUS_DOWN) {

                                // Falls back to defaultPendingFocus when the list is hidden, no
                                // item has had focus yet, or that item's holder is no longer
                                // bound.
                                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                                    int previousFocus = mRecyclerView.getLastFocusAdapterPosition();
                                    if (previousFocus >= 0) {
                                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(previousFocus);
                                        if (holder != null) {
                                            return holder.itemView;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }

                return defaultPendingFocus;
            }
        });
    }

    private void loadFromIntent() {
        Intent intent = getIntent();
        mActorName = intent.getStringExtra("ACTOR_NAME");
        mActorId = intent.getLongExtra("ACTOR_ID", -1);

        // Page 1 is requested when nothing has loaded yet or the new name differs from the loaded
        // actor's name; opening the same actor again keeps its list and page. A loaded response
        // whose actorName is null never triggers a reload here.
        if (null == mActorResp || (mActorResp.actorName != null && !mActorResp.actorName.equals(mActorName))) {
            mPage = 1;
            mPresenter.loadActorVideos(mActorId, mActorName, 1);
        }
    }

    @OnClick(R.id.actor_desc_all_btn)
    public void onDescAllBtnClick(View v) {
        // Passes the full intro text, which bindDesc cut down for the page.
        new DescDialog(this, "个人简介", mActorResp.intro).show();
    }

    private void initRecyclerView() {
        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(
                this,
                EnhanceLinearLayoutManager.HORIZONTAL,
                false
        );
        // The dispatcher answers -1 for the position to focus after items are added, so appending
        // a page asks for no new focus position.
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher() {
            @Override
            public int getFocusPositionAfterItemAdded(RecyclerView recyclerView, int focusedPosition, int addedItemCount) {
                return -1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 30));

        // The load-more callback and the slot reporter both listen to scrolling of the same list.
        mRecyclerView.addOnScrollListener(mLoadMoreCallback);
        attachSlotReporter(mRecyclerView);

        mVideoAdapter = new ActorVideoAdapter();
        mRecyclerView.setAdapter(mVideoAdapter);
    }

    @Override
    public void showActor(ActorSearchResp resp) {
        // Runs for success and failure alike: the loader is hidden and the loading flag cleared
        // before the null check, so a failed request never leaves loading set.
        mLoadingView.setVisibility(View.GONE);
        mParentView.setVisibility(View.VISIBLE);

        mLoadMoreCallback.setLoadingMore(false);

        // Null means the request failed; a failed later page undoes the increment from onLoadMore
        // so the next scroll asks for it again, e.g. page 3 failing leaves mPage at 2.
        if (null == resp) {
            if (mPage > 1) {
                mPage--;
            }
            return;
        }

        mActorResp = resp;

        bindActor(resp);
        bindVideos(resp.list);
        // More pages remain while the adapter holds fewer items than the server total, e.g. 20 of
        // 45 keeps loading on, while 45 of 45 stops.
        mLoadMoreCallback.setHasMore(mVideoAdapter.getItemCount() < resp.total);
    }

    private void bindActor(ActorSearchResp resp) {
        Glide.with(this)
                .load(resp.actorUrl)
                .apply(
                        new RequestOptions()
                                .placeholder(PlaceholderUtils.createAnimatedPlaceholder())
                                .transform(new CircleTransform(true))
                )
                .into(mThumbImg);

        mNameTxt.setText(resp.actorName);
        bindInfo(resp);
        bindDesc(resp);
    }

    /**
     * Joins occupation, area and birthday with slashes, skipping an empty area or birthday, e.g.
     * an empty area gives occupation/birthday.
     */
    private void bindInfo(ActorSearchResp resp) {
        String infoStr = resp.occupation;

        if (!TextUtils.isEmpty(resp.area)) {
            infoStr = infoStr + "/" + resp.area;
        }

        if (!TextUtils.isEmpty(resp.birthday)) {
            infoStr = infoStr + "/" + resp.birthday;
        }

        mInfoTxt.setText(infoStr);
    }

    /**
     * An empty intro shows a fallback text. Past 103 characters it keeps the first 103 plus an
     * ellipsis and shows the full-intro button, e.g. 150 characters become 103 plus "...";
     * newlines are removed only after cutting, so the shown text can be shorter, and it is then
     * trimmed.
     */
    private void bindDesc(ActorSearchResp resp) {
        String desc = resp.intro;
        if (TextUtils.isEmpty(desc)) {
            desc = "暂无";
        }

        if (desc.length() > 103) {
            mDescAllBtn.setVisibility(View.VISIBLE);
            desc = desc.substring(0, 103) + "...";
        } else {
            mDescAllBtn.setVisibility(View.GONE);
        }

        desc = desc.replace("\n", "");

        mDescTxt.setText(desc.trim());
    }

    private void bindVideos(List<SearchItem> items) {
        // The box is hidden if this response adds nothing and it is a first page or the adapter is
        // empty. An empty later page keeps the existing list visible.
        if ((mPage == 1 || !mVideoAdapter.hasData()) && (items == null || items.isEmpty())) {
            mVideosBox.setVisibility(View.GONE);
        } else {
            mVideosBox.setVisibility(View.VISIBLE);
        }

        // The first page replaces the adapter contents and schedules a slot check; later pages
        // append. An empty first page sets an empty list so a previous actor's videos do not
        // remain.
        if (items != null && !items.isEmpty()) {
            if (mPage == 1) {
                mVideoAdapter.set(items);
                scheduleSlotCheckAndClear("showVideos");
            } else {
                mVideoAdapter.insert(items);
            }
        } else if (mPage == 1) {
            mVideoAdapter.set(new ArrayList<SearchItem>());
        }
    }

    /**
     * 搜索事件回调
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAigearSearchEvent(AigearSearchEvent event) {
        // Acts only when the event targets this screen and the list has items; with an empty list
        // the event is ignored.
        if (event.matchesActivity(this)) {
            L.d("#AigearHelper", event.toString());

            if (mVideoAdapter.hasData()) {
                SearchItem matchedItem = null;
                final String key = event.getKey();
                // A match needs exact equality between the item name with punctuation stripped and
                // the event key; the first match wins and items with empty names are skipped.
                for (int i = 0; i < mVideoAdapter.getItemCount(); i++) {
                    SearchItem item = (SearchItem) mVideoAdapter.getItem(i);
                    if (item == null) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(item.name) && SystemInfo.stripPunctuation(item.name).equals(key)) {
                        matchedItem = item;
                        break;
                    }
                }

                // A match opens that item through ActionNavigator, passing 26; no match passes the
                // event to AigearHelper to open search.
                if (matchedItem != null) {
                    L.d("#AigearHelper", "页面内搜索成功, 跳去详情页, " + matchedItem);
                    ActionNavigator.openSearchItem(this, matchedItem, 26);
                } else {
                    L.d("#AigearHelper", "页面内搜索搜索失败, 跳去搜索页, " + event.getKey());
                    AigearHelper.jumpToSearchByEvent(this, event);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered only between onStart and onStop, so search events reach this screen only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResult(ActorContract.ActorPresenterApi resultApi) {
        // Called from the ActorPresenter constructor with the presenter itself, the same instance
        // initData stores.
        mPresenter = resultApi;
    }

    @Override
    protected void onDestroy() {
        // Asks the presenter to cancel its most recent request.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onSlotsVisible(List<Integer> endPositions) {
        for (Integer p : endPositions) {
            if (p < 0 || p >= mVideoAdapter.getItemCount()) {
                break;
            }

            SearchItem item = (SearchItem) mVideoAdapter.getItem(p);
            StatsReporter.reportStarSlot(getActivityName(), item.name, item.typeName, mActorName);
        }
    }

    /**
     * Binds SearchItem objects into NormalVideoItemView cards and handles their clicks and focus
     * changes.
     */
    private class ActorVideoAdapter extends VSimpleDataAdapter {

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NormalVideoItemView itemView = new NormalVideoItemView(parent.getContext());

            return new TvViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            SearchItem data = (SearchItem) getItem(position);
            NormalVideoItemView itemView = (NormalVideoItemView) holder.itemView;
            itemView.setData(
                    Glide.with(ActorActivity.this),
                    data.thumb,
                    data.name,
                    data.getTipString(),
                    data.isVip(),
                    data.isExclusive(),
                    data.isPurchasable()
            );

            if (data.isScoreTip()) {
                itemView.highlightTip();
            }
        }

        @Override
        public void onItemClicked(RecyclerView.ViewHolder holder, View clickedView) {
            // A click reports the actor name from the last response with the item name, then opens
            // the item, passing 29.
            SearchItem data = (SearchItem) mVideoAdapter.getItem(holder.getAdapterPosition());
            DplusEvents.reportStarDetailSlotClick(mActorResp.actorName, data.name);
            ActionNavigator.openSearchItem(ActorActivity.this, data, 29);
        }

        @Override
        public void onItemFocusChange(RecyclerView.ViewHolder holder, View targetView, boolean hasFocus) {
            // Each focus change, gained or lost, starts a scale animation on the card and binds it
            // to the focus drawer.
            ValueAnimator scaleAnim = ViewAnimUtils.createFocusScaleAnim(targetView);
            mFocusDrawer.bindAnim(scaleAnim);
            scaleAnim.start();
        }
    }
}
