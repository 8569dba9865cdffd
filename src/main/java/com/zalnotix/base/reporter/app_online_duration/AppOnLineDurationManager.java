/*
 * Measures how long the app runs between start and end and reports that span as a UDP "使用时长"
 * event, with the duration in seconds. start records a start time and triggers checkMidnight,
 * which on an IO thread snapshots the running span to a cache file. Within 23:58–23:59 it also
 * ends and restarts the span once per date. end either saves the span for the next launch (crash,
 * kill) or reports it right away (exit, cross-day). init enables reportLast, which reads either
 * saved file once, clears both, and reports when a network is connected. Nothing runs until init
 * sets an event id above zero.
 */
package com.zalnotix.base.reporter.app_online_duration;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.SerializeUtils;
import com.lordara.base.utils.TimeUtils;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.app_online_duration.bean.AppOnLineDurationBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 应用使用时长上报。
 * 规则：
 * 1、每次App初始化时，判断有没有未上报的本地缓存，有的话，先尝试上报；
 * 2、意外崩溃、进程杀掉时，保存本地缓存，以便下次App初始化时上报；
 * 3、退出应用时及每天 23:58 / 23:59 跨天时直接上报；
 * 4、读取本地缓存后，立即清空缓存，只打印log。
 */
public class AppOnLineDurationManager {
    public static final String TAG = "AppOnLineDurationManager";

    /**
     * File that end writes on crash or kill; reportLast reads it first.
     */
    private String mSaveFileName = TAG;

    /**
     * Periodic snapshot from checkMidnight; reportLast reads it only when the first file yields
     * nothing.
     */
    private String mSaveFileNameCache = TAG + "Cache";

    /**
     * SharedPreferences key holding the date of the last cross-day report, so that report fires
     * once per date.
     */
    private String mSpParam = "AppOnlineDurationMidnightDate";

    private static volatile AppOnLineDurationManager sInstance;

    private Context mContext;
    private AppOnLineDurationBean mReportLastBean;
    /**
     * Zero means no span is running; start sets it only when it is zero or less.
     */
    private AtomicLong mStartTime = new AtomicLong(0);
    /**
     * Set by init and cleared once a saved span has been handled, so reportLast acts at most once
     * per init.
     */
    private AtomicBoolean mCanReportLast = new AtomicBoolean(false);

    /**
     * 事件ID
     */
    private volatile short mEventId;

