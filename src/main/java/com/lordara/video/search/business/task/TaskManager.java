/*
 * A process-wide singleton that reports task completions to the server and tracks time for two
 * timed tasks. Each report method checks TaskManager2 for pending task ids and, if any is pending,
 * sends a TaskCompleteReq with this object as observer. onHttpSuccess then refreshes data, tells
 * the listener and shows one toast per completed task. setVisible and setPlaying feed updateTimer,
 * which runs a one-second TaskTimeHandler only while task 1009 or 1010 is pending, the view is
 * visible and playback is on.
 */
package com.lordara.video.search.business.task;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.data.TaskCompleteReq;
import com.lordara.video.search.data.TaskCompleteResp;
import com.lordara.video.search.data.VipCheckResp;
import com.lordara.video.search.business.task.view.TaskCompleteToast;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.request.TaskRequester;
import com.lordara.video.search.utils.request.VipInfoRequester;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.List;

public class TaskManager implements IHttpObserver {

    private static TaskManager instance;
    private boolean visible;
    private boolean playing;
    private TaskTimeHandler timeHandler;
    private TaskCompleteListener listener;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateTimer();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        updateTimer();
    }

    private void updateTimer() {
        // Without a session nothing changes, not even a timer that is already running.
        if (!UserSession.hasVipInfo()) {
            return;
        }
        boolean isDetailTask = TaskManager2.isTaskPending(1009)
                || TaskManager2.isTaskPending(1010);
        if (!isDetailTask) {
            if (timeHandler != null) {
                timeHandler.stopTimer(true);
            }
        } else {
            if (timeHandler == null) {
                timeHandler = new TaskTimeHandler();
            }
            // stopTimer runs before scheduleTick, so repeated calls never leave two tick messages
            // queued. The count is saved and reset each time, and the next tick reloads it from
            // SharedPrefs.
            if (visible && playing) {
                timeHandler.stopTimer(true);
                timeHandler.scheduleTick();
            } else {
                timeHandler.stopTimer(true);
            }
        }
    }

    public void reportCompletion() {
        requestComplete();
    }

    public void reportOnWatch() {
        if (TaskManager2.isTaskPending(1003)
                || TaskManager2.isTaskPending(1011)
        ) {
            requestComplete();
        }
    }

    public void onVipChecked(VipCheckResp checkResp) {
        // Only a response that opened or renewed VIP counts; anything else, including null,
        // reports nothing.
        if (checkResp == null || !(checkResp.isOpenVip() || checkResp.isRenewVip())) {
            return;
        }
        if (TaskManager2.isTaskPending(1006)
                || TaskManager2.isTaskPending(1002)
                || TaskManager2.isTaskPending(1007)
                || TaskManager2.isTaskPending(1008)
        ) {
            requestComplete();
        }
    }

    public void reportOnOpen() {
        if (TaskManager2.isTaskPending(1001)) {
            requestComplete();
        }
    }

    public void reportOnSearch() {
        if (TaskManager2.isTaskPending(1004)) {
            requestComplete();
        }
    }

    public void setListener(TaskCompleteListener listener) {
        this.listener = listener;
        // Setting a listener also fires a request, so completions reach it right away. Clearing it
        // (a closing dialog) fires none.
        if (listener != null) {
            requestComplete();
        }
    }

    /**
     * The duration is the elapsed seconds for timed tasks and 0 for every other report.
     */
    private void requestTaskComplete(long duration) {
        new TaskCompleteReq(duration).execute(this, TaskCompleteResp.class);
    }

    private void requestComplete() {
        requestTaskComplete(0);
    }

    @Override
    public void onHttpSuccess(String tag, Object result) {
        // With no listener, the task list is refreshed on every success, even one with no tasks;
        // with a listener, this method does not request it.
        if (listener == null) {
            new TaskRequester().requestTasks();
        }

        TaskCompleteResp response = (TaskCompleteResp) result;
        List<TaskCompleteResp.Task> tasks = response.getTasks();
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        // VIP info is refreshed only when at least one task came back completed.
        new VipInfoRequester().requestVipInfo(null);

        if (listener != null) {
            listener.onTasksCompleted(tasks);
        }
        for (TaskCompleteResp.Task task : tasks) {
            TaskCompleteToast toast = new TaskCompleteToast(BaseApplication.getContext());
            toast.setTaskInfo(task.getTaskName(), task.getWacoin());
            toast.show();
        }
    }

    @Override
    public void onHttpError(String tag, int errorCode, HttpError error) {
        //ignored
    }

    public interface TaskCompleteListener {
        void onTasksCompleted(List<TaskCompleteResp.Task> tasks);
    }

    private static class TaskTimeHandler extends Handler {

        /**
         * -1 means not loaded: the next tick restores the count from SharedPrefs before counting
         * on.
         */
        private long elapsedSeconds = -1;
        private long lastSavedSeconds = -1;
        private String dateKey;
        private String timesKey;

        /**
         * The no-argument Handler binds to the calling thread's Looper, so updateTimer must run on
         * a thread that has one.
         */
        TaskTimeHandler() {
            String currentPhoneWhole = UserSession.getLoginPhoneWhole();
            // The keys include the login phone, so each account keeps its own daily count.
            dateKey = "details_task_date_" + currentPhoneWhole;
            timesKey = "details_task_times_" + currentPhoneWhole;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (elapsedSeconds == -1) {
                // A count stored on an earlier day is dropped: the count restarts at 0 and the
                // current time is stored as the new date.
                boolean sameDay = DateUtils.isToday(SharedPrefs.getInstance().getLong(dateKey));
                if (sameDay) {
                    elapsedSeconds = SharedPrefs.getInstance().getLong(timesKey, 0);
                } else {
                    elapsedSeconds = 0;
                    SharedPrefs.getInstance().putLong(dateKey, System.currentTimeMillis());
                }
                L.i("TaskTimeHandler", "init:" + elapsedSeconds);
            }
            elapsedSeconds++;
            // The count is saved every 30 ticks, so at most 29 seconds are lost if the process
            // ends without stopTimer.
            if (elapsedSeconds % 30 == 0) {
                L.i("TaskTimeHandler", "save:" + elapsedSeconds);
                SharedPrefs.getInstance().putLong(timesKey, elapsedSeconds);
            }
            // Example: a restored count of 1795 reaches 1800 after 5 ticks. 1800 is a multiple of
            // both 30 and 1800, so either pending task triggers a report with duration 1800.
            boolean isFinished = (TaskManager2.isTaskPending(1009) && elapsedSeconds % 30 == 0)
                    || (TaskManager2.isTaskPending(1010) && elapsedSeconds % 1800 == 0);
            if (isFinished) {
                L.i("TaskTimeHandler", "request complete :" + elapsedSeconds);
                getInstance().requestTaskComplete(elapsedSeconds);
            }
            // Rescheduling at the end keeps one message per second until stopTimer removes it.
            scheduleTick();
        }

        public void scheduleTick() {
            sendEmptyMessageDelayed(0x1001, 1000);
        }

        public void stopTimer(boolean saveTimes) {
            // Comparing with lastSavedSeconds means a stop right after another stop, when both are
            // -1, does not overwrite the stored count with -1.
            if (saveTimes && (lastSavedSeconds != elapsedSeconds)) {
                L.i("TaskTimeHandler", "stop save:" + elapsedSeconds);
                lastSavedSeconds = elapsedSeconds;
                SharedPrefs.getInstance().putLong(timesKey, elapsedSeconds);
            }
            removeMessages(0x1001);
            // Resetting to -1 makes the next tick reload the saved count and recheck the stored
            // date.
            elapsedSeconds = -1;
            lastSavedSeconds = -1;
        }
    }
}
