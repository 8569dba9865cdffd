/*
 * Builds the whole filter panel: one FilterSubRow per FilterSubItem, stacked vertically, each
 * wrapping a FilterRow of tag buttons. Each row reports focus here, which sets selectedRow. Each
 * row also reports clicks, which gather the selected tag from every row and call FilterCallback
 * only when some tag id differs from the last reported ones. focusSearch moves up and down between
 * rows to the item each row last focused. setDefaultSelection must come before addFilterGroups,
 * because buttons read the default only while being created.
 */
package com.lordara.video.search.business.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.FilterSubItem;
import com.lordara.video.search.data.bean.FilterTagItem;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterView  extends TvLinearLayout {

    public interface FilterCallback{
        /**
         * 有更新是回调
         */
        void onFilterChanged(List<FilterTagItem> selectedItems);
    }

    /**
     * Rows keyed by their index 0..n-1 in the list given to addFilterGroups; the index lookups
     * below rely on keys matching positions.
     */
    public SparseArray<FilterRow> rows = new SparseArray<>();
    private FilterCallback filterCallback;
    private SparseArray<List<FilterTagItem>> tagsByRow = new SparseArray<>();
    /**
     * Last reported tag id per position in the selected-tags list; get returns 0 for a position
     * not yet stored.
     */
    private SparseIntArray selectedTagIds = new SparseIntArray();
    /**
     * Index of the row that last had a focused item; focusSearch treats it as the current row.
     */
    private int selectedRow = 0;
    private int defaultRow = 0;
    private int defaultTag = 0;


    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    private FilterRow createRow(String category, String subName, int rowIndex) {
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        FilterRow row = new FilterRow(getContext(), rowIndex);
        row.setLayoutParams(lParams);
        row.setNames(category, subName);
        row.setItemCallback(new FilterRow.ItemCallback() {
            @Override
            public void onItemFocused(int index, View itemView) {
                selectedRow = index;
            }

            @Override
            public void onSelectionChanged() {
                List<FilterTagItem> tags = getSelectedTagItems();
                boolean hasChange = false;

                // Positions here are list positions, which equal row indices only when every row
                // has a selection. For example, if the stored ids are {0: 5, 1: 8} and a click in
                // row 1 picks id 9, position 1 changes and the callback runs; clicking id 8 again
                // changes nothing. Since the array starts empty, the first click reports a change
                // unless every selected id is 0.
                for (int i = 0; i < tags.size(); i++) {
                    FilterTagItem tag = tags.get(i);
                    int lastSelectedId = selectedTagIds.get(i);
                    if (tag.tagId != lastSelectedId) {
                        selectedTagIds.put(i, tag.tagId);
                        hasChange = true;
                    }
                }

                if (filterCallback != null && hasChange) {
                    AppLog.debug("FilterView", "开始筛选");
                    filterCallback.onFilterChanged(tags);
                } else {
                    AppLog.debug("FilterView", "无需重复筛选");
                }
            }
        });
        return row;
    }

    public View getLastSelectedView() {
        // Reads the bottom row, so groups must have been added first.
        FilterRow lastRow = rows.get(rows.size() - 1);
        return lastRow.getSelectedView();
    }

    public View getLastFocusedView() {
        FilterRow lastRow = rows.get(rows.size() - 1);
        return lastRow.getLastFocusedView();
    }

    public List<FilterTagItem> getSelectedTagItems(){
        List<FilterTagItem> tags = new ArrayList<>();

        for (int i = 0; i < rows.size(); i++) {
            // A row with no selected tag is left out, so the list holds no null.
            FilterTagItem tag = getSelectedTagItem(i);
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    public void addFilterGroups(String category, List<FilterSubItem> subItems){
        int size = subItems.size();
        for (int i = 0; i < size; i++) {
            FilterSubItem subItem = subItems.get(i);
            tagsByRow.put(i, subItem.tags);
            FilterRow row = createRow(category, subItem.subName, i);
            rows.put(i, row);

            List<View> tagViews = createTagButtons(i, subItem);
            row.setItems(tagViews);

            // 大类title
            FilterSubRow subRowView = new FilterSubRow(getContext());
            subRowView.bind(subItem.subName, row, i, size);
            addView(subRowView);
        }
    }

    private List<View> createTagButtons(int rowIndex, FilterSubItem filterTags) {
        List<View> tagViews = new ArrayList<>();
        for (int i = 0; i < filterTags.tags.size(); i++) {
            FilterTagItem tag = filterTags.tags.get(i);
            Button tagButton = createTagButton(rowIndex, i, tag);
            tagViews.add(tagButton);
        }

        return tagViews;
    }

    private Button createTagButton(int row, int i, FilterTagItem tag) {
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = 10;
        Button tagButton = new Button(getContext());
        tagButton.setLayoutParams(lParams);
        tagButton.setPadding(35, 4, 35, 4);
        tagButton.setText(tag.tagName);
        tagButton.setTextColor(getResources().getColorStateList(R.color.color_filter_btn_text));
        tagButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        tagButton.setBackgroundResource(R.drawable.bg_filter_item_selector);
        // In the default row only defaultTag is selected and asked for focus; every other row
        // starts on its first tag. With setDefaultSelection(2, 1), row 2 selects its second button
        // and rows 0 and 1 select their first.
        if (row == defaultRow) {
            tagButton.setSelected(i == defaultTag);
            if (i == defaultTag) {
                tagButton.requestFocus();
            }
        } else {
            tagButton.setSelected(i == 0);
        }
        // The FilterTagItem is stored as the plain tag so FilterRow.getSelectedTagItem can read it
        // back; FilterRow adds the position under its own key.
        tagButton.setTag(tag);
        return tagButton;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focused != null) {
            if (direction == FOCUS_UP) {
                // The jump applies only when focus is inside the row recorded in selectedRow; for
                // example, focus in row 1 with DOWN goes to row 2's last focused item. At the top
                // or bottom row, or if the target row has no such item, the default search runs.
                if (selectedRow - 1 >= 0 && VViewUtils.isDescendant(rows.get(selectedRow), focused)) {
                    View nextView = rows.get(selectedRow - 1).getLastFocusedView();
                    if (nextView != null) {
                        return nextView;
                    }
                }
            } else if (direction == FOCUS_DOWN) {
                if (selectedRow + 1 < rows.size() && VViewUtils.isDescendant(rows.get(selectedRow), focused)) {
                    View nextView = rows.get(selectedRow + 1).getLastFocusedView();
                    if (nextView != null) {
                        return nextView;
                    }
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * 获取所选标签层级
     * @param index 层级索引
     * @return 返回TagItem，索引越界或该层级没有选中项时返回null
     */
    public FilterTagItem getSelectedTagItem(int index) {
        if (index < rows.size()) {
            return rows.get(index).getSelectedTagItem();
        }

        return null;
    }

    /**
     * 默认选中项：所在层级与该层级中的标签索引。
     */
    public void setDefaultSelection(int index, int tagIdx) {
        defaultRow = index;
        defaultTag = tagIdx;
    }
}
