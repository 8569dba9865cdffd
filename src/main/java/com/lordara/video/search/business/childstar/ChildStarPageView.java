/*
 * One horizontally scrolling page whose single frame container holds the item tiles in two rows,
 * column by column. bind stores the page position and title, then bindSlots grows or trims the
 * existing tiles to match the slot count, loads each image and tags each tile with its slot.
 * Clicks are forwarded with the page title, and the page remembers its last focused descendant so
 * the activity can restore focus.
 */
package com.lordara.video.search.business.childstar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.Slot;
import com.zalnotix.ui.tvlayout.FixedSpeedScroller;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvHorizontalScrollView;
import com.zalnotix.ui.tvlayout.VSandwichChildRectOnScreenHandler;

import java.util.List;

public class ChildStarPageView extends TvHorizontalScrollView implements View.OnClickListener {

    /**
     * The container is the only direct child, so its width sets the scroll range.
     */
    private TvFrameLayout container;
    private OnChildItemClickListener itemClickListener;
    private String title;
    private int position;
    /**
     * Set on every focus change inside the page and cleared by the activity when another page is
     * selected.
     */
    private View lastFocusView;

    public ChildStarPageView(Context context) {
        this(context, null);
    }

    public ChildStarPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildStarPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new TvFrameLayout(context);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setChildRectOnScreenHandler(new VSandwichChildRectOnScreenHandler(LayoutRadio.rWidthOf(565), LayoutRadio.rWidthOf(1485)));
        setOverScroller(new FixedSpeedScroller(context, 0.8f, 350));
    }

    /**
     * A null title becomes empty, so click listeners never receive a null title.
     */
    public void bind(RequestManager requestManager, int position, String title, List<Slot> slots) {
        this.position = position;
        if (title == null) {
            title = "";
        }
        this.title = title;
        bindSlots(requestManager, slots);
    }

    public void bindSlots(RequestManager requestManager, List<Slot> slots) {
        if (slots != null && !slots.isEmpty()) {
            int childCount = container.getChildCount();
            int targetCount = slots.size();
            // Existing tiles are reused. With 5 tiles and 3 slots, indices 3 and 4 are removed;
            // with 3 tiles and 6 slots, indices 3 to 5 are added.
            if (targetCount < childCount) {
                container.removeViews(targetCount, childCount - targetCount);
            } else if (childCount < targetCount) {
                for (int i = childCount; i < targetCount; i++) {
                    // Items fill two rows, column by column
                    int leftMargin = i / 2 * 295 + 140;
                    int topMargin = i % 2 == 0 ? 180 : 575;
                    ChildItemView itemView = new ChildItemView(getContext());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(leftMargin, topMargin, 0, 0);
                    container.addView(itemView, layoutParams);
                }
            }
            if (targetCount != container.getChildCount()) {
                throw new AssertionError();
            }
            for (int i = 0; i < container.getChildCount(); i++) {
                Slot slot = slots.get(i);
                ChildItemView itemView = (ChildItemView) container.getChildAt(i);
                // The first page loads at HIGH priority so the initially visible tiles come in
                // before other pages.
                Priority priority = position != 0 ? Priority.NORMAL : Priority.HIGH;
                // Each slot must carry a non-null pure image entry.
                itemView.loadImage(requestManager, slot.pure.url, priority);
                itemView.setOnClickListener(this);
                // The tag holds the slot so onClick can recover it without an index lookup.
                itemView.setTag(R.id.star_slot, slot);
            }
        } else {
            // A null or empty slot list clears every tile.
            container.removeAllViews();
        }
    }


    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Views without a slot tag are ignored.
            Object tag = v.getTag(R.id.star_slot);
            if (tag instanceof Slot) {
                itemClickListener.onChildItemClick(v, title, (Slot) tag);
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Called when any descendant gains focus, so the deepest focused view is remembered.
        super.requestChildFocus(child, focused);
        lastFocusView = focused;
    }

    public void clearLastFocusView() {
        lastFocusView = null;
    }

    public View getLastFocusView() {
        return lastFocusView;
    }

    public View getDefaultFocusViewWhenFocusFromBottom() {
        // Index 1 is the first bottom-row tile, which suits focus arriving from below.
        if (container.getChildCount() == 1) {
            return container.getChildAt(0);
        }
        if (container.getChildCount() >= 2) {
            return container.getChildAt(1);
        }
        return null;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(View slotView, String title, Slot slot);
    }
}
