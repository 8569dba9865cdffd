/*
 * Shows highlight cards in a grid of three columns, cutting any list longer than six to five real
 * cards plus a trailing "more" cell that is EMPTY_ITEM. The selected video is held as a programId
 * and episodeId pair taken from VideoCheckedEvent. A card is activated when its ids match, both
 * when it is bound and when an event arrives and every visible child is checked again. The list
 * height and the item offsets switch between one row and two rows at three cells.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.VideoCheckedEvent;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ================================================
 * 本期看点视图
 * ================================================
 */
public class HighlightSectionView extends DetailCardListView {
    /**
     * Both ids start at 0, so before any event an item whose ids are both 0 would match.
     */
    private long curProgramId;//当前选中视频的programId
    private long curEpisodeId;//当前选中视频的episodeId

    public HighlightSectionView(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        setTitle("本期看点");
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemViewType(int position) {
                DetailItem item = items.get(position);
                // The "more" cell is recognised by identity with EMPTY_ITEM and gets view type 1.
                return item == EMPTY_ITEM ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View result;
                if (viewType == 1) {
                    result = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_section_more, parent, false);
                } else {
                    result = new DetailSectionView(parent.getContext());
                }
                result.setId(View.generateViewId());
                return new TvViewHolder(result, 550, 190);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DetailItem current = items.get(position);
                // The "more" cell is not bound, but it still gets the tag and the listeners, so it
                // can be clicked.
                if (current != EMPTY_ITEM) {
                    ((DetailSectionView) holder.itemView).bindItem(imageLoader,
                            current.getImageUrl(),
                            current.getDateStr(),
                            current.getDescription());
                }
                holder.itemView.setTag(current);
                holder.itemView.setOnFocusChangeListener(HighlightSectionView.this);
                holder.itemView.setOnClickListener(HighlightSectionView.this);
                holder.itemView.setActivated(curProgramId == current.getProgramId() && curEpisodeId == current.getEpisodeId());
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
        drawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                // No focus frame is drawn over the "more" cell, which is identified by its tag.
                return view.getTag() != EMPTY_ITEM;
            }
        });
        return drawer;
    }

    @Override
    public void setData(List<DetailItem> list) {
        // Seven items become five items plus "more", six cells in all; exactly six items are kept
        // unchanged, with no "more" cell.
        if (list != null && list.size() > 6) {
            List<DetailItem> subList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                subList.add(list.get(i));
            }
            subList.add(EMPTY_ITEM);
            super.setData(subList);
        } else {
            super.setData(list);
        }
    }

    /**
     * When the "more" cell is present, index 4 is returned, which is the real item just before the "more"
     * cell. Otherwise, the last entry is returned. Returns null when there is no data.
     */
    public DetailItem getLastHighlightBean() {
        if (items == null || items.isEmpty()) {
            return null;
        } else if (items.get(items.size() - 1) != EMPTY_ITEM) {
            return items.get(items.size() - 1);
        } else {
            return items.get(4);//第六项（更多项）的前面一个
        }
    }

    @Override
    protected int getRcyViewHeight() {
        // Four to six cells make two rows, and 410 is two rows of 190 plus the 30 top offset of
        // the second row.
        if (items != null && items.size() > 3) {
            return 410;
        } else {
            return 190;
        }
    }

    @Override
    protected void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        int position = parent.findContainingViewHolder(view).getAdapterPosition();
        // Positions 3 to 5 form the second grid row and get a 30 top gap.
        if (position >= 3) {
            outRect.set(15, 30, 15, 0);
        } else {
            outRect.set(15, 0, 15, 0);
        }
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

        // A repeated event for the same pair is ignored.
        if (curProgramId == programId && curEpisodeId == episodeId) {
            return;
        } else {
            curProgramId = programId;
            curEpisodeId = episodeId;
        }

        // The ids are stored before this return, so cards bound later still pick up the new
        // selection.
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
            } else {
                itemView.setActivated(false);
            }
        }
    }

    @Override
    protected int getRcyViewPaddingHorizontal() {
        return 90;
    }
}
