/*
 * Recommendation row on a six-column grid. RecommendAdapter shows video cards and, for EMPTY_ITEM,
 * a "more" card. setData keeps at most five items and adds the more card after them. The focus
 * drawer skips the more card, and exposure reporting comes from BaseSectionView once initAdapter
 * has set the layout manager and adapter.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.VideoRecommendBean;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.List;

public class RecommendSectionView extends BaseSectionView {

    public RecommendSectionView(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        setTitle(getSectionName());
        // Six columns fit five video cards plus the trailing more card on one line.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecommendAdapter());
        super.initAdapter(context);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        FocusDrawer focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        focusDrawer.setAlphaAnimEnable(false);
        focusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                // Views tagged EMPTY_ITEM, the more card, get no focus frame; onBindViewHolder
                // sets the tag on each card.
                return view.getTag() != EMPTY_ITEM;
            }
        });
        return focusDrawer;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // 20 to the left and right of each card and 12 below it.
        outRect.set(20, 0, 20, 12);
    }

    @Override
    protected int getRcyViewHeight() {
        return 448;
    }

    @Override
    protected int getRcyViewPaddingHorizontal() {
        return 85;
    }

    @Override
    public void setData(List<DetailItem> data) {
        // Five or more items are cut to the first five with EMPTY_ITEM added as the sixth, e.g. 8
        // items become 5 cards plus the more card. Fewer than five are passed on as they are, with
        // no more card.
        if (data != null && data.size() >= 5) {
            List<DetailItem> firstLineData = data.subList(0, 5);
            firstLineData.add(EMPTY_ITEM);
            super.setData(firstLineData);
        } else {
            super.setData(data);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
    }

    @Override
    public String getSectionName() {
        return "为你推荐";
    }

    @Override
    public String getMoreTitleName() {
        return "更多推荐";
    }

    private class RecommendAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the more card and type 0 a video card; onCreateViewHolder branches on
            // these values.
            return items.get(position) == EMPTY_ITEM ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TvConstraintLayout view;
            if (viewType == 1) {
                MoreItemView card = new MoreItemView(parent.getContext());
                // false makes the card read as more videos.
                card.setText(false);
                view = card;
            } else {
                view = new NormalVideoItemView(parent.getContext());
            }
            view.setId(View.generateViewId());
            // Every card is 260 wide and 448 tall, the same height getRcyViewHeight gives the
            // list.
            return new TvViewHolder(view, 260, 448);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DetailItem elem = items.get(position);
            // The tag is what the focus filter and the shared focus and click handlers use to tell
            // cards apart.
            holder.itemView.setTag(elem);
            holder.itemView.setOnFocusChangeListener(RecommendSectionView.this);
            holder.itemView.setOnClickListener(RecommendSectionView.this);
            // The more card has no data to bind; its text was set when it was created.
            if (elem == EMPTY_ITEM) return;
            NormalVideoItemView itemView = (NormalVideoItemView) holder.itemView;
            // Recommendation beans show tip, VIP, exclusive and purchasable marks and may
            // highlight the tip; any other item shows only its image and description.
            if (elem instanceof VideoRecommendBean) {
                VideoRecommendBean data = (VideoRecommendBean) elem;
                itemView.setData(imageLoader, data.getImageUrl(), data.getDescription(), data.getTipString(), data.isVip(), data.isExclusive(), data.isPurchasable());
                if (data.isScoreTip()) {
                    itemView.highlightTip();
                }
            } else {
                itemView.setData(imageLoader, elem.getImageUrl(), elem.getDescription());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can exist before setData is called.
            return items == null ? 0 : items.size();
        }
    }
}
