/*
 * Lays out task tiles in groups inside a frame, each group under its own title, with tiles placed
 * at fixed positions three to a row. setTasks walks the groups in the map's key-set order and
 * keeps a running group count and row count, so each group starts below the one before it. Clicks
 * on tasks not yet done go to the TaskClickListener. Focus changes animate the tile and are passed
 * on to the optional listener. After the layout is built, one chosen tile is given focus after a
 * short delay.
 */
package com.lordara.video.search.business.task.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.TaskItem;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.List;
import java.util.Map;

public class TaskContainerLayout extends TvFrameLayout implements View.OnFocusChangeListener {

    private TaskClickListener itemClickListener;
    private OnFocusChangeListener focusChangeListener;

    public TaskContainerLayout(Context context) {
        super(context);
        init();
    }

    public TaskContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Focused tiles scale to 1.1, so clipping is turned off to let them draw past their
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setTasks(Map<String, List<TaskItem>> tasks, int firstTaskType, int fistTaskId, TaskClickListener listener) {
        this.itemClickListener = listener;
        // Each call rebuilds the whole layout, replacing earlier tiles and titles.
        removeAllViews();

        int groupIndex = 0;
        int rowIndex = 0;
        View initFocusView = null;

        for (String taskGroupName : tasks.keySet()) {
            List<TaskItem> groupTasks = tasks.get(taskGroupName);
            // An empty or missing group gets no title and does not count toward groupIndex.
            if (null == groupTasks || groupTasks.isEmpty()) {
                continue;
            }

            addTitleView(taskGroupName, groupIndex, rowIndex);
            // The count goes up before the tiles are made, so the first group's title uses 0 and
            // its tiles use 1, which places the tiles 100 px below their title.
            groupIndex++;

            int taskCount = groupTasks.size();
            for (int i = 0; i < taskCount; i++) {
                TaskItem taskItem = groupTasks.get(i);
                TaskItemView taskItemView = createTaskItemView(taskItem, groupIndex, rowIndex, i);

                // The last tile in each row, and the group's last tile, point right focus at
                // themselves, so pressing right there stays put; the other tiles leave it to the
                // default focus search.
                if ((i+1) % 3 == 0 || i == taskCount -1) {
                    taskItemView.setNextFocusRightId(taskItemView.getId());
                } else {
                    taskItemView.setNextFocusRightId(View.NO_ID);
                }

                // The first tile of the first group sends up focus to the rule button.
                if (1 == groupIndex && i == 0) {
                    taskItemView.setNextFocusUpId(R.id.btn_wacoin_rule);
                }

                addView(taskItemView);
                // The first tile of the first group is picked at first, and a later tile matching
                // the given type and id replaces it; if several tiles match, the last one wins.
                if ((taskItem.getTaskType() == firstTaskType && taskItem.getTaskId() == fistTaskId) ||
                        (groupIndex == 1 && i == 0)) {
                    initFocusView = taskItemView;
                }
            }
            // Rounds the group's tile count up to whole rows, e.g. 7 tasks take 3 rows.
            rowIndex += taskCount % 3 == 0 ? taskCount / 3: taskCount / 3 + 1;
        }

        if (initFocusView != null) {
            View finalInitFocusView = initFocusView;
            // Focus is requested 10 ms later instead of straight away during setTasks.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalInitFocusView.requestFocus();
                }
            }, 10);
        }
    }

    private TaskItemView createTaskItemView(TaskItem taskItem, int groupIndex, int allRowCnt, int innerIndex) {
        TaskItemView itemView = new TaskItemView(getContext());
        itemView.bindItem(taskItem);

        int rowIndex = innerIndex / 3;
        int columnIndex = innerIndex % 3;

        // Tiles are 563×180 px; a column pitch of 593 and a row pitch of 210 leave a 30 px gap
        // each way.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(563, 180);
        // E.g. a second group after three rows: its title sits at 1×100 + 3×210 = 730 and its
        // first tile row at 2×100 + 630 = 830.
        params.topMargin = groupIndex * 100 + allRowCnt * 210 + rowIndex * 210;
        params.leftMargin = columnIndex * 593;
        // The click handler reads the task back from this tag, so it acts on the item bound here.
        itemView.setTag(R.id.key_item_value, taskItem);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskItem item = (TaskItem) v.getTag(R.id.key_item_value);
                // status 0: task not yet done
                if (null != item && item.getTaskStatus() == 0) {
                    itemClickListener.onTaskClick(item);
                }
            }
        });
        itemView.setOnFocusChangeListener(this);
        itemView.setLayoutParams(params);
        // The generated id is what setTasks uses for right focus.
        itemView.setId(View.generateViewId());
        return itemView;
    }

    private void addTitleView(String taskGroupName, int groupIndex, int allRowCnt) {
        TextView textView = new TextView(getContext());
        textView.setText(taskGroupName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.BOTTOM);

        // An 80 px title with text at the bottom leaves 20 px before the tiles at its top + 100.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 80);
        params.topMargin = groupIndex * 100 + allRowCnt * 210 ;
        addView(textView, params);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        ViewAnimUtils.animateScaleBounce(v, hasFocus, 1.1f);
        if (null != focusChangeListener) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
