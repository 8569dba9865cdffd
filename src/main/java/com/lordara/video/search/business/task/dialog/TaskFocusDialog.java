/*
 * Dialog that waits for one task to finish. After creation it re-registers itself as TaskManager's
 * listener every delayMillis on the main looper. onTasksCompleted dismisses it when task 1012 is
 * reported, and Center or Enter also dismisses it. Dismissal stops the timer, clears the listener
 * and requests a fresh task list before closing.
 */
package com.lordara.video.search.business.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.lordara.video.search.R;
import com.lordara.video.search.business.task.TaskManager;
import com.lordara.video.search.data.TaskCompleteResp;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.TaskRequester;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

import java.util.List;

/**
 * 账号关联公众号
 */
public class TaskFocusDialog extends TranslucentDialog implements TaskManager.TaskCompleteListener {

    private Handler handler;
    /**
     * The runnable re-posts itself after each run, so registration repeats until dismiss removes
     * the callbacks.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            registerTaskListener();
            handler.postDelayed(this, delayMillis);
        }
    };
    /**
     * Public and read on every run, so a new value takes effect from the next scheduled run.
     */
    public int delayMillis;

    public TaskFocusDialog(Context context) {
        super(context);
        // Using the context's main looper makes the runnable run on the UI thread.
        handler = new Handler(context.getMainLooper());
        delayMillis = 5000; // 每 5s 执行一次
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_focus);
        // The first registration comes one full delay after onCreate, not immediately.
        handler.postDelayed(refreshRunnable, delayMillis);
    }

    private void registerTaskListener() {
        TaskManager.getInstance().setListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                dismiss();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTasksCompleted(List<TaskCompleteResp.Task> taskInfoList) {
        // If 1012 appears more than once in the list, dismiss runs once per match, each time
        // repeating the cleanup and the task request.
        for (TaskCompleteResp.Task taskInfo : taskInfoList) {
            if (taskInfo.getTaskId() == 1012) {   //关注公众号任务Id 1012
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        DplusEvents.reportTaskDialogExposure("关注公众号");
    }

    @Override
    public void dismiss() {
        // Cleanup comes before super.dismiss, so no pending run can set the listener again after
        // it is cleared.
        handler.removeCallbacks(refreshRunnable);//清除定时器
        handler.removeCallbacksAndMessages(null);
        TaskManager.getInstance().setListener(null);
        new TaskRequester().requestTasks();//关闭页面时刷新任务状态
        super.dismiss();
    }
}
