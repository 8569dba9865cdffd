/*
 * Collects analytics log items, tries to send each one at once over HTTP, and stores failed ones
 * in per-type file storages that a repeating background drain sends later. init stores the
 * context, sends a one-off device report, creates the three storages and starts a handler loop
 * that ticks every two minutes. sendItem passes accepted items to onReceived, which counts them,
 * broadcasts them and runs SendRealTimeRunnable on the task executor. A failed real-time send may
 * store the item, and the storage callbacks count the save and make sure the loop is running. Each
 * tick starts at most one SendThread, which keeps taking the highest-numbered file in the log
 * directory, sends its items, deletes the file and writes the failures back.
 */
package com.valsaro.base.logsystem;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.base.api.TaskExecutor;
import com.valsaro.base.api.exception.SohuPlayerException;
import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.logsystem.bean.LogItem;
import com.valsaro.base.logsystem.bean.Logable;
import com.valsaro.base.logsystem.bean.UserActionLogItem;
import com.valsaro.base.logsystem.storage.PlayQualityStorage;
import com.valsaro.base.logsystem.storage.Storage;
import com.valsaro.base.logsystem.storage.UserActionStorage;
import com.valsaro.base.logsystem.storage.VideoPlayStorage;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.MD5Utils;
import com.valsaro.base.utils.NetworkUtil;
import com.valsaro.base.utils.StringUtil;
import com.valsaro.partner.DeviceConstant;
import com.valsaro.partner.SettingConstants;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @Description 日志服务 功能: 接收日志并分发至相应缓存 调度Storage定期发送以及向各模块返回结果等
 * 
 *              实现思路：
 *              1、日志项入队后，若没有发送线程，则开启发送线程，直到发送完毕；若有，则立即返回； 2、定时器trigger发送任务； 3、启动时也触发一次发送
 */
public class LogService {

    public static final String PV_HOST = "http://" + System.getProperty("video.report.host", "127.0.0.1");
    /**
     * Endpoint for the device report built in sendMcc; the encoded query string is appended
     * directly after the trailing '?'.
     */
    public static final String DOMAIN_API_OTT_DEVICE = PV_HOST + "/mcc.gif?";
    public static final String DOMAIN_API_OTT_ACTION = PV_HOST + "/action.gif?";

    // interval of check and send
    private static final int INTEVAL = 2 * 60 * 1000;
    /**
     * The only message code InnerHandler handles. Each handled MSG_SEND posts the next one INTEVAL
     * = 2 * 60 * 1000 = 120000 ms later, so the drain repeats every two minutes while the service
     * is on.
     */
    private static final int MSG_SEND = 0;

    /** 发送日志事件（项） */
    public static final String CMD_LOG_RECEIVED = "com.sohu.app.logsystem.cmd.log_received";
    /** 退出事件 */
    public static final String CMD_EXIT = "com.sohu.app.logsystem.cmd.exit";

    /** 接收日志事件（项） */
    public static final String BROADCAST_LOG_RECEIVED = "com.sohu.app.logsystem.broadcast.log_received";
    /** 日志统计事件（项） */
    public static final String BROADCAST_LOG_STATISTICS = "com.sohu.app.logsystem.broadcast.log_statistics";

    /** 传递LogItem子类实例，具体类型由其类型决定 */
    public static final String PARAM_LOG_ITEM = "com.sohu.app.logsystem.param.log_item";
    /** 传递实时日志发送结果对象给QA模块 */
    public static final String PARAM_LOG_STATISTICS_RESULT = "com.sohu.app.logsystem.param.log_statistics_result";

    public static final String PARAM_LOG_ENV = "com.sohu.app.logsystem.param.log_env";

    /**
     * Eager singleton created at class load; the private constructor is called only here, and
     * getInstance just returns this field.
     */
    private static LogService mInstance = new LogService();

    private LogStatistic mLogStatistic = new LogStatistic();
    /**
     * Guards only mServiceOn, so doSchedule and InnerHandler see a consistent flag even when they
     * run on different threads.
     */
    private Object mLock = new Object();
    /**
     * Becomes true once doSchedule has posted the first MSG_SEND; this keeps doSchedule from
     * starting a second message chain.
     */
    private boolean mServiceOn = false;
    /**
     * Built while the singleton is constructed, so the no-argument Handler binds to the Looper of
     * the thread that first loads this class.
     */
    private Handler mHandler = new InnerHandler(this);
    private Context mContext;
    /**
     * The most recently started drain thread; checkAndSend checks it so that at most one drain
     * runs at a time.
     */
    private SendThread mSendThread;

