/*
 * A vertical, focusable list of text items inside a ScrollView. It tracks one current item itself
 * instead of moving real focus onto the items. Items are built into a LinearLayout from strings,
 * each tagged with its index. D-pad up and down change currentPosition through setItem and notify
 * the listener. setCurrentItem then restyles every item from currentPosition and the view's own
 * focus and scrolls the current item into view with an extra margin near the ends. Gaining or
 * losing focus also restyles the items.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.LayoutResizer;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends ScrollView implements View.OnFocusChangeListener {

    private final Rect tempRect = new Rect();
    private OnItemSelectedListener itemSelectedListener;
    private LinearLayout contentLayout;
    /**
     * Both sizes stay -1 until setItems; -1 is LayoutParams.MATCH_PARENT, so items added through
     * addItems alone use that size.
     */
    private int itemWidth = -1;
    private int itemHeight = -1;
    private int itemSpacing = 0;
    /**
     * Applied in pixels through COMPLEX_UNIT_PX.
     */
    private int itemTextSize = 30;
    private int itemGravity = Gravity.CENTER;
    private List<NavigationItemView> items = new ArrayList<>();
    private int currentPosition = 0;
    /**
     * Scroll step used by scrollToChild when the current item nears the top or bottom of the
     * content.
     */
    private static final int scrollMargin = LayoutRadio.rWidthOf(300);

    public NavigationView(Context context) {
        super(context);
        init();
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The ScrollView itself holds focus; items are never focused, only restyled.
        setFocusable(true);
        setOnFocusChangeListener(this);
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(true);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The single child that needsScroll and scrollToChild read back through getChildAt(0).
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemGravity(int gravity) {
        itemGravity = gravity;
    }

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setItems(List<String> items, int width, int height, int spacing, int textSize) {
        // Null or empty input leaves the existing items and sizes untouched.
        if (items == null || items.isEmpty()) return;
        itemWidth = width;
        itemHeight = height;
        itemSpacing = spacing;
        itemTextSize = textSize;
        // Replaces rather than appends; clearItems also resets currentPosition to 0.
        clearItems();
        addItems(items);
    }

    public void clearItems() {
        contentLayout.removeAllViews();
        items.clear();
        currentPosition = 0;
    }

    public void addItems(List<String> items) {
        if (items == null || items.isEmpty()) return;
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i % items.size());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // The first item gets no top margin, so the spacing appears only between items.
            params.setMargins(0, i == 0 ? 0 : itemSpacing, 0, 0);
            NavigationItemView itemView = new NavigationItemView(getContext());
            contentLayout.addView(itemView, params);
            this.items.add(itemView);
            itemView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            itemView.getTitleView().setGravity(itemGravity);
            // The tag is the index within the whole list; setCurrentItem compares it with
            // currentPosition.
            itemView.setTag(this.items.size() - 1);
            itemView.getTitleView().setText(item);
        }
        // FOCUS_RIGHT matches neither case in scrollToChild's switch, so the plain on-screen delta
        // is used.
        setCurrentItem(View.FOCUS_RIGHT);
    }

    public void setItemMarkVisible(int itemIndex, boolean visible) {
        // An index outside the list throws IndexOutOfBoundsException from the ArrayList.
        items.get(itemIndex).getMarkerView().setVisibility(visible ? VISIBLE : GONE);
    }

    public void setItem(int itemIndex) {
        AppLog.debug("NavigationView", "setItem: " + itemIndex + " mCurrentPosition: " + currentPosition);
        // Re-selecting the same index neither restyles nor scrolls. A move to a lower index counts
        // as FOCUS_UP, a higher one as FOCUS_DOWN.
        if (itemIndex == currentPosition) return;
        int direction = currentPosition > itemIndex ? View.FOCUS_UP : View.FOCUS_DOWN;
        // Not range-checked; an index with no matching tag leaves every item unstyled as current.
        currentPosition = itemIndex;
        setCurrentItem(direction);
    }

    public String getItemText(int index) {
        // An index past the end gives ""; a negative index still reaches the ArrayList and throws.
        if (items != null && items.size() > index) {
            return items.get(index).getTitleView().getText().toString();
        }
        return "";
    }

    private void setCurrentItem(int direction) {
        View view;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            view = contentLayout.getChildAt(i);
            if (view != null && view instanceof NavigationItemView) {
                // Unboxes the Integer tag set in addItems. Each item ends up in one of three
                // styles: current and focused, current only, or plain.
                boolean isCurrent = currentPosition == (int) view.getTag();
                ((NavigationItemView) view).updateState(isCurrent, isFocused());

                // Scrolls only when the content is taller than the viewport.
                if (isCurrent && needsScroll()) {
                    tempRect.setEmpty();
                    scrollToChild(view, direction);
                }

            }
        }
    }

    private boolean needsScroll() {
        View child = getChildAt(0);
        if (child == null) return false;
        int childHeight = child.getHeight();
        // e.g. height 600, content 900, no padding: 600 < 900, so scrolling is needed.
        return getHeight() < childHeight + getPaddingTop() + getPaddingBottom();
    }

    private void scrollToChild(View child, int direction) {
        child.getDrawingRect(tempRect);
        offsetDescendantRectToMyCoords(child, tempRect);
        // Starts from ScrollView's delta for making the rect visible, then adjusts it by
        // direction.
        int delta = computeScrollDeltaToGetChildRectOnScreen(tempRect);

        int containerBottom = getScrollY() + getHeight();
        // For any item not ending at the content's bottom, the fading edge is taken off the
        // visible bottom, which raises maxScroll by that length.
        if (tempRect.bottom < getChildAt(0).getHeight()) {
            containerBottom -= getVerticalFadingEdgeLength();
        }
        int maxScroll = getChildAt(0).getBottom() - containerBottom;
        switch (direction) {
            case View.FOCUS_UP:
                // Near the top of the content, jumps a full scrollMargin upward, floored at
                // -scrollY so the offset stops at 0.
                if (tempRect.top < scrollMargin) {
                    delta = -scrollMargin;
                }
                delta = Math.max(delta, -getScrollY());
                break;

            case View.FOCUS_DOWN:
                // Near the bottom of the content, jumps a full scrollMargin downward, capped at
                // maxScroll.
                if (tempRect.bottom > getChildAt(0).getBottom() - scrollMargin) {
                    delta = scrollMargin;
                }
                delta = Math.min(delta, maxScroll);
                break;
        }

        if (delta != 0) {
            smoothScrollBy(0, delta);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int nextIndex;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                nextIndex = currentPosition - 1;
                // Returns true even at the first or last item, so up and down keys are always
                // consumed here.
                if (nextIndex >= 0) {
                    setItem(nextIndex);
                    if (itemSelectedListener != null) {
                        // The listener learns the new index from key presses only; setItem alone
                        // never notifies.
                        itemSelectedListener.onItemSelected(currentPosition);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextIndex = currentPosition + 1;
                if (nextIndex < contentLayout.getChildCount()) {
                    setItem(nextIndex);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(currentPosition);
                    }
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gain and loss, since updateState reads isFocused to pick the style.
        setCurrentItem(FOCUS_RIGHT);
    }

    static class NavigationItemView extends LinearLayout {
        private TextView titleView;
        private View markerView;

        NavigationItemView(Context context) {
            super(context);
            initLayout();
        }

        private void initLayout() {
            setOrientation(HORIZONTAL);
            createTitle();
            createMarker();
        }

        public TextView getTitleView() {
            return titleView;
        }

        public View getMarkerView() {
            return markerView;
        }

        private void createTitle() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleView = new TextView(getContext());
            titleView.setPadding(LayoutRadio.rWidthOf(20), 0, 0, 0);
            titleView.setTextColor(0xff828b9a);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee indefinitely.
            titleView.setMarqueeRepeatLimit(-1);
            addView(titleView, params);
        }

        private void createMarker() {
            // A 22x22 marker with a 10 top margin, passed through LayoutResizer before it is
            // added; it starts GONE until setItemMarkVisible shows it.
            LayoutParams params = new LayoutParams(22, 22);
            params.setMargins(0, 10, 0, 0);
            markerView = new View(getContext());
            markerView.setBackgroundResource(R.drawable.bg_rip);
            LayoutResizer.getInstance().resizeLayoutParams(params);
            addView(markerView, params);
            markerView.setVisibility(GONE);
        }

        public void updateState(boolean selected, boolean focus) {
            // setSelected on the row reaches the title too, so its marquee runs only for the
            // current item while the list is focused.
            setSelected(selected && focus);
            if (selected) {
                if (focus) {
                    titleView.setTextColor(0xffffffff);
                    setBackgroundResource(R.drawable.bg_navigation_focused);
                } else {
                    titleView.setTextColor(0xffffffff);
                    setBackgroundResource(R.drawable.bg_navigation_selected);
                }
            } else {
                titleView.setTextColor(0xff828b9a);
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

}
