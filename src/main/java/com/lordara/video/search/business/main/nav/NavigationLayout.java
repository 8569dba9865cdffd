/*
 * Shows a horizontally scrolling row of navigation tabs and tracks which one is activated. setData
 * rebuilds the row from a list of items, tagging each tab with its index and item and activating
 * the default position. When a tab gains focus it is activated through setActivatedItemPosition,
 * which moves the activated state and scrolls unfocused tabs into view. Clicks and focus changes
 * are then reported to the registered listener. focusSearch keeps focus inside the row at both
 * ends and freezes it while locked, and onMeasure sizes the row from the tab count.
 */
package com.lordara.video.search.business.main.nav;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.NaviItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.view.MidHorizontalScrollView;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.List;

public class NavigationLayout extends MidHorizontalScrollView implements View.OnClickListener, View.OnFocusChangeListener {

    public interface NavigationItemFocusListener {
        void onItemClick(int position, NaviItem item);

        void onItemFocusChanged(int position, NaviItem item, View view, boolean hasFocus);
    }

    /**
     * While this is true, focusSearch returns the focused view for every direction, so no key
     * press moves focus.
     */
    private boolean focusLocked;
    private int defaultPosition = 0;
    /**
     * -1 means no tab is activated. setData sets it to the default position even for an empty
     * list.
     */
    private int activatedPosition = -1;
    private TvLinearLayout itemContainer;
    private NavigationItemFocusListener itemFocusListener;

    /**
     * Reused by scrollItemIntoView so that scrolling does not allocate a new Rect each time.
     */
    private Rect tempRect2 = new Rect();

    public NavigationLayout(Context context) {
        this(context, null);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All tabs live in this single horizontal container, and the positions used below are
        // indices into it.
        itemContainer = new TvLinearLayout(context);
        itemContainer.setOrientation(TvLinearLayout.HORIZONTAL);
        addView(itemContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }

    public void lockFocus() {
        focusLocked = true;
    }

    public void unlockFocus() {
        focusLocked = false;
    }

    public boolean isFocusLocked() {
        return focusLocked;
    }

    public int getItemCount() {
        return itemContainer.getChildCount();
    }

    public int getDefaultActivatedItemPosition() {
        return defaultPosition;
    }

    public int getActivatedItemPosition() {
        return activatedPosition;
    }

    public void setActivatedItemPosition(int activatedPosition) {
        // Out-of-range positions are logged and ignored. With three tabs, position 5 logs
        // "setActivatedItemPosition : 5/3" and nothing changes.
        if (activatedPosition < 0 || activatedPosition >= getItemCount()) {
            AppLog.warn("NavigationLayout", "setActivatedItemPosition : " + activatedPosition + "/" +
                    getItemCount());
            return;
        }
        if (this.activatedPosition == activatedPosition) {
            return;
        }
        // The previous tab is deactivated first so that at most one tab shows the activated state.
        if (this.activatedPosition != -1) {
            View oldView = itemContainer.getChildAt(this.activatedPosition);
            if (oldView != null) {
                oldView.setActivated(false);
            }
        }
        this.activatedPosition = activatedPosition;
        View newView = itemContainer.getChildAt(activatedPosition);
        if (newView != null) {
            newView.setActivated(true);
            // Only tabs activated without focus, such as from code, are scrolled here.
            if (!newView.isFocused()) {
                scrollItemIntoView(newView);
            }
        }
    }

    private void scrollItemIntoView(View newView) {
        // The tab's bounds are converted into this layout's coordinates and back into the tab's
        // own. They are then requested on screen with immediate set to true, so the jump is not
        // animated.
        tempRect2.set(0, 0, newView.getWidth(), newView.getHeight());
        offsetDescendantRectToMyCoords(newView, tempRect2);
        offsetRectIntoDescendantCoords(newView, tempRect2);
        requestChildRectangleOnScreen(newView, tempRect2, true);
    }

    public View getItemView(int position) {
        if (position >= 0 && position < getItemCount()) {
            return itemContainer.getChildAt(position);
        }
        return null;
    }

    public View getActivatedItemView() {
        return getItemView(activatedPosition);
    }

    public void removeAllItems() {
        itemContainer.removeAllViews();
    }

    public void setData(List<NaviItem> items) {
        // The position is chosen before the children exist, so each new tab can be activated as it
        // is added.
        defaultPosition = findDefaultFocusPosition(items);
        activatedPosition = defaultPosition;

        // Old tabs are removed, so calling setData again replaces the row rather than appending to
        // it.
        removeAllItems();

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                NaviItem item = items.get(i);
                NavigationItemView itemView = new NavigationItemView(getContext());
                itemView.setData(item);
                // onClick and onFocusChange read these tags back, and the position tag is unboxed
                // there as an int.
                itemView.setTag(R.id.key_item_position, i);
                itemView.setTag(R.id.key_item_value, item);
                itemView.setActivated(i == activatedPosition);
                itemView.setFocusable(true);
                itemView.setOnClickListener(this);
                itemView.setOnFocusChangeListener(this);
                itemContainer.addView(itemView);
            }
        }
    }

    private static int findDefaultFocusPosition(List<NaviItem> items) {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // The first item with defFocus equal to 1 wins, so for defFocus values 0, 1, 1 the
                // default is position 1. With no match, or an empty or null list, it is 0.
                if (items.get(i).defFocus == 1) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focusLocked) {
            return focused;
        }
        // indexOfChild gives -1 for a view outside the container, and then neither edge check
        // applies.
        int focusIndex = itemContainer.indexOfChild(focused);
        // In the leftmost position
        if (focusIndex == 0 && direction == View.FOCUS_LEFT) {
            return focused;
        }
        // In the rightmost position
        if (focusIndex == getItemCount() - 1 && direction == View.FOCUS_RIGHT) {
            return focused;
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is one tab width per tab for up to 9 tabs, a fixed scaled width of 1670 for 10 or
        // more, and a single tab width when the row is empty. Four tabs give four times
        // rWidthOf(173).
        super.onMeasure(
                MeasureSpec.makeMeasureSpec((getItemCount() > 0) ?
                        (getItemCount() <= 9 ? (getItemCount() * LayoutRadio.rWidthOf(173))
                                : LayoutRadio.rWidthOf(1670))
                        : LayoutRadio.rWidthOf(173), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(115), MeasureSpec.EXACTLY));
    }

    /**
     * Notifies the listener that a {@link NavigationItemView} was clicked.
     *
     * @param v The {@link NavigationItemView} that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (itemFocusListener != null) {
            int position = (int) v.getTag(R.id.key_item_position);
            NaviItem item = (NaviItem) v.getTag(R.id.key_item_value);
            itemFocusListener.onItemClick(position, item);
        }
    }

    @Override
    public void onFocusChange(View itemView, boolean hasFocus) {
        int position = (int) itemView.getTag(R.id.key_item_position);
        NaviItem item = (NaviItem) itemView.getTag(R.id.key_item_value);
        // Activation happens before the listener runs, so the listener sees the new activated
        // position. Losing focus leaves the tab activated.
        if (hasFocus) {
            setActivatedItemPosition(position);
        }
        if (itemFocusListener != null) {
            itemFocusListener.onItemFocusChanged(position, item, itemView, hasFocus);
        }
    }

    public void setOnNavigationItemFocusChangeListener(NavigationItemFocusListener listener) {
        itemFocusListener = listener;
    }
}