    private void setServiceOn(boolean isOn) {
        synchronized (mLock) {
            mServiceOn = isOn;
        }
    }

    private boolean isServiceOn() {
        synchronized (mLock) {
            return mServiceOn;
        }
    }

    private LogService() {
    }

    public static synchronized LogService getInstance() {
        return mInstance;
    }

    /**
     * 开启服务
     */
    public void init(Context context) {
        // The context must be set first because getLogDir, the broadcasts and the network checks
        // all read mContext. Storages are created before doSchedule because the first drain looks
        // up each file's storage in mStorages and stops at a file it cannot match.
        mContext = context;
        mLogStatistic.reset();

        // 初始化时，确保发送一次mcc接口(app启动)
        sendMcc();

        initStorages();

        // 立即执行一次发送，因为本地缓存的日志文件可能需要发送
        doSchedule();
    }

    /**
     * 接收日志项
     * 
     * @param logItem
     *            日志项实例
     */
    public void sendItem(String eventName, Logable logItem) {
        if (CMD_LOG_RECEIVED.equals(eventName)) {
            if (logItem == null) {
                return;
            }
            // Only items of type 1 or 6 reach onReceived; events other than CMD_LOG_RECEIVED, null
            // items and every other item type are dropped without notice.
            if (logItem.getItemType() == 1) {
                onReceived(logItem);
            }

            if (logItem.getItemType() == 6) {
                onReceived(logItem);
            }
        }
    }

    /**
     * 处理接收到的日志项：更新统计、通知QA模块，并交由线程池尝试实时发送，发送失败时按需存储
     */
    private void onReceived(Logable logItem) {
        // Counting and the broadcast run on the caller's thread; the network send is handed to the
        // task executor, so callers never wait on HTTP or on the network check.
        SdkLogger.d("onReceived, item type:" + logItem.getItemType());

        mLogStatistic.updateRecevicedNum();

        // notify other observers
        notifyIfNeedForQA(logItem);

        TaskExecutor.getInstance().executeLogServiceTask(new SendRealTimeRunnable(this, logItem));

    }

    /**
     * Holds the service weakly, and the task does nothing if it has been collected. On failure,
     * only items that report needSendByHeartbeat are stored for the periodic drain; other failed
     * items are dropped.
     */
    private static class SendRealTimeRunnable implements Runnable {
        private Logable mItem;
        private WeakReference<LogService> mWrapper;

        SendRealTimeRunnable(LogService context, Logable item) {
            mWrapper = new WeakReference<LogService>(context);
            mItem = item;
        }

        @Override
        public void run() {
            final LogService thiz = mWrapper.get();
            if (thiz == null) {
                return;
            }
            boolean result = thiz.tryToSendRealtime(mItem);

            SdkLogger.d("send real time log " + (result ? "success" : "fail"));
            thiz.traceOffAppStart("received_thread", mItem);
            if (result) {
                thiz.mLogStatistic.updateRealtimeSendNum();
            } else {
                // failed to send, store it if needed.
                if (mItem.needSendByHeartbeat()) {
                    // The listeners are attached before every store so that a successful save
                    // increments the saved count and calls doSchedule. getStorageByType maps only
                    // types 0, 1 and 2 to a storage.
                    Storage storage = thiz.getStorageByType(mItem.getItemType());
                    storage.setOnLogSavedListener(thiz.mOnLogSavedListener);
                    storage.setOnFailLogSavedListener(thiz.mOnFailLogSavedListener);
                    storage.store(mItem);
                }
            }
        }
    }

    /**
     * Diagnostic logging only: for type 0 items whose action id equals StringUtil.toString(1002),
     * logs the id and extra info with the caller's prefix. The cast assumes every type 0 item is a
     * UserActionLogItem.
     */
    private void traceOffAppStart(String prefix, Logable item) {
        if (item.getItemType() == 0) {
            final UserActionLogItem uAction = (UserActionLogItem) item;
            if (uAction.getActionId().equals(StringUtil.toString(1002))) {
                SdkLogger.d(prefix + ",url:" + uAction.getActionId() + ", memo:"
                        + uAction.getExtraInfo());
            }
        }
    }

