/*
 * Keeps one TCP push connection open and rebuilds it through a self-rescheduling retry loop.
 * init() submits this Runnable to the IO pool, and run() calls initSocket(), which connects,
 * starts a ReceiveMsgTask on the cache pool and sends an init packet through PushManager. A
 * connect failure reaches retry() through retryAndReporterConnected(), and a send failure through
 * retryAndReporterDisconnected(). retry() releases the socket and schedules RetryInitTask, which
 * waits a randomized delay, raises the retry count and calls init() again;
 * onSocketConnectedSuccess() resets the count to 1. mIsInit and mSocket are shared across these
 * pool threads: mIsInit false marks a retry already pending, and sendData() and
 * checkSocketStatus() read mSocket.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.MetaUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.push.PushManager;
import com.zalnotix.base.push.api.impl.PushConfig;
import com.zalnotix.base.push.bean.PushInitData;
import com.zalnotix.base.push.bean.PushMsgEvent;
import com.zalnotix.base.push.bean.PushMsgSend;
import com.zalnotix.base.push.reporter.PushReporter;
import com.zalnotix.base.push.utils.PushUtils;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

class PushMsgTask implements Runnable {
    /**
     * Wall-clock millis when the latest connect attempt began; getConnectedStartTime() turns it
     * into elapsed time for the reporter.
     */
    private AtomicLong mConnectedStartTime = new AtomicLong(0);
    /**
     * Starts true so that the first retry() is not blocked by its own guard; retry() sets it false
     * while a delayed re-init is pending.
     */
    private AtomicBoolean mIsInit = new AtomicBoolean(true);
    /**
     * Cached result of initOfflineHost(); it stays empty, and is looked up again on every call,
     * while the metadata value is empty.
     */
    private String mOfflineHost;
    private Handler mHandler;
    private Context mContext;
    private volatile Socket mSocket;
    private Future<?> mPushMsgFuture;
    private Future<?> mReceiveFuture;
    private Future<?> mRetryInitFuture;
    private Messenger mMessenger;
    private ReceiveMsgTask mReceiveMsgTask;
    private RetryInitTask mRetryInitTask;
    /**
     * Starts at 1; RetryInitTask adds 1 before each re-init and onSocketConnectedSuccess() puts it
     * back to 1, which picks the delay band in getRetryDelayTime().
     */
    private int mRetryCount = 1;//记录重试次数

    PushMsgTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(THREAD_PRIORITY_BACKGROUND);
        initSocket();
    }

    void setMessenger(Messenger messenger) {
        mMessenger = messenger;
    }

    public Messenger getMessenger() {
        return mMessenger;
    }

    /**
     * Only checks and broadcasts, with no reconnect here; PushServiceBR turns the restart action
     * into restartPushMsg() on the service connection.
     */
    public void checkSocketStatus() {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            //网络不可用，直接return~
            LogUtils.w("PushMsg", "checkSocketStatus : 网络不可用，无需检测Socket状态");
            return;
        }
        if (mSocket == null || mSocket.isClosed()) {
            Intent intent = new Intent("com.zalnotix.base.push.ACTION_RESTART_PUSH_SERVICE");
            mContext.sendBroadcast(intent);
            LogUtils.d("PushMsg", "checkSocketStatus : Socket状态为不可用，发送广播，重启推送服务");
        } else {
            LogUtils.d("PushMsg", "checkSocketStatus : Socket状态为可用");
        }
    }

    //发送接收到的消息到响应的应用
    void sendMsgToClient(int eventId, String data) throws RemoteException {
        // With no client messenger registered, the event is dropped without an error.
        if (mMessenger == null) {
            return;
        }
        Message messageToClient = Message.obtain(null, 312);
        Bundle bundle = new Bundle();
        bundle.putParcelable("MSG_RECEIVE_CONTENT", new PushMsgEvent(eventId, data));
        messageToClient.setData(bundle);
        mMessenger.send(messageToClient);
    }

    private synchronized void initSocket() {
        // The attempt is skipped when a socket exists and mIsInit is set, or when there is no
        // network. After retry() clears mIsInit and releases the socket, the next call goes ahead.
        boolean isConnected = mSocket != null && mIsInit.get();
        boolean netwok_status = NetworkUtils.isNetworkConnected(mContext);
        // No network counts as "already connected", so initSocket() returns without touching the
        // current socket.
        isConnected |= !netwok_status;
        L.d("PushMsg", "initSocket mSocket = " + mSocket + " mIsInit = " + mIsInit.get() + " isNetworkconnected = " + netwok_status);
        L.i("PushMsg", "It's ready to init socket = " + !isConnected);
        if (isConnected) {
            return;
        }
        try {
            //必须先取消掉，再来进行初始化的工作
            cancelReceiveMsgTask();

            // The receive task is cancelled before the status is sent, so the old reader cannot
            // run against the socket that is about to be replaced.
            sendPushServiceStatusMsg(257);

            String[] portHost = initPortHost();

            // Stamped before the blocking connect, so the time reported on failure includes the
            // whole connect attempt.
            mConnectedStartTime.set(System.currentTimeMillis());

            //创建长连接
            mSocket = connectSocket(Integer.parseInt(portHost[0]), portHost[1]);
            // Set only after the connect succeeds; a throw from connectSocket() leaves mSocket as
            // it was and goes to the catch block.
            mIsInit.set(true);

            // The reader gets this task as a callback owner, along with the new socket and the
            // handler.
            mReceiveMsgTask = new ReceiveMsgTask(mContext, mSocket, this, mHandler);
            mReceiveFuture = PushUtils.CACHE_THREAD_POOL.submit(mReceiveMsgTask);

            //Socket长连接建立后，通知服务端（当前项目服务端_推送服务）进行初始化操作
            sendInitPushServiceMsg();
        } catch (Exception e) {
            // Must be true before retryAndReporterConnected(): when this init was started by a
            // retry, mIsInit is still false, and retry() would return early, so retries would stop
            // after one failure.
            mIsInit.set(true);
            String errMsg = ("It's connection fail , the error msg is " + getExceptionMsg(e));
            //关闭连接
            release();
            retryAndReporterConnected(false, errMsg, getConnectedStartTime());
            LogUtils.w("PushMsg", "推送服务初始化失败，errMsg ：" + LogUtils.getErrorStack(e));
        }
    }

    /**
     * 主机地址
     *
     * @return [ 0 : port , 1 : host]
     */
    private String[] initPortHost() {
        String pushHost = System.getProperty("video.push.host");
        // A "host:port" property splits at the last colon, so a value ending in ":9000" gives port
        // "9000" and the rest as host; a value with no colon throws inside substring, which the
        // caller's catch then handles as a connect failure.
        if (!TextUtils.isEmpty(pushHost)) // setting "host:port"
            return new String[]{pushHost.substring(pushHost.lastIndexOf(':') + 1), pushHost.substring(0, pushHost.lastIndexOf(':'))};
        // The same default port serves both the offline and the online host.
        String port = String.valueOf(9990);
        String host;
        initOfflineHost();
        boolean pushIsOffline = PushConfig.sPushIsOffline;
        if (pushIsOffline) {
            //离线模式
            host = mOfflineHost;
        } else {
            //在线模式
            host = PushConfig.sPushHost;
        }

        L.i("PushMsg", "init socket,the status is " + (pushIsOffline ? "offline" : "online") + ", host is " + host + " port is " + port);

        return new String[]{port, host};
    }

    /**
     * 创建长连接
     */
    private Socket connectSocket(int port, String host) throws IOException {
        // This constructor resolves the host and connects with no timeout, so the IO-pool thread
        // blocks until the connect succeeds or fails.
        Socket socket = new Socket(host, port);
        //关闭Nagle算法,无论TCP数据报大小,立即发送
        socket.setTcpNoDelay(true);
        //是否开启心跳包(心跳间隔由操作系统决定)
        socket.setKeepAlive(true);
        return socket;
    }

    /**
     * 通知服务端（当前项目服务端_推送服务）进行初始化操作
     */
    private void sendInitPushServiceMsg() {
        LogUtils.d("PushMsg", "Send init data to server");
        //向服务端发送本地app信息并初始化
        PushInitData initData = new PushInitData(mContext);
        // Event id 2 carries the device and app data that PushInitData builds from the context.
        PushManager.getInstance().sendMsg(new PushMsgSend((short) 2, initData));
        if (L.isOpenLog()) {
            L.i("PushMsg", initData.toString());
        }
    }

    private void initOfflineHost() {
        if (!TextUtils.isEmpty(mOfflineHost)) {
            return;
        }
        // Read from the app's metadata key and, when non-empty, passed through TranslationUtils
        // before use; an empty value stays empty, and initPortHost() then uses it as the offline
        // host.
        mOfflineHost = MetaUtils.getString(mContext, "PUSH_OFFLINE_HOST", "");
        if (!TextUtils.isEmpty(mOfflineHost)) {
            mOfflineHost = TranslationUtils.aesCipherStrWithoutUrlcode(false, mOfflineHost, 32);
        }
    }

    /**
     * 取消接收任务并释放接收任务与Socket
     */
    private void release() {
        // Cancels the reader first, then releases the reader and closes the socket; both fields
        // are nulled, so a later initSocket() sees no socket and goes ahead.
        cancelReceiveMsgTask();
        if (mReceiveMsgTask != null) {
            mReceiveMsgTask.release();
            mReceiveMsgTask = null;
        }
        if (mSocket != null) {
            releaseLastSocket(mSocket);
            mSocket = null;
        }
    }

    Socket getSocket() {
        return mSocket;
    }

    synchronized void releaseLastSocket(final Socket socket) {
        if (socket == null) {
            return;
        }
        releaseSocket(socket);
    }

    private void releaseSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns elapsed milliseconds since the latest connect attempt began, not a start time.
     */
    public synchronized long getConnectedStartTime() {
        return System.currentTimeMillis() - mConnectedStartTime.get();
    }

    public void sendData(final short eventId, final Object msgObj) {
        // Runs on the cache pool so that the caller never waits on the blocking get() below.
        PushUtils.CACHE_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(THREAD_PRIORITY_BACKGROUND);
                doSendData();
            }

            private void doSendData() {
                try {
                    //使用当前的 mSocket 发送，失败则上报并重试
                    PushUtils.IO_THREAD_POOL.submit(new SendEventMsgTask(mSocket, eventId, msgObj)).get();
                } catch (Exception e) {
                    // Reached on a send failure wrapped in ExecutionException, on cancellation and
                    // on interruption; each one is reported as a failed event and then as a
                    // disconnect, which starts a retry.
                    String cancelErrMsg = "It's disconnection , and send data task is cancel , the error msg is " + getExceptionMsg(e);
                    PushReporter.reporterSendMsgFail(String.valueOf(eventId), cancelErrMsg);
                    retryAndReporterDisconnected(cancelErrMsg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A successful report only logs; a failed one triggers retry(), which keeps its own guard
     * against starting a second retry.
     */
    public synchronized void retryAndReporterConnected(boolean issuccess, String errMsg, long allTime) {
        //上报连接情况
        PushReporter.reporterConnected(issuccess, errMsg, allTime);
        if (!issuccess) {
            //连接失败，重试
            retry();
        }
    }

    public synchronized int getRetryCount() {
        return mRetryCount;
    }

    public synchronized void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }

    /**
     * 连接成功回调：重置重试次数，通知连接成功并上报
     */
    public void onSocketConnectedSuccess() {
        // The count goes back to 1 so that the next failure waits in the shortest band again.
        setRetryCount(1);
        mIsInit.set(true);

        //通知连接成功
        PushUtils.sendPushServiceStatusMsg(mHandler, 260);

        retryAndReporterConnected(true, "无", getConnectedStartTime());
    }

    public synchronized void retryAndReporterDisconnected(String errMsg) {
        //上报连接断开
        PushReporter.reporterDisconnected(errMsg);
        sendPushServiceStatusMsg(259);
        retry();
    }

    /**
     * 获取异常的提示消息
     */
    public String getExceptionMsg(Throwable e) {
        // With no cause, the text ends in ", Cause by : null".
        return e.toString() + ", Cause by : " + (e.getCause() == null ? null : e.getCause().toString());
    }

    /**
     * Cancels any earlier run so that only one initSocket() pass is queued from here.
     */
    public void init() {
        cancelPusMsgTask();
        mPushMsgFuture = PushUtils.IO_THREAD_POOL.submit(this);
    }

    /**
     * Frees the socket and the reader, then cancels any pending retry and the init run; no retry
     * is scheduled afterwards.
     */
    public void stop() {
        release();
        cancelReceiveMsgTask();
        cancelRetryInitTask();
        cancelPusMsgTask();
    }

    /**
     * 重试初始化Socket
     */
    private synchronized void retry() {
        // Without a network it releases everything and sets mIsInit false without scheduling, so
        // later retry() calls return at the guard and only a fresh init() on this instance can
        // reconnect.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            LogUtils.w("PushMsg", "Fail to retry init socket , cuase by Network disconnected !");
            mIsInit.set(false);
            release();
            return;
        }
        //只能阻断有效操作的重复进入
        if (!mIsInit.get()) {
            return;
        }
        // Cleared before release() and scheduling, so that concurrent failures from the reader and
        // from sendData() produce only one pending re-init.
        mIsInit.set(false);

        release();
        int retryCount = getRetryCount();
        long retryTimeMs = getRetryDelayTime(retryCount);
        L.w("PushMsg", "Retry init socket，please wait " + retryTimeMs + " seconds，now it 's " + retryCount + " times !");
        retryInit(retryTimeMs);
    }

    private void sendPushServiceStatusMsg(int serviceStatus) {
        PushUtils.sendPushServiceStatusMsg(mHandler, serviceStatus);
    }

    /**
     * 按重试次数返回随机的重试延迟
     *
     * @param retryCount 重试次数
     * @return 延迟时间，单位毫秒
     */
    private long getRetryDelayTime(int retryCount) {
        // Bands by count: 1 gives 2–3 s, 2 gives 10–29 s, and any other count gives 30–59 s, since
        // the int cast truncates; for example, count 2 with random 0.5 gives 10 + 10 = 20 s, so
        // 20000 ms is returned.
        int min = 30, max = 60;
        switch (retryCount) {
            case 1:
                min = 2;
                max = 4;
                break;
            case 2:
                min = 10;
                max = 30;
                break;
            default:
                break;
        }

        int retryTime = (int) (min + Math.random() * (max - min));
        return TimeUnit.SECONDS.toMillis(retryTime);
    }

    private void retryInit(long time) {
        cancelRetryInitTask();
        sendPushServiceStatusMsg(261);
        // A single RetryInitTask instance is reused, so the earlier future is cancelled before its
        // mRetryTime is overwritten.
        mRetryInitTask = mRetryInitTask == null ? new RetryInitTask() : mRetryInitTask;
        mRetryInitTask.mRetryTime = time;
        mRetryInitFuture = PushUtils.CACHE_THREAD_POOL.submit(mRetryInitTask);
    }

    /**
     * 手动进行打断~
     */
    private void cancelReceiveMsgTask() {
        if (mReceiveFuture != null) {
            mReceiveFuture.cancel(true);
        }
    }

    private void cancelRetryInitTask() {
        if (mRetryInitFuture != null) {
            mRetryInitFuture.cancel(true);
        }
    }

    private void cancelPusMsgTask() {
        if (mPushMsgFuture != null) {
            mPushMsgFuture.cancel(true);
        }
    }

    class RetryInitTask implements Runnable {
        long mRetryTime;

        @Override
        public void run() {
            // The wait happens off the calling thread, and the delayed step always runs on a
            // cache-pool thread.
            PushUtils.sleepThread(mRetryTime, new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(THREAD_PRIORITY_BACKGROUND);

                    // Only when connected is the count raised and init() resubmitted.
                    boolean isNetworkConnected = NetworkUtils.isNetworkConnected(mContext);

                    LogUtils.w("PushMsg", "RetryInitTask : mRetryTime " + mRetryTime + " network connected = " + isNetworkConnected);
                    if (isNetworkConnected) {
                        // The count is raised before init(), so the next failure takes the
                        // following delay band; when the network is down, nothing is rescheduled
                        // here.
                        setRetryCount(getRetryCount() + 1);
                        init();
                    }
                }
            });
        }
    }
}
