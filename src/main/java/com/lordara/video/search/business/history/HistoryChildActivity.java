/*
 * Shows a grid of history, collected and subject items and lets the user open, report or manage
 * each tile. Only hooks of BaseHistoryActivity are overridden here: the getters hand it the bound
 * views, the show*Items callbacks fill one of two adapters, and the manage* callbacks open a
 * single management dialog. History and collected items share one video adapter with 280x376
 * tiles. Subjects use a separate adapter with 280x200 tiles. Both adapters go into the same
 * four-column recycler, which is switched to whichever adapter was last filled. Focus effects
 * depend on initFocus having created the shared focusDrawer before any tile gains focus.
 */
package com.lordara.video.search.business.history;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.history.bean.HistoryItem;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.sidenavigation.NavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.lordara.video.search.view.video.item.PlaceholderVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VAnimFactory;

import java.util.List;

public class HistoryChildActivity extends BaseHistoryActivity {

    @BindView(R.id.parent)
    TvConstraintLayout mParentView;
    @BindView(R.id.history_child_navigation_layout)
    SideNavigationLayout mNavigationLayout;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.empty2_title)
    TextView mEmptyTitle;
    @BindView(R.id.empty2_msg)
    TextView mEmptyMsg;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.history_child_notification_img)
    ImageView mNotificationImg;
    @BindView(R.id.history_child_title_img)
    ImageView mTitleImg;

    /**
     * Adapter shared by the history and collected sections. It is set on the recycler by
     * setVideoItems, and manageVideoAt reads items back from it by position.
     */
    private VSimpleDataAdapter<HistoryItem> videoAdapter;
    /**
     * Adapter for the subjects section. Only showSubjectItems and manageSubjectItem use it.
     */
    private VSimpleDataAdapter<HistoryItem> subjectAdapter;

    /**
     * One focus frame drawn over mRecyclerView for all tiles. It is null until initFocus runs, and
     * both adapters' focus handlers dereference it.
     */
    private FocusDrawer focusDrawer;

    /**
     * The empty placeholder starts hidden, and both empty-state texts are forced to black whatever
     * the layout declares.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mEmptyView.setVisibility(View.GONE);

        mEmptyTitle.setTextColor(Color.BLACK);
        mEmptyMsg.setTextColor(Color.BLACK);
    }

    /**
     * The presenter is bound to this view with its boolean argument set to true.
     */
    @Override
    protected HistoryContract.HistoryContractPresenter createPresenter() {
        return new HistoryPresenter(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_child;
    }

    @Override
    protected TvConstraintLayout getParentView() {
        return mParentView;
    }

    @Override
    protected EnhanceRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The frame is created after the base focus setup, and its alpha animation is disabled so only
     * the bound scale animations move it.
     */
    @Override
    protected void initFocus() {
        super.initFocus();
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);
    }

    @Override
    protected SideNavigationLayout getNavigationLayout() {
        return mNavigationLayout;
    }

    /**
     * The factory is installed before super.initNavigation() so it is already in place when the
     * base navigation setup runs.
     */
    @Override
    protected void initNavigation() {
        mNavigationLayout.setNavigationFactory(new NavigationItemFactory() {
            @Override
            public LinearLayout.LayoutParams createItemLayoutParams(int pos) {
                // Each navigation entry is a fixed 292x104 px, centred horizontally in the
                // vertical strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(292, 104);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                return lp;
            }

            @Override
            public TextView createItemView(Context context, int pos) {
                TextView tv = new TextView(context);
                // Text size is given in raw pixels (44 px), not sp, so it does not follow the
                // user's font scale.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setShadowLayer(1f, 2, 2, Color.BLACK);
                tv.getPaint().setFakeBoldText(true);
                tv.setBackgroundResource(R.drawable.selector_bg_sub_child_navigation_item);
                return tv;
            }
        });
        super.initNavigation();
    }

    /**
     * Each section switch runs the base behaviour first and then swaps the header image to match
     * the section.
     */
    @Override
    protected void showHistory() {
        super.showHistory();
        mTitleImg.setImageResource(R.drawable.ic_history_child_history_title);
    }

    @Override
    protected void showCollected() {
        super.showCollected();
        mTitleImg.setImageResource(R.drawable.ic_history_child_collect_title);
    }

    @Override
    protected void showSubjects() {
        super.showSubjects();
        mTitleImg.setImageResource(R.drawable.ic_history_child_subject_title);
    }

    @Override
    protected void initRecyclerViews() {
        // Four columns, so for example item 5 lands in row 2, column 2.
        EnhanceGridLayoutManager gm = new EnhanceGridLayoutManager(this, 4);
        gm.limitFocusSearchInterval(150);
        mRecyclerView.setLayoutManager(gm);
        mRecyclerView.addItemDecoration(new OffsetDecoration(15, 10));

        videoAdapter = new VSimpleDataAdapter<HistoryItem>() {

            @Override
            public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                PlaceholderVideoItemView itemView = new PlaceholderVideoItemView(parent.getContext());
                return new TvViewHolder(itemView, 280, 376);
            }

            // Runs on every bind, including recycled holders, so the long-click hookup and the
            // tile content are refreshed each time.
            @Override
            public void onBindViewHolder(TvViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                observeLongClickEvent(holder.itemView);

                PlaceholderVideoItemView itemView = (PlaceholderVideoItemView) holder.itemView;
                HistoryItem data = getItem(position);

                // The fourth argument is always an empty string for these tiles.
                itemView.setData(Glide.with(HistoryChildActivity.this),
                        data.getPicUrl(),
                        data.getName(),
                        "",
                        data.isVip(),
                        data.isExcl(),
                        data.isPurchasable());
            }

            // This runs on both focus gain and loss. Each time, a new 1.1x scale animation is
            // built and bound to the shared focusDrawer so the frame follows the tile's size.
            @Override
            protected void onItemFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus) {
                super.onItemFocusChange(holder, v, hasFocus);
                ValueAnimator focusedAnim = VAnimFactory.createFocusedScaleAnim(v, 1.1f);
                focusDrawer.bindAnim(focusedAnim);
                focusedAnim.start();
            }

            // The item is looked up with getAdapterPosition() at click time, so it matches the
            // current data even after the list has changed. The click is reported before the
            // detail screen opens.
            @Override
            protected void onItemClicked(RecyclerView.ViewHolder holder, View v) {
                super.onItemClicked(holder, v);
                HistoryItem data = getItem(holder.getAdapterPosition());
                DplusEvents.reportKidsHistorySlotClick(data.getId(), data.getEpId(),
                        getCurrentTabName(),
                        data.getName(), data.getInfoTip());
                openDetail(data);
            }

            // Returning true marks the long press as handled.
            @Override
            protected boolean onItemLongClicked(RecyclerView.ViewHolder holder, View v) {
                manageVideoAt(holder.getAdapterPosition());
                return true;
            }
        };

        subjectAdapter = new VSimpleDataAdapter<HistoryItem>() {

            @Override
            public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                HistoryChildItemView itemView = new HistoryChildItemView(parent.getContext());
                itemView.setFitText(false);
                return new TvViewHolder(itemView, 280, 200);
            }

            // Subject tiles pass only the picture and name, so the tag image stays hidden.
            @Override
            public void onBindViewHolder(TvViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                observeLongClickEvent(holder.itemView);

                HistoryChildItemView itemView = (HistoryChildItemView) holder.itemView;
                HistoryItem data = getItem(position);
                itemView.bindItem(Glide.with(HistoryChildActivity.this),
                        data.getPicUrl(), data.getName());
            }

            @Override
            protected void onItemFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus) {
                super.onItemFocusChange(holder, v, hasFocus);
                ValueAnimator focusedAnim = VAnimFactory.createFocusedScaleAnim(v, 1.1f);
                focusDrawer.bindAnim(focusedAnim);
                focusedAnim.start();
            }

            @Override
            protected void onItemClicked(RecyclerView.ViewHolder holder, View v) {
                // The report call fills the same slots as the video click, but with an empty
                // string and the name in place of the name and info tip.
                super.onItemClicked(holder, v);
                HistoryItem data = getItem(holder.getAdapterPosition());
                DplusEvents.reportKidsHistorySlotClick(data.getId(), data.getEpId(),
                        getCurrentTabName(),
                        "", data.getName());
                openSubject(data);
            }

            @Override
            protected boolean onItemLongClicked(RecyclerView.ViewHolder holder, View v) {
                manageSubjectItem(holder.getAdapterPosition());
                return true;
            }
        };
    }

    /**
     * The dialog opens only when the adapter returns an item for pos.
     */
    private void manageVideoAt(int pos) {
        HistoryItem data = videoAdapter.getItem(pos);
        if (data != null) {
            showManageDialog(data);
        }
    }

    /**
     * History and collected items live in the same video adapter, so both route to manageVideoAt.
     */
    @Override
    protected void manageHistoryItem(int pos) {
        manageVideoAt(pos);
    }

    @Override
    protected void manageCollectItem(int pos) {
        manageVideoAt(pos);
    }

    @Override
    protected void manageSubjectItem(int pos) {
        HistoryItem data = subjectAdapter.getItem(pos);
        if (data != null) {
            showManageDialog(data);
        }
    }

    /**
     * The tag lookup keeps a second long press from stacking another dialog while one is showing.
     * The position passed on is the selected navigation index, not the item index. For example,
     * with the second section selected, pos is 1, and ManageFragment sends that back in its
     * DeleteEvent. The true flag picks the child layout there.
     */
    protected void showManageDialog(HistoryItem data) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("manageHistory");
        if (fragment == null) {
            int pos = mNavigationLayout.getCurrentSelectedPosition();
            ManageFragment.newInstance(data.getName(), data.getId(), pos, true)
                    .show(getSupportFragmentManager(), "manageHistory");
        }
    }

    /**
     * The data is replaced first. setAdapter is called only when the recycler shows a different
     * adapter, so a refresh of the same section keeps the existing views. A switch from subjects
     * to history swaps the adapter.
     */
    private void setVideoItems(List<HistoryItem> items) {
        videoAdapter.set(items);
        if (mRecyclerView.getAdapter() != videoAdapter) {
            mRecyclerView.setAdapter(videoAdapter);
        }
    }

    @Override
    protected void showHistoryItems(List<HistoryItem> items) {
        setVideoItems(items);
    }

    @Override
    protected void showCollectItems(List<HistoryItem> items) {
        setVideoItems(items);
    }

    @Override
    protected void showSubjectItems(List<HistoryItem> items) {
        subjectAdapter.set(items);
        if (mRecyclerView.getAdapter() != subjectAdapter) {
            mRecyclerView.setAdapter(subjectAdapter);
        }
    }

    @Override
    protected ImageView getNotificationImg() {
        return mNotificationImg;
    }

    @Override
    protected View getEmptyView() {
        return mEmptyView;
    }

    @Override
    protected TextView getEmptyTitleTxt() {
        return mEmptyTitle;
    }

    @Override
    protected TextView getEmptyMsgTxt() {
        return mEmptyMsg;
    }

    @Override
    protected View getLoadingView() {
        return mLoadingView;
    }

    /**
     * Exposure is reported both when focus enters the list and on every resume, with the same
     * startFrom value.
     */
    @Override
    protected void onFocusEnterList() {
        DplusEvents.reportKidsHistoryExposure(startFrom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DplusEvents.reportKidsHistoryExposure(startFrom);
    }
}
