/*
 * A long-duration toast with its own layout that shows a task name followed by its coin reward in
 * a highlight color. Showing it reports an exposure event with the task name. Call setTaskInfo
 * before show so that the text and the reported name are both set.
 */
package com.lordara.video.search.business.task.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.utils.VSpannableUtils;

public class TaskCompleteToast extends Toast {

    private TextView messageView;
    private Context context;
    private String taskName;

    public TaskCompleteToast(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_task, null, false);
        setView(view);
        setDuration(Toast.LENGTH_LONG);
        messageView = view.findViewById(R.id.toast_task_info);
    }

    public void setTaskInfo(String taskName, int wacoin) {
        // The name is stored before the blank check, so show reports it even when the message text
        // is not updated.
        this.taskName = taskName;

        if (StringUtils.isBlank(taskName)) {
            // For a blank name the message view keeps its previous text.
            return;
        }

        // E.g. name "签到" and 10 coins give "签到\t+10", and the color span covers only the last
        // three characters, "+10".
        String rewardStr = "+" + wacoin;
        String fullStr = taskName + "\t" + rewardStr;

        SpannableStringBuilder dialogMessage = VSpannableUtils.setColorSpan(fullStr, fullStr.length() - rewardStr.length(), fullStr.length(), ContextCompat.getColor(context, R.color.toast_task_wacoin));
        messageView.setText(dialogMessage);
    }

    @Override
    public void show() {
        super.show();
        DplusEvents.reportGlobalFloatExposure(taskName);
    }
}
