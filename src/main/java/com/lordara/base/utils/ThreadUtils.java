/*
 * Dispatches Runnables either onto the UI handler or onto one of three executors that AppUtils
 * owns: IO, cache and single-thread. The pools and handler are only looked up through the getters
 * at the bottom, so every run method shares the same AppUtils instances. The boolean "check"
 * variants run the task inline unless the caller is on the main thread. runOnIOThread(r, true)
 * adds a shared queue and a flag so that only one caller at a time moves queued tasks into the IO
 * pool.
 */
package com.lordara.base.utils;

import android.os.Handler;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtils {
    private static AtomicBoolean mIOThreadTaskRunning = new AtomicBoolean(false);
    private static ConcurrentLinkedQueue<Runnable> mIOThreadTaskQueue = new ConcurrentLinkedQueue<Runnable>();

    public static void runOnUiThread(Runnable r) {
        // On the main thread the task runs synchronously before this method returns; from any
        // other thread it is posted and runs later.
        if (AppUtils.isOnMainThread()) {
            r.run();
        } else {
            getHandler().post(r);
        }
    }

    public static Future<?> runOnCacheThread(Runnable r) {
        return getCacheThreadPool().submit(r);
    }

    // 如果当前在主线程则放入其他线程，否则在当前线程执行任务
    public static void runOnCacheThread(boolean check, Runnable r) {
        if (check) {
            if (AppUtils.isOnMainThread()) {
                runOnCacheThread(r);
            } else {
                r.run();
            }
        } else {
            runOnCacheThread(r);
        }
    }

    public static Future<?> runOnIOThread(Runnable r) {
        return getIOThreadPool().submit(r);
    }

    // 按照添加顺序线性执行
    public static void runOnIOThread(Runnable r, boolean lineProcess) {
        if (lineProcess) {
            // The task is always queued first, even when another thread is already draining, so
            // that thread can pick it up.
            mIOThreadTaskQueue.offer(r);
            // The CAS lets only one thread drain at a time; others just leave their task queued.
            // The outer loop re-checks after the flag is cleared, which catches a task offered
            // after the inner poll returned null but while the flag was still true. Tasks are
            // submitted to the pool in queue order.
            while (!mIOThreadTaskQueue.isEmpty() && mIOThreadTaskRunning.compareAndSet(false, true)) {
                while (true) {
                    Runnable task = mIOThreadTaskQueue.poll();
                    if (task != null) {
                        runOnIOThread(task);
                    } else {
                        break;
                    }
                }
                // Clearing the flag before the outer re-check is what lets a later caller's CAS
                // succeed.
                mIOThreadTaskRunning.set(false);
            }
        } else {
            runOnIOThread(r);
        }
    }

    // 如果当前在主线程则放入其他线程，否则在当前线程执行任务
    public static void runOnIOThread(boolean check, Runnable r) {
        if (check) {
            if (AppUtils.isOnMainThread()) {
                runOnIOThread(r);
            } else {
                r.run();
            }
        } else {
            runOnIOThread(r);
        }
    }

    public static Future<?> runOnSingleThread(Runnable r) {
        return getSingleThreadPool().submit(r);
    }

    // 如果当前在主线程则放入其他线程，否则在当前线程执行任务
    public static void runOnSingleThread(boolean check, Runnable r) {
        if (check) {
            if (AppUtils.isOnMainThread()) {
                runOnSingleThread(r);
            } else {
                r.run();
            }
        } else {
            runOnSingleThread(r);
        }
    }

    public static void postDelayed(Runnable r, long time) {
        getHandler().postDelayed(r, time);
    }

    public static ExecutorService getIOThreadPool() {
        return AppUtils.IO_THREAD_POOL;
    }

    public static ExecutorService getCacheThreadPool() {
        return AppUtils.CACHE_THREAD_POOL;
    }

    public static ExecutorService getSingleThreadPool() {
        return AppUtils.SINGLE_THREAD_POOL;
    }

    public static Handler getHandler() {
        return AppUtils.UI_HANDLER;
    }
}
