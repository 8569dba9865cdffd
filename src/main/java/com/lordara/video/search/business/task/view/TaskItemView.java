package com.lordara.video.search.business.task.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.TaskItem;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

/**
 * One task tile: it inflates its layout into itself, binds its child views through ButterKnife and
 * is focusable with its own background. bindItem fills the name, progress, reward, completion
 * state and icon from a TaskItem.
 */
public class TaskItemView extends TvConstraintLayout {

    @BindView(R.id.iv_task_icon)
    ImageView mIconView;
    @BindView(R.id.tv_task_name)
    TextView mNameView;
    @BindView(R.id.tv_task_wacoin)
    TextView mWaCoinView;
    @BindView(R.id.tv_task_times)
    TextView mTimesView;
    @BindView(R.id.v_task_completed)
    View mCompletedView;
    @BindView(R.id.tv_to_complete)
    TextView mCompleteTxt;

    public TaskItemView(Context context) {
        super(context);
        // Inflating with this as the root attaches the children directly to the tile, which
        // ButterKnife.bind then looks up.
        LayoutInflater.from(context).inflate(R.layout.layout_task_item,this);
        ButterKnife.bind(this);
        setFocusable(true);
        setBackgroundResource(R.drawable.bg_task_item);
    }

    public void bindItem(TaskItem task) {
        mNameView.setText(task.getTaskName());

        // Progress such as "2/5" appears only when the task has a positive total count.
        final boolean hasTimes = task.getTotalTimes() > 0;
        mTimesView.setVisibility(hasTimes ? View.VISIBLE: View.GONE);
        if (hasTimes) {
            String timeString = task.getCompleteTimes() + "/" + task.getTotalTimes();
            mTimesView.setText(timeString);

        }

        String wacoinReward = "+" + task.getWacoin() + "哇币";
        mWaCoinView.setText(wacoinReward);

        // status 1: task completed
        boolean isCompleted = task.getTaskStatus() == 1;
        // A completed task hides the to-complete label and the reward and shows the completed
        // marker; any other status shows the reverse.
        mCompleteTxt.setVisibility(isCompleted ? View.GONE : View.VISIBLE);
        mCompletedView.setVisibility(isCompleted ? View.VISIBLE : View.GONE);
        mWaCoinView.setVisibility(isCompleted ? View.GONE : View.VISIBLE);

        // The icon loads through Glide, with the default task icon shown until it arrives.
        PlaceholderUtils.getRequestManager(getContext()).load(task.getIcon())
                .apply(new RequestOptions().placeholder(R.drawable.ic_task_icon_def))
                .into(mIconView);
    }

}
