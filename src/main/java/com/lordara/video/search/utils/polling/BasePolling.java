/*
 * Runs a repeating task on its own background thread, driven by messages to a handler on that
 * thread's looper. startPolling starts the thread if needed and posts message 0, which records the
 * start time and posts MSG_TASK. Each MSG_TASK calls doPoll and reposts itself after interval
 * until duration has elapsed, then calls onTimeout and stops. pause and resumePolling flip a flag
 * and drop or repost the pending task. stopPolling posts MSG_STOP, which sets the flags, calls
 * onStop and quits the looper, after which the instance refuses to start again.
 */
package com.lordara.video.search.utils.polling;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lordara.base.debug.logger.L;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @desciption: 轮询器
 */
public abstract class BasePolling extends HandlerThread {
    /** 最大轮询时长 */
    private long duration = -1L;
    /** 轮询间隔 */
    protected long interval;
    /** 是否停止 */
    protected AtomicBoolean stopped = new AtomicBoolean(false);
    /** 是否暂停 */
    protected AtomicBoolean paused = new AtomicBoolean();
    /** 是否启动 */
    protected AtomicBoolean started = new AtomicBoolean();

    private Handler handler;

    public BasePolling(String name, long interval, long duration) {
        super(name);
        this.interval = interval;
        // Any negative duration is stored as -1, which every duration check treats as "no time
        // limit".
        this.duration = duration < 0 ? -1L : duration;
    }

    public boolean isStarted() {
        return started.get();
    }

    /**
     * 修改轮询间隔,单位秒
     * @param seconds 间隔,单位秒, 见{@link BasePolling#setInterval(long)}
     */
    public void setIntervalSeconds(int seconds) {
        setInterval(TimeUnit.SECONDS.toMillis(seconds));
    }

    /**
     * 修改轮询间隔, 如果间隔大于轮询时长或不大于0则忽略
     * @param interval 间隔, 有效单位毫秒
     */
    public void setInterval(long interval) {
        // Rejects an interval longer than a bounded duration or not above zero: with duration
        // 10000 ms, setInterval(15000) leaves the old value. An accepted value takes effect at the
        // next reschedule, because MSG_TASK reads interval each time.
        if ((duration != -1 && duration < interval) || interval <= 0) {
            return;
        }
        this.interval = interval;
    }

    /**
     * 开始轮询流程
     */
    public synchronized void startPolling() {
        // Same bound as setInterval: with duration 5000 and interval 10000 no poll could fit, so
        // nothing starts.
        if ((duration != -1 && duration < interval)) {
            L.w("#BasePolling", "范围小于轮询间隔, 不能开始轮询, " + toString());
            return;
        }
        if (stopped.get()) {
            L.e("#BasePolling", "不能开始已经被终止的轮询, " + toString());
            return;
        } else if (started.get()) {
            L.w("#BasePolling", "轮询已经被启动, 不能重复启动, " + toString());
            return;
        }
        // HandlerThread.getLooper() returns null while the thread is not yet alive, so this starts
        // the thread on the first call; afterwards getLooper() waits until the looper exists, so
        // the handler below is bound to the poll thread.
        if (getLooper() == null) {
            started.set(true);
            start();
        }
        handler = new PollHandler(getLooper());
        L.i("#BasePolling", "开始轮询, " + toString());
        handler.sendEmptyMessage(0);
    }

    /**
     * 暂停轮询,本质是忽略消息
     */
    public synchronized void pause() {
        if (stopped.get()) {
            L.e("#BasePolling", "不能暂停已经被终止的轮询, " + toString());
            return;
        } else if (!started.get()) {
            L.w("#BasePolling", "不能暂停还没启动的轮询, " + toString());
            return;
        } else if (paused.get()) {
            return;
        }
        L.d("#BasePolling", "暂停轮询, " + toString());
        // The flag is checked at the top of MSG_TASK, so a doPoll already running finishes and its
        // rescheduled message is then ignored.
        paused.set(true);
        // 清除待处理的工作消息
        handler.removeMessages(MSG_TASK);
    }

    /**
     * 恢复轮询; 如果轮询还没启动, 则直接开始轮询
     */
    public synchronized void resumePolling() {
        if (stopped.get()) {
            L.e("#BasePolling", "不能恢复已经被终止的轮询, " + toString());
            return;
        } else if (!started.get()) {
            L.w("#BasePolling", "轮询还没启动, 不能恢复, 直接启动轮询, " + toString());
            // resumePolling() on an idle poller acts as startPolling().
            startPolling();
            return;
        } else if (!paused.get()) {
            return;
        }
        L.d("#BasePolling", "恢复轮询, " + toString());
        paused.set(false);
        // Posts the task at once instead of after interval; lastRunTime is not reset, so time
        // spent paused still counts toward duration.
        handler.sendEmptyMessage(MSG_TASK);
    }

    /**
     * 停止轮询流程, 轮询子线程的{@link Looper}会被销毁
     */
    public synchronized void stopPolling() {
        // Before startPolling the handler is null, so this does nothing; the stopped flag itself
        // is only set later on the poll thread when MSG_STOP is handled.
        if (!stopped.get() && handler != null) {
            L.i("#BasePolling", "停止轮询! " + toString());
            // 停止标识在handler处理停止消息时设置
            handler.removeMessages(0);
            handler.removeMessages(MSG_TASK);
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    /**
     * 具体的轮询逻辑实现, 在轮询子线程中执行
     */
    protected abstract void doPoll();

    protected void onTimeout() {
    }

    protected void onStop() {
    }

    // 执行具体任务
    private static final int MSG_TASK = 1;
    // 停止任务
    private static final int MSG_STOP = 2;

    private class PollHandler extends Handler {

        /**
         * Start time of the polling window, taken from SystemClock.elapsedRealtime(), which keeps
         * counting during deep sleep and is unaffected by wall-clock changes.
         */
        private long lastRunTime;

        PollHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 初始化, 开始执行
                    if (stopped.get() && !started.get()) {
                        return;
                    }
                    lastRunTime = SystemClock.elapsedRealtime();
                    sendEmptyMessage(MSG_TASK);
                    break;
                case MSG_TASK:
                    if (stopped.get() || paused.get() || !started.get()) {
                        // 如果外部已经终止, 则不再执行
                        return;
                    }

                    doPoll();
                    // Elapsed time is measured after doPoll, so doPoll's own run time counts: with
                    // duration 60000 and interval 10000, polls run at about 0, 10, 20 … 60 s, and
                    // the first check past 60000 ms calls onTimeout and stops.
                    if (duration == -1L || SystemClock.elapsedRealtime() - lastRunTime <= duration) {
                        // 未超出范围, 继续轮询
                        sendEmptyMessageDelayed(MSG_TASK, interval);
                    } else {
                        // 超出范围, 通知停止
                        onTimeout();
                        sendEmptyMessage(MSG_STOP);
                    }
                    break;
                case MSG_STOP:
                    // Flags are reset here on the poll thread so that pending messages already in
                    // the queue see stopped and return.
                    stopped.set(true);
                    started.set(false);
                    paused.set(false);
                    lastRunTime = 0;
                    // 清除待处理的消息
                    removeMessages(MSG_TASK);
                    removeMessages(0);
                    onStop();
                    // Ends the looper and therefore the thread; stopped stays true, so
                    // startPolling and resumePolling refuse afterwards.
                    quit();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ", name=" + getName() + ", duration=" + duration + ", interval="
                + interval + ", hasStarted=" + started + ", hasPause=" + paused + ", hasStop=" + stopped;
    }

}