    /**
     * 尝试实时发送日志，需要同时符合以下2个条件： 1、日志是否明确标明可实时发送；2、网络是否可用
     * 
     * @param logable
     * @return 实际发送结果，true：成功 false：失败
     */
    private boolean tryToSendRealtime(Logable logable) {
        // Both preconditions are checked before building the URL. The network check itself can
        // block for up to about four seconds while it retries.
        if (!logable.needSendRealtime()) {
            return false;
        }
        if (!checkIfNetworkAvailable()) {
            return false;
        }

        String url = logable.toUrl();
        // send log by log item type
        SdkLogger.d("url");

        // Types 2 to 6 get a single attempt; any other type gets up to three. Since sendItem
        // accepts only types 1 and 6, type 1 items are the ones retried. For example, a type 1
        // item that fails twice and then succeeds returns true on the third call.
        switch (logable.getItemType()) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            if (onSend(url)) {
                return true;
            }
            break;
        default:
            for (int i = 0; i < 3; i++) {
                if (onSend(url)) {
                    return true;
                }
            }
            break;
        }

        return false;
    }

    /**
     * 当终端log被接收时，向外层(QA模块)抛出该事件（如果有关注的话）
     * 
     * @param logItem
     *            接收到的日志项
     */
    private void notifyIfNeedForQA(Logable logItem) {
        // Sent for every accepted item before its send result is known, with the item attached
        // under PARAM_LOG_ITEM.
        Intent intent = new Intent(BROADCAST_LOG_RECEIVED);
        intent.putExtra(PARAM_LOG_ITEM, logItem);
        mContext.sendBroadcast(intent);
    }

    /**
     * 开启日志服务
     */
    private void doSchedule() {
        // The first call sets the flag and posts one immediate MSG_SEND. Later calls, for example
        // from onSaved, return at once, so only one periodic chain ever exists.
        if (isServiceOn()) {
            return;
        }
        setServiceOn(true);
        mHandler.sendEmptyMessage(MSG_SEND);
    }

    /**
     * Keeps only a weak reference to the service, so pending delayed messages do not hold it
     * strongly.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<LogService> mWrapper;

        InnerHandler(LogService context) {
            mWrapper = new WeakReference<LogService>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final LogService context = mWrapper.get();
            if (context == null) {
                return;
            }

            /** 服务已停止 */
            if (!context.isServiceOn()) {
                // When the flag is off, queued sends are removed and no new one is posted, which
                // ends the periodic loop.
                removeMessages(MSG_SEND);
                return;
            }

            // A tick starts a drain if none is running, then schedules the next tick after
            // INTEVAL.
            switch (msg.what) {
            case MSG_SEND:
                // 发送本地（文件）缓存
                context.checkAndSend();

                // 循环
                sendEmptyMessageDelayed(MSG_SEND, INTEVAL);

                break;
            }
        }
    }

    /**
     * Runs on the handler's thread at each tick. If the previous drain thread is still alive the
     * tick is skipped, so drains never overlap and the file and network work stays off the handler
     * thread.
     */
    private void checkAndSend() {
        if (mSendThread != null && mSendThread.isAlive()) {
            return;
        }
        mSendThread = new SendThread();
        mSendThread.setName("send_thread");
        mSendThread.start();
    }

    /**
     * Drains the log directory one file at a time. The loop ends when there is no network, when no
     * file is left (onDone then prints the statistics), when a file's suffix matches no storage,
     * or after three consecutive failed sends.
     */
    private class SendThread extends Thread {
        public SendThread() {

        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // Counts consecutive failed sends across files, and any success resets it to 0. For
            // example, the sequence fail, fail, success, fail leaves it at 1, while three failures
            // in a row reach 3 and end the loop after the current file is rewritten.
            int failCount = 0;
            while (true) {
                if (!checkIfNetworkAvailable()) {
                    mLogStatistic.print("无网");
                    break;
                }

                File file = getFileToSend();
                if (file == null) {
                    onDone();
                    break;
                }

                Storage storage = getStorageByFile(file);
                if (storage == null) {
                    break;
                }
                List<LogItem> logItems = null;
                try {
                    logItems = storage.readLogItemsFromFile(file);
                } catch (Exception e) {
                    SdkLogger.e(e.toString(), e);
                }
                // A file that cannot be read or holds no items is deleted, and the loop moves on.
                // A read exception leaves logItems null, so it is handled the same way.
                if (logItems == null || logItems.isEmpty()) {
                    boolean result = file.delete();
                    SdkLogger.d("read null items, and delete file " + (result ? "success" : "fail"));
                    continue;
                }
                // Despite its name, this list collects the items whose send failed; they are
                // written back after the file is deleted.
                List<Logable> successSentLogItems = new ArrayList<Logable>();
                for (LogItem item : logItems) {
                    traceOffAppStart("send_thread", item);
                    String url = item.toUrl();
                    boolean result = onSend(url);
                    if (!result) {
                        successSentLogItems.add(item);
                        failCount++;
                        continue;
                    }
                    mLogStatistic.updateSendLogNum();
                    failCount = 0;
                }

                // 不管发送成功与否，该文件都需要删除，失败会重新生成新文件继续存储日志项
                boolean result = file.delete();
                SdkLogger.d("after sending, delete file:" + file.getAbsolutePath() + ", result:"
                        + (result ? "success" : "fail"));

                // 重新存储发送失败的部分
                if (!successSentLogItems.isEmpty()) {
                    try {
                        // Failed items are rewritten under the same file name. Unless a newer,
                        // higher-numbered file has appeared, the next iteration picks this file
                        // again, so it is retried until it empties or the failure count reaches
                        // three.
                        storage.saveLogItemsToFile(successSentLogItems, file);
                    } catch (Exception e) {
                        SdkLogger.e(e.toString(), e);
                    }
                }

                if (failCount >= 3) {
                    // 有网，但连续失败
                    mLogStatistic.print("有网，但连续失败：" + failCount + "次");
                    break;
                }
                try {
                    // Short pause between files; an interruption is ignored and the loop
                    // continues.
                    sleep(10);
                } catch (Exception e) {
                }
            }
            SdkLogger.d("Send process elapsed " + (System.currentTimeMillis() - startTime) + " ms");

        }

        /**
         * Reports the statistics with the cause "完成" when no file is left to send.
         */
        private boolean onDone() {
            // no available file, so return
            mLogStatistic.print("完成");

            return false;
        }
    }

    /**
     * 选取本地待发送的日志文件 逻辑： 1、遍历文件夹，以数字文件名大小决定先后顺序 2、数字最大的文件优先获取 3、文件名不合法的文件会被删除
     * 
     * @return 待发送的文件，没有则返回null
     */
    private File getFileToSend() {

        // The file names are expected to be "<number>.<suffix>". For example, with "5.log",
        // "12.log", "abc.log" and "noext", the last two are deleted and "12.log" is returned.
        // Because maxSuffix starts at 0, a file numbered 0 or below is never chosen and is not
        // deleted either.
        File dir = new File(getLogDir());
        if (!dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        File destFile = null;
        long maxSuffix = 0;
        for (File file : files) {
            try {
                String name = file.getName();
                if (TextUtils.isEmpty(name)) {
                    throw new RuntimeException("unexpected empty filename");
                }
                int index = name.lastIndexOf(".");
                if (index <= 0) {
                    throw new RuntimeException("unexpected filename, no suffix");
                }
                String numStr = name.substring(0, index);
                long numVal = Long.parseLong(numStr);
                if (numVal > maxSuffix) {
                    destFile = file;
                    maxSuffix = numVal;
                }
            } catch (Exception e) {
                SdkLogger.e("getFileToSend e:" + e.toString(), e);
                file.delete();
            }
        }

        return destFile;
    }

    /**
     * Takes the text from the last dot of the absolute path, dot included. For example,
     * ".../logger/12.log" gives ".log". Returns null for a null file or a path without a dot.
     */
    private String getFileSuffix(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getAbsolutePath();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int index = name.lastIndexOf(".");
        if (index == -1) {
            return null;
        }

        String suffix = name.substring(index);

        return suffix;
    }

    private static final int RETRY_TIME = 3;
    private static final int RETRY_INTEVAL = 1 * 1000;// ms

    private boolean checkIfNetworkAvailable() {
        // With <= the loop makes RETRY_TIME + 1 = 4 checks and sleeps RETRY_INTEVAL after each
        // failed one, so the caller can block for about four seconds before getting false.
        for (int i = 0; i <= RETRY_TIME; i++) {
            // 判断网络可用性
            if (NetworkUtil.hasAvailableNetwork(mContext)) {
                return true;
            }

            try {
                Thread.sleep(RETRY_INTEVAL);
            } catch (Exception e) {
                SdkLogger.e(e.toString(), e);
            }
        }

        return false;
    }

    /**
     * Makes one request through the player client. An exception leaves code at 0, which counts as
     * failure; any code from 200 to 399 counts as success.
     */
    private boolean onSend(String url) {
        long startTime = System.currentTimeMillis();

        int code = 0;
        try {
            code = AppContext.getInstance().getPlayerClient().requestForResponseCode(url);
        } catch (SohuPlayerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SdkLogger.d("onSend, ret:" + code + ",url:" + url + ", elapsed:"
                + (System.currentTimeMillis() - startTime));

        // 200 stand for success
        if (code == 200 || isRespondCodeStandForSuccess(code)) {
            return true;
        } else {
            return false;
        }
    }

    private VideoPlayStorage mVideoPlayStorage;
    private UserActionStorage mUserActionStorage;
    private PlayQualityStorage mPlayQualityStorage;// playquality

    private List<Storage> mStorages = new ArrayList<Storage>();

    /**
     * Does nothing once the list is filled. Each storage gets its cache count and the logger
     * directory, which needs mContext to be set. They are added in the order video play, user
     * action, play quality, and getStorageByFile returns the first match in that order.
     */
    private void initStorages() {
        if (!mStorages.isEmpty()) {
            return;
        }
        if (mVideoPlayStorage == null) {
            mVideoPlayStorage = new VideoPlayStorage(CacheLogItemCount.VIDEO_PLAY);
            mVideoPlayStorage.setBaseDir(getLogDir());
            mStorages.add(mVideoPlayStorage);
        }
        if (mUserActionStorage == null) {
            mUserActionStorage = new UserActionStorage(CacheLogItemCount.USER_ACTION);
            mUserActionStorage.setBaseDir(getLogDir());
            mStorages.add(mUserActionStorage);
        }
        if (mPlayQualityStorage == null) {
            mPlayQualityStorage = new PlayQualityStorage(CacheLogItemCount.PLAY_QUALITY);
            mPlayQualityStorage.setBaseDir(getLogDir());
            mStorages.add(mPlayQualityStorage);
        }
    }

    /**
     * Synchronized on the service so that concurrent real-time tasks share one initialization.
     * Type 0 maps to user action, 1 to video play and 2 to play quality; any other type gives
     * null.
     */
    private synchronized Storage getStorageByType(int type) {

        initStorages();

        Storage res = null;

        switch (type) {
        case 0:
            res = mUserActionStorage;
            break;

        case 1:
            res = mVideoPlayStorage;
            break;

        case 2:
            res = mPlayQualityStorage;
            break;

        default:
            res = null;
            break;
        }

        return res;
    }

    private Storage getStorageByFile(File file) {
        String fileSuffix = getFileSuffix(file);
        for (Storage storage : mStorages) {
            // Suffixes are compared ignoring case. A null result makes SendThread stop its loop.
            if (storage.getFileSuffix().equalsIgnoreCase(fileSuffix)) {
                return storage;
            }
        }
        return null;
    }

    /**
     * Each successful save is counted, and doSchedule makes sure the drain loop is running; it
     * posts nothing if the loop is already on.
     */
    private Storage.OnLogSavedListener mOnLogSavedListener = new Storage.OnLogSavedListener() {

        @Override
        public void onSaved() {
            mLogStatistic.updateSavedLogNum();
            doSchedule();
        }
    };

    private Storage.OnFailLogSavedListener mOnFailLogSavedListener = new Storage.OnFailLogSavedListener() {

        @Override
        public void onFailLogSaved() {
            mLogStatistic.updateSavedFailLogNum();
        }
    };

    /**
     * These values are passed only to the three storage constructors in initStorages.
     */
    private static class CacheLogItemCount {
        private static final int USER_ACTION = 1;
        private static final int VIDEO_PLAY = 1;
        private static final int PLAY_QUALITY = 1;
    }

    private String getLogDir() {
        // Recomputed on every call from the app's private files directory, e.g. filesDir +
        // "/logger", and logged each time.
        String path = mContext.getFilesDir() + File.separator + "logger";
        SdkLogger.i("getLogDir:" + path);
        return path;
    }

    /**
     * Each counter has its own lock for its increment. getLogFileNum counts the entries of the log
     * directory and returns 0 when the directory cannot be listed.
     */
    private class LogStatistic {
        private Object sReceivedLock = new Object();
        private int sReceivedLogNum = 0;
        private Object sSavedLock = new Object();
        private int sSavedLogNum = 0;
        private Object sSendLock = new Object();
        private int sSendLogNum = 0;
        private Object sSavedFailLogLock = new Object();
        private int sSavedFailLogNum = 0;
        private Object sRealtimeSendLock = new Object();
        private int sRealtimeSendNum = 0;

        /**
         * Called from init; zeroes only the received, saved and sent counts.
         */
        private void reset() {
            sReceivedLogNum = 0;
            sSavedLogNum = 0;
            sSendLogNum = 0;
        }

        private void updateRecevicedNum() {
            synchronized (sReceivedLock) {
                sReceivedLogNum++;
            }
        }

        private void updateSavedLogNum() {
            synchronized (sSavedLock) {
                sSavedLogNum++;
            }
        }

        private void updateSendLogNum() {
            synchronized (sSendLock) {
                sSendLogNum++;
            }
        }

        private void updateSavedFailLogNum() {
            synchronized (sSavedFailLogLock) {
                sSavedFailLogNum++;
            }
        }

        private int getLogFileNum() {
            File file = new File(getLogDir());
            String[] filelist = file.list();
            return filelist == null ? 0 : filelist.length;
        }

        private void updateRealtimeSendNum() {
            synchronized (sRealtimeSendLock) {
                sRealtimeSendNum++;
            }
        }

        /**
         * Logs the counters with the given cause and broadcasts them in a LogStatisticsResult
         * under PARAM_LOG_STATISTICS_RESULT. The directory is listed once for the log line and
         * again for the result.
         */
        private void print(String pref) {
            SdkLogger.i("cause:" + pref + ", received:" + sReceivedLogNum + ", realtime send:"
                    + sRealtimeSendNum + ", saved:" + sSavedLogNum + ", savedFailLogNum:"
                    + sSavedFailLogNum + ", logFileNum:" + getLogFileNum());

            Intent intent = new Intent();
            intent.setAction(BROADCAST_LOG_STATISTICS);
            intent.putExtra(PARAM_LOG_STATISTICS_RESULT, new LogStatisticsResult(pref,
                    sReceivedLogNum, sRealtimeSendNum, sSavedLogNum, sSendLogNum, sSavedFailLogNum,
                    getLogFileNum()));
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 发送mcc
     */
    private void sendMcc() {
        StringBuilder con = new StringBuilder();
        con.append(DOMAIN_API_OTT_DEVICE);
        con.append("uid").append("=")
                .append(DeviceConstant.getInstance().getGID()).append("&");
        con.append("ts=").append(String.valueOf(System.currentTimeMillis())).append("&");
        con.append("startid=").append(String.valueOf(System.currentTimeMillis())).append("&");
        con.append("pro_form=").append("APK").append("&");
        con.append("platform=")
                .append(SettingConstants.getInstance().getPlatform()).append("&");
        con.append("isonline=").append("true").append("&");

        con.append("webtype=")
                .append(DeviceConstant.getInstance().getNetworkType()).append("&");
        con.append("pro_type=").append("80").append("&");
        con.append("cv").append("=")
                .append(SettingConstants.getInstance().getAppVersion()).append("&");
        con.append("tk=").append(generatePlatformCode()).append("&");
        con.append("channel_id").append("=")
                .append(SettingConstants.getInstance().getPartnerNo()).append("&");
        con.append("apktype=").append("10").append("&");
        con.append("md=").append(DeviceConstant.getInstance().getDeviceMacAddress(mContext))
                .append("&");
        con.append("pn=").append(android.os.Build.MANUFACTURER).append("&");
        con.append("passport").append("=")
                .append(SettingConstants.getInstance().getPassport()).append("&");
        con.append("feetype=")
                .append(SettingConstants.getInstance().getFeeType()).append("&");
        con.append("url=").append("1002");

        // The query is built from this map, so parameter order follows HashMap iteration and is
        // not fixed. ts and startid each read the clock separately, so they may differ slightly,
        // and url is always "1002".
        HashMap<String, String> paramMap = new HashMap<String, String>();
        String urlFlag = "1002";
        paramMap.put("uid", DeviceConstant.getInstance().getGID());
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        paramMap.put("startid", String.valueOf(System.currentTimeMillis()));
        paramMap.put("pro_form", "APK");
        paramMap.put("platform", SettingConstants.getInstance().getPlatform());
        paramMap.put("isonline", "true");
        paramMap.put("webtype", String.valueOf(DeviceConstant.getInstance().getNetworkType()));
        paramMap.put("pro_type", SettingConstants.getInstance().getProType());
        paramMap.put("cv", SettingConstants.getInstance().getAppVersion());
        paramMap.put("tk", generatePlatformCode());
        paramMap.put("channel_id", SettingConstants.getInstance().getPartnerNo());
        paramMap.put("apktype", "10");
        paramMap.put("md", DeviceConstant.getInstance().getDeviceMacAddress(mContext));
        paramMap.put("pro", SettingConstants.getInstance().getPoid());
        paramMap.put("pn", android.os.Build.MANUFACTURER);
        paramMap.put("passport", SettingConstants.getInstance().getPassport());
        paramMap.put("feetype", SettingConstants.getInstance().getFeeType());
        paramMap.put("url", urlFlag);

        String url = DOMAIN_API_OTT_DEVICE
                + hashMapToStringWithAnd(paramMap);
        SdkLogger.d("mccUrl=" + url);
        // Sent asynchronously, once per init call; the result is not stored or retried.
        TaskExecutor.getInstance().executeLogServiceTask(new SendMccRunnable(this, url));
    }

    /**
     * Makes a single request and only logs whether the code fell in the 200–399 success range; the
     * request is skipped if the service has been collected.
     */
    private static class SendMccRunnable implements Runnable {
        private String mUrl;
        private WeakReference<LogService> mWrapper;

        SendMccRunnable(LogService context, String url) {
            mWrapper = new WeakReference<LogService>(context);
            mUrl = url;
        }

        @Override
        public void run() {
            final LogService context = mWrapper.get();
            if (context == null) {
                return;
            }

            int code = 0;
            try {
                code = AppContext.getInstance().getPlayerClient().requestForResponseCode(mUrl);
            } catch (SohuPlayerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            boolean isSuccess = (200 == code) ||
                    context.isRespondCodeStandForSuccess(code);
            if (isSuccess) {
                SdkLogger.d("send mcc success");
            } else {
                SdkLogger.d("send mcc fail");
            }
        }
    }

    private String generatePlatformCode() {
        DeviceConstants constants = DeviceConstants.getInstance();
        // Concatenates the GID, platform id, PID, app version, partner number and a fixed string,
        // then passes the result to MD5Utils.prefixCrypt to form the tk parameter.
        String platformCode = MD5Utils.prefixCrypt(DeviceConstant.getInstance()
                .getGID() + constants.mPlatformID
                + constants.mPID + SettingConstants.getInstance().getAppVersion()
                + SettingConstants.getInstance().getPartnerNo() + "0gMMz_u%");
        return platformCode;
    }

    /**
     * Appends key=URL-encoded-value& for each entry, then drops the final character. For example,
     * {a: "x y"} gives "a=x+y". Keys are not encoded, and a null value gives "key=". The map must
     * be non-empty, because the trim takes length minus one.
     */
    private String hashMapToStringWithAnd(HashMap<String, String> params) {
        StringBuilder res = null;
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        res = new StringBuilder();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (key != null) {
                    res.append(key.toString());
                }
                res.append("=");
                if (value != null) {
                    res.append(URLEncoder.encode(value.toString(), "UTF-8"));
                }
                res.append("&");
            }
        } catch (UnsupportedEncodingException e) {
            SdkLogger.e(e.toString(), e);
        }
        String vaule = res.toString();
        vaule = vaule.substring(0, vaule.length() - 1);
        return vaule;
    }

    /**
     * 判断响应码是否属于系统认为的200；
     * 
     * @param retcode
     *            请求响应码
     * @return true:2xx,3xx,false:other
     */
    private boolean isRespondCodeStandForSuccess(int retcode) {
        // The accepted range is 200 to 399 inclusive. For example, 302 gives true, while 404 and
        // the 0 left by a failed request give false.
        if (retcode >= 200 && retcode < 400) {
            return true;
        }
        return false;
    }

}
