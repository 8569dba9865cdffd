/*
 * Runs named repeating tasks, each on its own background HandlerThread. start registers the thread
 * under its name and posts a Runnable that reschedules itself. stop only removes the name from the
 * map. On its next run, the Runnable finds its thread replaced or gone, calls onFinish and quits
 * the thread, after which the name can be started again.
 */
package com.lordara.video.search.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class TimerManager {

    private static TimerManager instance;

    /**
     * Maps each running timer name to the thread that owns its loop. isRunning checks only whether
     * the key is present.
     */
    private Map<String, HandlerThread> threads;

    private TimerManager() {
        threads = new ConcurrentHashMap<>();
    }

    public static TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /**
     * 开启定时器任务
     *
     * @param name          thread name
     * @param interval      interval
     * @param callback      timer callback
     * @param immediateExec is immediately execute the task
     */
    public void start(String name, long interval, final TimerCallback callback, boolean immediateExec) {
        // A name already in the map is ignored, so a second start keeps the first interval and
        // callback.
        if (isRunning(name))
            return;
        final HandlerThread handlerThread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        threads.put(name, handlerThread);
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so the thread must be
        // started first.
        final Handler handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares identity, not just presence, so after a stop and a new start under the
                // same name the old loop still finishes.
                if (threads.get(name) == handlerThread) {
                    callback.onTick();
                    // The next tick is scheduled after this callback returns, so the ticks drift
                    // by the callback's running time.
                    handler.postDelayed(this, interval);
                } else {
                    callback.onFinish();
                    handlerThread.quit();
                }
            }
        }, immediateExec ? 0 : interval);
        handler.sendEmptyMessage(0);
    }

    private boolean isRunning(String name) {
        return threads.containsKey(name);
    }

    /**
     * 停止定时任务
     */
    public void stop(String name) {
        // Stopping takes effect only at the next scheduled run, so onFinish fires up to one
        // interval later, on the timer's own thread.
        if (TextUtils.isEmpty(name))
            return;
        if (isRunning(name)) {
            // Removing the entry stops any rescheduling; the pending task then calls onFinish and ends the looper.
            threads.remove(name);
        }
    }

    public interface TimerCallback {
        void onTick();

        void onFinish();
    }
}
