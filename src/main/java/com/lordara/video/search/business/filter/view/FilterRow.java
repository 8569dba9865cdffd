/*
 * Shows one horizontal, scrollable row of filter tag views driven by D-pad keys. setItems stores
 * each child's position under R.id.key_item_position. Focus changes read that position into
 * lastFocusedIndex and clicks read it into selectedIndex, and both events are reported through
 * ItemCallback so the owner can track the active row and re-run the filter. getSelectedTagItem
 * returns the FilterTagItem kept as the selected child's plain tag. Left and right presses are
 * swallowed at the row's ends so focus stays in the row.
 */
package com.lordara.video.search.business.filter.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.FilterTagItem;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.HorizontalTvScrollView;

import java.util.List;

/**
 * 筛选标签条目
 */
public class FilterRow extends HorizontalTvScrollView implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Listener set by the owning view: onItemFocused passes this row's rowIndex, not the child
     * position, and onSelectionChanged fires after every click.
     */
    protected interface ItemCallback {
        void onItemFocused(int index, View itemView);

        void onSelectionChanged();
    }

    private ItemCallback itemCallback;
    /**
     * Child positions, 0 until setItems finds a selected child; lastFocusedIndex drives focus
     * restoring and edge key handling, and selectedIndex marks the chosen tag.
     */
    private int lastFocusedIndex = 0;
    private int selectedIndex = 0;
    private int rowIndex;
    private String category;
    private String subName;

    public FilterRow(Context context, int index) {
        super(context);
        rowIndex = index;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setNames(String category, String subName) {
        this.category = category;
        this.subName = subName;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    private View getChildViewOrNull(int index) {
        int childCount = getContainerChildCount();
        // An index at or past the end yields null, for example index 3 with three children.
        if (childCount <= index) {
            return null;
        } else {
            return getContainerChildAt(index);
        }
    }

    public View getLastFocusedView() {
        return getChildViewOrNull(lastFocusedIndex);
    }

    public View getSelectedView() {
        return getChildViewOrNull(selectedIndex);
    }

    public FilterTagItem getSelectedTagItem() {
        View selected = getSelectedView();
        if (selected == null) {
            return null;
        }
        // The plain tag, not the key_item_position one, holds the FilterTagItem; it is set by
        // whoever built the view.
        return (FilterTagItem) selected.getTag();
    }

    public void setItems(List<View> list) {
        // A null or empty list returns before clearContainer, so the old children remain.
        if (list == null || list.isEmpty()) {
            return;
        }

        clearContainer();
        for (int i = 0, size = list.size(); i < size; i++) {
            View item = list.get(i);
            // The last pre-selected item wins; if none is selected, both indices keep their old
            // values.
            if (item.isSelected()) {
                lastFocusedIndex = i;
                selectedIndex = i;
            }

            item.setTag(R.id.key_item_position, i);
            item.setOnFocusChangeListener(this);
            item.setOnClickListener(this);
            addToContainer(item, i);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            lastFocusedIndex = (int) v.getTag(R.id.key_item_position);
            if (itemCallback != null) {
                itemCallback.onItemFocused(rowIndex, v);
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0, childCount = getContainerChildCount(); i < childCount; i++) {
            View childView = getContainerChildAt(i);
            // Only the clicked child stays selected, which keeps one selection per row.
            childView.setSelected(childView.equals(v));
        }
        String tagName = "";
        if (v instanceof Button) {
            Button button = (Button) v;
            tagName = button.getText().toString();
        }
        DplusEvents.reportFilterTagClick(category, subName, tagName);

        selectedIndex = (int) v.getTag(R.id.key_item_position);
        if (itemCallback != null) {
            itemCallback.onSelectionChanged();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The row's own edge handling runs only when the superclass did not consume the event.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    // 焦点已在首项或末项时消费左右键，防止焦点移出本行
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        boolean isEventHandled = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (lastFocusedIndex <= 0) {
                        isEventHandled = true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // With four children and lastFocusedIndex 3, 3 + 1 >= 4, so RIGHT is consumed;
                    // at index 2 it passes through.
                    if (lastFocusedIndex + 1 >= getContainerChildCount()) {
                        isEventHandled = true;
                    }
                    break;
                }
            }
        }
        return isEventHandled;
    }
}
