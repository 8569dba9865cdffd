/*
 * Shows a horizontal row of past-issue tags and tracks the selected video as a programId and
 * episodeId pair. The pair changes through a VideoCheckedEvent on EventBus or through
 * selectEpisode, which reuses the same handler. On a change the handler finds the item's index,
 * scrolls when that index is past 3, and marks matching visible tags activated.
 * OnItemActivatedChangeListener receives each view marked activated. When focus enters, it goes to
 * the last focused tag, then the activated tag, then the first tag.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.VideoCheckedEvent;
import com.lordara.video.search.data.VideoDetailResp;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ================================================
 * 往期回顾视图（标签）
 * ================================================
 */
public class PastSectionView extends DetailCardListView {
    /**
     * Both ids start at 0 until the first selection arrives.
     */
    private long curProgramId;//当前选中的progrmaId
    private long curEpisodeId;//当前选中的episodId
    private OnItemActivatedChangeListener onItemActivatedChangeListener;

    public PastSectionView(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        setTitle("往期回顾");
        recyclerView.setLayoutManager(new EnhanceLinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View result = new DetailSectionTagView(parent.getContext());
                result.setId(View.generateViewId());
                return new TvViewHolder(result, -2, -2);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DetailItem current = items.get(position);
                // Items that are not ChargeableSectionItem show as neither VIP nor purchasable,
                // and the unique flag is always passed as false here.
                boolean isVip = false;
                boolean isPurchasable = false;
                if (current instanceof ChargeableSectionItem) {
                    isVip = ((ChargeableSectionItem) current).isVip();
                    isPurchasable = ((ChargeableSectionItem) current).isPurchasable();
                }

                ((DetailSectionTagView) holder.itemView).bindItem(imageLoader,
                        current.getImageUrl(),
                        current.getDescription(),
                        current.getDateStr() + "期",
                        isVip, false, isPurchasable);
                // The date string with "期" appended is used as the tag label, and the tag is what
                // the click handling reads back.
                holder.itemView.setTag(current);
                holder.itemView.setOnFocusChangeListener(PastSectionView.this);
                holder.itemView.setOnClickListener(PastSectionView.this);

                boolean isActivated = curProgramId == current.getProgramId() && curEpisodeId == current.getEpisodeId();
                holder.itemView.setActivated(isActivated);
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }
        });
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        FocusDrawer drawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        drawer.setAlphaAnimEnable(false);
        return drawer;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Every tag gets 15 on the left and right, so neighbouring tags sit 30 apart.
        outRect.set(15, 0, 15, 0);
    }

    public void selectEpisode(long programId, long episodeId) {
        // Because it goes through the event handler, selecting the pair that is already current
        // does nothing.
        onVideoCheckedEvent(new VideoCheckedEvent(programId, episodeId));
    }

    @Override
    public View getWantedViewWhenFocusEnter() {
        // The last focused view comes first, so returning to the row restores where the user was.
        View view = getLastFocusedView();
        if (view != null) {
            return view;
        } else {
            view = getActivatedSectionItemView();
            return view != null ? view : getFirstItemView();
        }
    }

    /**
     * 查找已选中的项所对应的view
     */
    private View getActivatedSectionItemView() {
        if (items == null || recyclerView.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(itemView);
            if (holder == null) {
                continue;
            }
            DetailItem bean = items.get(holder.getAdapterPosition());
            if (curProgramId == bean.getProgramId() && curEpisodeId == bean.getEpisodeId()) {
                return itemView;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCheckedEvent(VideoCheckedEvent event) {
        long programId = event.getProgramId();
        long episodeId = event.getEpisodeId();

        // The ids are stored even when items is null, so tags bound later still show the
        // selection.
        if (curProgramId == programId && curEpisodeId == episodeId) {
            return;
        } else {
            curProgramId = programId;
            curEpisodeId = episodeId;
        }

        if (items == null) {
            return;
        }

        //查找激活项在列表中的位置
        int selectedItemPosition = -1;
        for (DetailItem bean : items) {
            if (curProgramId == bean.getProgramId() && curEpisodeId == bean.getEpisodeId()) {
                // indexOf searches the list again by equals to turn the matched item into a
                // position.
                selectedItemPosition = items.indexOf(bean);
                break;
            }
        }

        if (selectedItemPosition >= 0) {
            //第五项开始滚动
            if (selectedItemPosition > 3) {
                recyclerView.scrollToPosition(selectedItemPosition);
            }
            // Tags the scroll brings in take their state from onBindViewHolder when they are
            // bound.
            refreshActivatedViews();
        }
    }

    /**
     * 更新可见项的激活状态
     */
    private void refreshActivatedViews() {
        if (items == null || recyclerView.getAdapter() == null) {
            return;
        }
        //更新激活状态
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(itemView);
            if (holder == null) {
                itemView.setActivated(false);
                continue;
            }
            DetailItem bean = items.get(holder.getAdapterPosition());
            if (curProgramId == bean.getProgramId() && curEpisodeId == bean.getEpisodeId()) {
                itemView.setActivated(true);
                // The listener is called once for every visible view that matches, and it is not
                // called for a view that loses activation.
                if (onItemActivatedChangeListener != null) {
                    onItemActivatedChangeListener.onActivated(holder.itemView);
                }
            } else {
                itemView.setActivated(false);
            }
        }
    }

    public void setOnItemActivatedChangeListener(OnItemActivatedChangeListener listener) {
        onItemActivatedChangeListener = listener;
    }

    public EpisodeSectionView.EpisodeInfo getCurEpisode() {
        // Builds a new EpisodeBean from the stored ids on every call, giving ids 0 before any
        // selection.
        return new VideoDetailResp.EpisodeBean(curProgramId, curEpisodeId);
    }

    @Override
    protected int getRcyViewHeight() {
        // Holds a single row of tags at a fixed height of 288.
        return 288;
    }

    @Override
    protected int getRcyViewPaddingHorizontal() {
        return 90;
    }

    public interface OnItemActivatedChangeListener {
        void onActivated(View view);
    }

    /**
     * Items that implement this interface supply the VIP and purchasable flags shown on their
     * tags.
     */
    public interface ChargeableSectionItem extends DetailItem {
        boolean isVip();

        boolean isPurchasable();

        boolean isUnique();
    }
}