    /**
     * Double-checked locking; the volatile sInstance keeps other threads from seeing a partly
     * built object.
     */
    public static AppOnLineDurationManager getInstance() {
        if (sInstance == null) {
            synchronized (AppOnLineDurationManager.class) {
                if (sInstance == null) {
                    sInstance = new AppOnLineDurationManager(BaseApplicationLike.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 私有构造方法
     *
     * @param context 上下文
     */
    private AppOnLineDurationManager(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化
     *
     * @param eventId 事件
     */
    public void init(int eventId) {
        // The cast to short keeps only ids from 1 to 32767 positive, and only positive ids pass
        // isInited.
        this.mEventId = (short) eventId;
        //是否上报应用上次的使用时长数据
        this.mCanReportLast.set(true);
        //判断是否已经初始化，未初始化，无法进行初始化操作
        if (isInited()) {
            L.d(TAG, "初始化应用使用时长事件上报成功");
            reportLast();
        } else {
            L.w(TAG, "事件ID为空，无法初始化应用使用时长事件上报");
        }
    }

    private boolean isInited() {
        return mEventId > 0;
    }

    public synchronized void start() {
        if (!isInited()) {
            return;
        }
        // The snapshot runs asynchronously and reads mStartTime when it executes, so a snapshot
        // taken on the very first start may find zero and save nothing.
        getInstance().checkMidnight();
        //尚未记录开始时间时才记录
        if (mStartTime.get() <= 0) {
            //不管应用什么样的页面，只要开始，不论运行状态
            mStartTime.set(System.currentTimeMillis());
            L.v(TAG, "App开始使用时间：" + mStartTime);
        }
    }

    public synchronized void end(@AppOnLineDurationConstant.REPORT String report) {
        if (!isInited()) {
            return;
        }
        //开始时间必须大于0毫秒
        if (mStartTime.get() <= 0) {
            L.w(TAG, "上报点：" + report + " 不执行上报，由于开始时间小于0");
            return;
        }
        // The bean is built before mStartTime is reset, because it needs the start time.
        AppOnLineDurationBean durationBean = new AppOnLineDurationBean(report, mStartTime.get());
        //执行相应的操作，保存当前本次使用时间长度
        mStartTime.set(0);
        L.v(TAG, "执行App使用时长上报逻辑上报：" + durationBean);
        //根据上报点处理
        switch (report) {
            // Both crash and kill cases fall through to the same save for the next launch.
            case "意外崩溃":
                //保存当前上报信息，下次App进入应用初始化，进行上报
            case "进程杀掉":
                saveData(mSaveFileName, durationBean);
                L.d(TAG, "上报点为 " + report + " ，保存当前数据，下次App初始化时，进行上报");
                break;
            case "跨天上报":
            case "退出应用":
                L.d(TAG, "上报点为 " + report + " 直接执行上报");
                // Clearing first stops the periodic snapshot of this span from being reported
                // again on the next launch.
                clearCache();
                report(durationBean);
                // A cross-day end begins a new span at once. The date stored in SharedPreferences
                // stops the nested checkMidnight from ending it again that day.
                if (TextUtils.equals(report, "跨天上报")) {
                    start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存当前使用时长缓存，并判断是否到了 23:58 或 23:59，跨天时执行上报
     */
    public void checkMidnight() {
        if (!isInited()) {
            return;
        }
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                long curLong = System.currentTimeMillis();
                long startTime = mStartTime.get();
                if (startTime > 0) {
                    // Saved under the kill label, so if the process dies without end, the next
                    // launch can still report the span up to this snapshot.
                    AppOnLineDurationBean beanCache = new AppOnLineDurationBean("进程杀掉", startTime);
                    saveData(mSaveFileNameCache, beanCache);
                    L.v(TAG, "save app online duration ：" + beanCache);
                }
                String time = TimeUtils.getTime(curLong, new SimpleDateFormat("HH:mm", Locale.CHINA));
                L.v(TAG, "checkMidnight: time = " + time);
                // Uses local "HH:mm" text, so the check only matches when the task runs in those
                // two minutes.
                boolean isBeforeMidnight = TextUtils.equals(time, "23:58") || TextUtils.equals("23:59", time);
                if (isBeforeMidnight) {
                    String date = TimeUtils.getTime(curLong, TimeUtils.DATE_FORMAT_DATE);
                    String oldDate = BaseApplicationLike.getSpBase().getString(mSpParam);
                    L.v(TAG, "checkMidnight: date = " + date + " lastDate = " + oldDate);
                    // The date is committed before end runs, so another check within the same two
                    // minutes sees it and skips.
                    if (!TextUtils.equals(oldDate, date)) {
                        BaseApplicationLike.getSpBase().putStringCommit(mSpParam, date);
                        end("跨天上报");
                    }
                }
            }
        }, true);
    }

    /**
     * 从文本中解析出重启前应用使用时长上报数据
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 应用在线时长数据对象
     */
    private synchronized AppOnLineDurationBean readData(Context context, String fileName) {
        AppOnLineDurationBean bean;
        try {
            //加载对象
            bean = (AppOnLineDurationBean) SerializeUtils.loadObject(context, fileName);
        } catch (Exception e) {
            bean = null;
        }
        return bean;
    }

    /**
     * 保存数据到文本文件中
     *
     * @param fileName 文件名
     * @param bean     应用在线时长数据对象
     */
    private synchronized void saveData(String fileName, AppOnLineDurationBean bean) {
        try {
            //保存对象
            SerializeUtils.saveObject(mContext, fileName, bean != null ? bean : "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reportLast() {
        if (!isInited()) {
            return;
        }
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                synchronized (AppOnLineDurationManager.class) {
                    // Both files are read only while no span is held, and they are cleared right
                    // after, so saved data is read at most once.
                    if (mReportLastBean == null && mCanReportLast.get()) {
                        try {
                            //先读取保存的数据，没有则读取定时保存的缓存
                            mReportLastBean = readData(mContext, mSaveFileName);
                            // The end-time file takes priority over the periodic snapshot.
                            mReportLastBean = mReportLastBean == null ? readData(mContext, mSaveFileNameCache) : mReportLastBean;
                        } catch (Exception e) {
                            L.w(TAG, "上报本地缓存的事件：获取失败，清空缓存的事件信息，异常：" + e.getMessage());
                        } finally {
                            clearCache();
                        }
                    }
                    if (mReportLastBean == null) {
                        mCanReportLast.set(false);
                    } else if (mCanReportLast.get() && NetworkUtils.isNetworkConnected(mContext)) {
                        mCanReportLast.set(false);
                        // Spans of zero or less are dropped, but the flag and held bean are still
                        // cleared.
                        if (mReportLastBean.mDuration > 0) {
                            L.v(TAG, "上报本地缓存的事件：" + String.valueOf(mReportLastBean));
                            report(mReportLastBean);
                        } else {
                            L.w(TAG, "本地缓存的事件使用时长小于0，不执行上报");
                        }
                        mReportLastBean = null;
                    }
                }
            }
        }, true);
    }

    private synchronized void clearCache() {
        L.w(TAG, "清空使用时长上报本地缓存....");
        saveData(mSaveFileName, null);
        saveData(mSaveFileNameCache, null);
    }

    private void report(AppOnLineDurationBean bean) {
        if (bean != null) {
            report(bean.mReport, bean.mDuration, bean.mStartTime, bean.mEndTime);
        }
    }

    private void report(@AppOnLineDurationConstant.REPORT String report, long duration, String startTime, String endTime) {
        Map<String, Object> extMap = new HashMap<String, Object>(2);
        extMap.put("上报点", report);
        //时长单位为秒
        extMap.put("时长", duration * 1.0f / 1000 * 1.0f);
        extMap.put("开始时间", startTime);
        extMap.put("结束时间", endTime);
        report(extMap);
    }

    private void report(Map<String, Object> extMap) {
        // Guards the report path separately, because report is also reached from end and
        // reportLast.
        if (mEventId <= 0) {
            L.e(TAG, "App使用时长上报：事件ID小于0 , 请检查代码是否正确初始化，调用init(eventId) !");
            return;
        }
        // Each report builds a new UDPEvent for the configured id, with the fixed action name,
        // extra fields, log tag and reporter version 3.
        new UDPEvent(mEventId).addActionName("使用时长")
                .addExtObj(extMap)
                .setLogTag(TAG)
                .setReporterVersion(3)
                .report();
        L.v(TAG, "事件上报：使用时长 私有属性：" + extMap);
    }

}
