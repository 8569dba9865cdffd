/*
 * Shows up to twelve recommendation cards in a six-column grid inside the detail card list. Each
 * DetailItem is bound to a video item view, and every cell hands its focus and click events back
 * to this view as the listener. The grid height switches between two fixed values depending on
 * whether a second row is needed. A SlotReporter attached to the RecyclerView returns visible
 * positions, and those positions are mapped back to items and passed to StatsReporter. The slot
 * methods do nothing until initAdapter has created that reporter.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.base.SlotReporter;
import com.lordara.video.search.data.bean.VideoRecommendBean;
import com.lordara.video.search.utils.report.StatsReporter;
import com.lordara.video.search.view.video.item.NoTextVideoItemView;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;

import java.util.List;

public class DetailRecommendView extends DetailCardListView {
    /**
     * Assigned only in initAdapter and null before then, which is why setSlotShowEnabled and
     * refreshSlotShow check for null.
     */
    private SlotReporter slotShowHelper;

    public DetailRecommendView(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        // Six spans per row, and setData keeps at most twelve items, so the grid never has more
        // than two rows; getRcyViewHeight relies on this.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                NormalVideoItemView itemView = new NormalVideoItemView(parent.getContext());
                // NoTextVideoItemView fits the NormalVideoItemView variable, so onBindViewHolder
                // casts both variants the same way; useStaticItems returns false here, so only an
                // override selects the no-text view.
                if (useStaticItems()) {
                    itemView = new NoTextVideoItemView(parent.getContext());
                }
                // Gives each created cell its own generated view id.
                itemView.setId(View.generateViewId());
                return new TvViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DetailItem item = items.get(position);
                NormalVideoItemView itemView = (NormalVideoItemView) holder.itemView;
                // Recommendation beans supply tip text and the VIP, exclusive and purchasable
                // flags; any other DetailItem is bound with only its image and description.
                if (item instanceof VideoRecommendBean) {
                    VideoRecommendBean recommend = (VideoRecommendBean) item;
                    itemView.setData(imageLoader, recommend.getImageUrl(), recommend.getDescription(),
                            recommend.getTipString(), recommend.isVip(), recommend.isExclusive(), recommend.isPurchasable());
                    // Highlighting happens only when the score-tip flag is set; otherwise
                    // highlightTip is not called.
                    if (recommend.isScoreTip()) {
                        itemView.highlightTip();
                    }
                } else {
                    itemView.setData(imageLoader, item.getImageUrl(), item.getDescription());
                }
                // The tag lets the shared focus and click listeners in this view recover which
                // item a cell shows.
                holder.itemView.setTag(item);
                holder.itemView.setOnFocusChangeListener(DetailRecommendView.this);
                holder.itemView.setOnClickListener(DetailRecommendView.this);
            }

            @Override
            public int getItemCount() {
                // A null list yields zero cells instead of an exception.
                return items == null ? 0 : items.size();
            }
        });
        slotShowHelper = new SlotReporter(recyclerView) {
            @Override
            public void onSlotsReported(List<Integer> slots) {
                reportItemShow(slots);
            }
        };
    }

    private void reportItemShow(List<Integer> slots) {
        for (Integer slot : slots) {
            // An out-of-range slot ends the whole loop, so no later slot in that list is reported;
            // with 8 items and slots [3, 9, 4], only slot 3 is reported.
            if (slot < 0 || slot >= items.size()) {
                break;
            }
            DetailItem item = items.get(slot);
            if (item instanceof VideoRecommendBean) {
                VideoRecommendBean bean = (VideoRecommendBean) item;
                // Only VideoRecommendBean items are reported, each with a fixed string literal,
                // the bean's name and its type name.
                StatsReporter.reportSlot("\u8be6\u60c5\u9875", bean.getName(), bean.getTypeName());
            }
        }
    }

    public void setSlotShowEnabled(boolean status) {
        if (slotShowHelper != null) {
            // Passes a fixed key and the given flag to scheduleCheck.
            slotShowHelper.scheduleCheck("checkSlotShow", status);
        }
    }

    public void refreshSlotShow() {
        if (slotShowHelper != null) {
            // Calls cancelCheck on the reporter.
            slotShowHelper.cancelCheck();
        }
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        // The white focus frame is drawn without an alpha animation.
        FocusDrawer focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        focusDrawer.setAlphaAnimEnable(false);
        return focusDrawer;
    }


    @Override
    public void setData(List<DetailItem> data) {
        // Caps the list at twelve: 15 items become the first 12 through subList, which is a view
        // backed by the caller's list; null or shorter lists pass through unchanged.
        if (data != null && data.size() > 12) {
            super.setData(data.subList(0, 12));
        } else {
            super.setData(data);
        }
    }

    public void bindTitleAndData(String title, List<DetailItem> data) {
        // The title is set before the data.
        setTitle(title);
        setData(data);
    }

    @Override
    protected int getRcyViewHeight() {
        // More than six items need a second grid row, so 7 items give 926 and 6 items give 448; a
        // null list also gives 448.
        return items != null && items.size() > 6 ? 926 : 448;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Each cell gets 20 on both sides, 12 below and nothing above.
        outRect.set(20, 0, 20, 12);
    }

    public boolean useStaticItems() {
        return false;
    }

    @Override
    protected int getRcyViewPaddingHorizontal() {
        return 85;
    }
}
