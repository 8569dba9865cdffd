/*
 * Shared helpers for the push code: thread pool choices, the protocol header bytes, a sleep that
 * lasts the full requested time, a main-thread check, and status messages sent to or described for
 * a Handler.
 */
package com.zalnotix.base.push.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.ByteUtils;

import java.util.concurrent.ExecutorService;

public class PushUtils  {
    public static ExecutorService IO_THREAD_POOL = AppUtils.IO_THREAD_POOL;
    /**
     * max(4, n) > 4 holds only when the device has more than four processors. For example, 8 cores
     * share IO_THREAD_POOL, while 4 or fewer use AppUtils.CACHE_THREAD_POOL.
     */
    public static ExecutorService CACHE_THREAD_POOL = Math.max(4, Runtime.getRuntime().availableProcessors()) > 4 ? IO_THREAD_POOL : AppUtils.CACHE_THREAD_POOL;

    /**
     * @param version short类型版本号，当前使用协议版本1
     */
    public static synchronized byte[] getHead(short version) {
        // The header is this single 0x01 byte followed by whatever bytes ByteUtils.short2Bytes
        // returns for version.
        byte[] ver = new byte[]{0x01};
        byte[] verSer = ByteUtils.short2Bytes(version);
        return ByteUtils.joinByteArrays(ver, verSer);
    }

    /**
     * 让当前线程睡眠一段时间后执行
     *
     * @param millis       线程睡眠时长（毫秒定义）
     * @param callToExecut 要回调执行的方法
     */
    public static void sleepThread(long millis, Runnable callToExecut) {
        long start = SystemClock.uptimeMillis();
        long duration = millis;
        boolean interrupted = false;
        do {
            try {
                Thread.sleep(duration);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            // Remaining time is measured from the start, so after an interrupt or early wake the
            // thread sleeps only what is left. For example, 1000 ms interrupted at 300 ms sleeps
            // about 700 ms more.
            duration = start + millis - SystemClock.uptimeMillis();
        } while (duration > 0);

        // After an interrupt, the thread's interrupt flag is set again and callToExecut is not
        // run.
        if (interrupted) {
            Thread.currentThread().interrupt();
        } else {
            callToExecut.run();
        }
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sendPushServiceStatusMsg(Handler handler, int arg) {
        Message msg = Message.obtain();
        msg.arg1 = arg;
        // The receiving handler must match on this what code to find the status in arg1.
        msg.what = 0x013a;
        handler.sendMessage(msg);
    }

    /**
     * 获取推送服务状态信息
     *
     * @param serviceStatus 推送服务状态
     */
    public static String getPushServiceStatusMsg(int serviceStatus) {
        String msg = "";
        // Codes outside 257 to 261 match no case and return the initial empty message.
        switch (serviceStatus) {
            case 257:
                msg = "开始连接";
                break;
            case 258:
                msg = "连接超时";
                break;
            case 259:
                msg = "断开连接";
                break;
            case 260:
                msg = "连接成功";
                break;
            case 261:
                msg = "断开重连";
                break;
        }
        return msg;
    }
}
