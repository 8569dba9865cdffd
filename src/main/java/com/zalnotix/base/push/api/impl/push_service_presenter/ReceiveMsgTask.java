/*
 * Runs on a background thread, reading frames from the push socket, joining or splitting them
 * across reads and dispatching each by event id. A frame has its event id in bytes 1–2 and a body
 * length in bytes 3–4, then an encrypted body. Bytes that belong to a later frame are kept in
 * mLastReceiveContentSub with mIsTcpSub set, and are put in front of the next data. Event 2
 * confirms the service start: it cancels the start timeout posted on the handler, starts the
 * heartbeat and requests offline data. Other bodies are forwarded to the client, skipped when
 * their content id was seen before, and acknowledged with event 5. End of stream, any exception or
 * a restart order (event 3) ends the loop, and handleExp asks the task to reconnect.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.push.PushManager;
import com.zalnotix.base.push.api.impl.PushConfig;
import com.zalnotix.base.push.bean.PushMsgSend;
import com.zalnotix.base.push.bean.PushOfflineDataRep;
import com.zalnotix.base.push.bean.PushOfflineDataRsp;
import com.zalnotix.base.push.bean.PushReplyData;
import com.zalnotix.base.push.reporter.PushReporter;
import com.zalnotix.base.push.utils.ByteUtil;
import com.zalnotix.base.push.utils.PushUtils;
import com.zalnotix.base.reporter.EventReporter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push的接收消息任务
 *
 */
class ReceiveMsgTask implements Runnable {


    /**
     * Event id of the frame being handled. It is -1 between frames, so a disconnect is reported
     * with frame data only when a frame was in progress.
     */
    private int mReceiveEventId;
    private byte[] mReceiveContent;
    /**
     * Bytes carried over from an earlier read: a partial frame, or whole frames that followed the
     * one just handled.
     */
    private byte[] mLastReceiveContentSub;
    /**
     * True while mLastReceiveContentSub holds bytes that must go in front of the next data.
     * checkTcpSub clears it when it uses them, and parseContent sets it again.
     */
    private volatile boolean mIsTcpSub;

    private KeepAliveMsg mKeepAliveMsg;
    private PushMsgTask mPushMsgTask;
    private WeakReference<Socket> mWeakSocket;
    Handler mHandler;
    private Context mContext;
    private PushMsgDistinct mPushMsgDistinct;
    /**
     * Written on this thread when event 2 arrives and read by the timeout task on the handler's
     * thread, hence volatile.
     */
    private volatile boolean mInitSuccess;

    /**
     * Set by getPushMsgType and read right after by replyMsgToServer, so for each message the two
     * must run in that order.
     */
    private JSONObject mJsonObject;
    private InitPushServiceMsgTimeOutTask mInitPushServiceMsgTimeOutTask;

    /**
     * The socket is held weakly, and the loop ends once it is gone or closed.
     */
    ReceiveMsgTask(Context context, Socket socket, PushMsgTask task, Handler handler) {
        mWeakSocket = new WeakReference<>(socket);
        mHandler = handler;
        mPushMsgTask = task;
        mContext = context;
        mPushMsgDistinct = new PushMsgDistinct(mContext);
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        L.i("PushMsg", "Now it's ready to receive msg from server!");
        resetReceiveMsg();

        InputStream inputStream = null;
        int read = 0;
        // One read takes at most 4096 bytes, so a longer frame arrives over several reads and is
        // joined through the leftover buffer.
        byte[] allMsg = new byte[4096];
        Exception exception = null;

        // Posted before the first read, so event 2 must arrive within the configured timeout or
        // the timeout task retries the connection.
        checkInitPushServiceMsgTimeOut();

        try {
            inputStream = mWeakSocket.get().getInputStream();
            while ((mWeakSocket.get() != null) && !mWeakSocket.get().isClosed()) {

                read = inputStream.read(allMsg);
                // End of stream or an interrupt leaves the loop with no exception, and handleExp
                // then builds a SocketException to describe it.
                if (read == -1 || Thread.currentThread().isInterrupted()) {
                    break;
                }

                L.d("PushMsg", "--------------------------- receive a new msg ---------------------------");

                // After this, mReceiveContent holds any leftover followed by the new bytes, and
                // read is their total length.
                read = checkTcpSub(allMsg, read);

                // The event id sits in bytes 1 and 2, so fewer than 3 bytes can't be dispatched
                // and are kept whole. Example: a 2-byte read is kept, and a following 50-byte read
                // makes a 52-byte buffer.
                if (read < 3) {
                    mIsTcpSub = true;
                    mLastReceiveContentSub = Arrays.copyOf(mReceiveContent, read);
                    resetReceiveMsg();
                    continue;
                }

                mReceiveEventId = ByteUtil.big_bytesToInt(new byte[]{mReceiveContent[1], mReceiveContent[2]});
                handleMsgByEventId(mReceiveEventId, read);

                resetReceiveMsg();

                // Handles frames already complete in the leftover without waiting on the socket.
                // Passing 0 makes checkTcpSub use the leftover alone, and a partial leftover stays
                // for the next read.
                while (mIsTcpSub && hasCompleteFrame(mLastReceiveContentSub)) {
                    read = checkTcpSub(allMsg, 0);
                    mReceiveEventId = ByteUtil.big_bytesToInt(new byte[]{mReceiveContent[1], mReceiveContent[2]});
                    handleMsgByEventId(mReceiveEventId, read);
                    resetReceiveMsg();
                }
            }

        } catch (Exception e) {
            // Any exception, including the ConnectException from event 3 and JSON errors, ends the
            // loop and is handled as a disconnect.
            exception = e;
        } catch (Throwable t) {
            L.i("PushMsg", "receive data length : " + read);
            handleExp(inputStream, null);
            // An Error is still handled as a disconnect first, then rethrown to the thread.
            throw t;
        }

        L.i("PushMsg", "receive data length : " + read);

        handleExp(inputStream, exception);
    }

    /**
     * Reports the frame in progress, if any, then closes the stream and asks the task to retry.
     * With no exception given, a SocketException saying nothing could be read is used as the
     * cause.
     */
    public void handleExp(InputStream inputStream, Exception exception) {
        String msg;
        if (exception == null) exception = new SocketException("receive data length is -1 , can't read data!");
        else {
            exception.printStackTrace();
        }

        // Thread.interrupted() also clears the thread's interrupt flag while it tells whether the
        // task was cancelled.
        msg = "It's disconnection ," + (Thread.interrupted() ? " and receive task is cancel " : "") +
                " the error msg is " + mPushMsgTask.getExceptionMsg(exception);

        if (mReceiveEventId > 0)
            PushReporter.reporterGetMsgFail(String.valueOf(mReceiveEventId), Arrays.toString(mReceiveContent), msg);

        releaseIO(inputStream);
        mPushMsgTask.retryAndReporterDisconnected(msg);
    }

    private boolean hasCompleteFrame(byte[] content) {
        // True when the buffer holds the 5-byte header and at least the body length it gives.
        // Example: 9 bytes with a length of 4 gives 9 - 5 = 4, so the frame is whole.
        return content.length >= 5
                && content.length - 5 >= ByteUtil.big_bytesToInt(new byte[]{content[3], content[4]});
    }

    /**
     * 重置一下接收数据
     */
    private void resetReceiveMsg() {
        mReceiveEventId = -1;
        mReceiveContent = new byte[0];
    }

    /**
     * 处理一下TCP拆包
     *
     * @param allMsg  总消息
     * @param length 接收到的消息的长度
     * @return 最终长度
     */
    private int checkTcpSub(byte[] allMsg, int length) {
        L.i("PushMsg", "isTcpSub(是否TCP分包) : " + mIsTcpSub);
        if (mIsTcpSub) {
            mIsTcpSub = false;
            // With length 0 the result is just the leftover.
            mReceiveContent = getTcpSubContent(allMsg, length);
            length = mReceiveContent.length;
        } else {
            mReceiveContent = Arrays.copyOf(allMsg, length);
        }

        if (L.isOpenLog()) {
            L.i("PushMsg", "receive msg length : " + length);
            L.i("PushMsg", "receive msg : " + Arrays.toString(mReceiveContent));
        }
        return length;
    }

    /**
     * 消息类型判断
     *
     * @param eventId eventId
     * @param length  消息长度
     * @throws RemoteException RemoteException
     * @throws ConnectException 连接异常
     * @throws JSONException JSONException
     */
    private void handleMsgByEventId(int eventId, int length) throws RemoteException, ConnectException, JSONException {
        // Event 3 has no body decoded here. Events 1 and 5 only consume their frame through
        // parseContent. Every other id goes through parseReceiveMsgResult.
        switch (eventId) {
            // 心跳回复
            case 1:
                // A null result means the frame was incomplete and has been kept, so a heartbeat
                // reply is only noted once its frame is whole.
                if (parseContent(mReceiveContent, length) == null) break;
                L.i("PushMsg", "Receive keep alive msg from server！");
                mKeepAliveMsg.receiveKeepAliveReplyMsg();
                break;
            // 服务器要求重连
            case 3:
                throw new ConnectException("It's disconnection, because of get restart push service msg from server！");
            // 服务器的回复消息
            case 5:
                L.i("PushMsg", "Receive reply msg from server！");
                // The decoded text is not used, but parsing still consumes the frame and keeps any
                // bytes after it.
                parseContent(mReceiveContent, length);
                break;
            // 离线消息
            case 6:
                L.i("PushMsg", "Receive offline msg from server！");
            // Event 6 logs above and falls through to here.
            default:
                parseReceiveMsgResult(eventId, length);
                break;
        }
    }

    private void parseReceiveMsgResult(int eventId, int length) throws RemoteException, JSONException {
        String receiveStr = parseContent(mReceiveContent, length);
        // Null means the frame is incomplete and has been kept. An empty string, from a zero body
        // length, is still dispatched.
        if (receiveStr == null) return;

        switch (eventId) {
            // 启动确认消息
            case 2:
                handleInitPushServiceMsg(receiveStr);
                break;
            // 离线消息
            case 6:
                handleOfflineData(receiveStr);
                break;
            default:
                // Every id other than 2 and 6 is treated as a push message.
                checkReplyMsgToServer(eventId, receiveStr);
                break;
        }
    }

    /**
     * Runs on the handler thread when the start timeout expires, and does nothing if event 2 has
     * already arrived.
     */
    private class InitPushServiceMsgTimeOutTask implements Runnable {

        @Override
        public void run() {
            if (!mInitSuccess) {
                String errorMsg = "It's connection fail , because of init push service msg time out in 15s , Then will retry to connect.";
                L.e("PushMsg", errorMsg);
                PushUtils.sendPushServiceStatusMsg(mHandler, 258);
                // Reconnects using the connect start time held by the task.
                mPushMsgTask.retryAndReporterConnected(false, errorMsg, mPushMsgTask.getConnectedStartTime());
            }
        }
    }

    private void handleOfflineData(String receiveStr) {
        try {
            PushOfflineDataRsp rsp = EventReporter.GSON.fromJson(receiveStr, PushOfflineDataRsp.class);
            LogUtils.d("PushMsg", "Offline Data : " + rsp);

            ArrayList<PushOfflineDataRsp.OfflineMsg> msgList = rsp.msgList;
            if (msgList != null && !msgList.isEmpty()) {
                // One acknowledgement covers the whole batch, with a list of msg ids filled below.
                PushReplyData pushReplyData = new PushReplyData(mContext, true, new ArrayList<String>(msgList.size()));
                for (PushOfflineDataRsp.OfflineMsg offlineMsg : msgList) {
                    // Entries with no event id or an empty msg are skipped and not acknowledged.
                    if (offlineMsg.eventid > 0 && !TextUtils.isEmpty(offlineMsg.msg)) {
                        try {
                            sendMsgToClient(offlineMsg.eventid, offlineMsg.msg);
                            // The id is added even when sendMsgToClient drops the message as a
                            // repeat, so repeats are still acknowledged.
                            pushReplyData.msgLst.add(new JSONObject(offlineMsg.msg).getString(JSON_MSG_ID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                sendReplyMsg(pushReplyData);
                mPushMsgDistinct.saveContentIdList();
            }
        } catch (Exception e) {
            // A msg that is not JSON or lacks the id field is skipped in the loop. Any other
            // failure stops it, and no reply or save happens for this batch.
            e.printStackTrace();
        }
    }

    /**
     * Reads the body length from bytes 3–4 and returns the body passed through the cipher helper,
     * or null when the frame is incomplete. Any bytes after the body go to the leftover buffer.
     */
    private String parseContent(byte[] allReceiveMsg, int length) {
        // Under 5 bytes the length field is not complete yet, so everything is kept.
        if (length < 5) {
            mIsTcpSub = true;
            mLastReceiveContentSub = Arrays.copyOf(allReceiveMsg, length);
            return null;
        }

        int contentLength = ByteUtil.big_bytesToInt(new byte[]{allReceiveMsg[3], allReceiveMsg[4]});

        int realContentLength = length - 5;
        String result = "";
        // A zero length with bytes after it means the frame has no body and the rest starts the
        // next frame, and the empty string is returned.
        if (contentLength == 0 && realContentLength > 0) {
            mIsTcpSub = true;
            mLastReceiveContentSub = Arrays.copyOfRange(allReceiveMsg, 5, length);
        }
        if (contentLength > 0) {
            // The body is not all here, so the whole frame, header included, is kept and parsed
            // again once joined. Example: a length of 100 with 40 body bytes read returns null.
            if (contentLength > realContentLength) {
                mIsTcpSub = true;
                mLastReceiveContentSub = Arrays.copyOf(allReceiveMsg, length);
                return null;
            }

            // This read holds more than one frame. The bytes after this body are kept, handled at
            // once when they hold a whole frame, else joined in front of the next read. Example: a
            // length of 16 with 30 bytes read keeps the last 9.
            if (contentLength < realContentLength) {
                mIsTcpSub = true;
                mLastReceiveContentSub = Arrays.copyOfRange(allReceiveMsg, contentLength + 5, length);
            }

            byte[] contentByte = new byte[contentLength];
            System.arraycopy(allReceiveMsg, 5, contentByte, 0, contentLength);

            // The body is decoded with the platform default charset and trimmed, while the sender
            // encodes with UTF-8.
            String tmp = new String(contentByte).trim();
            L.i("PushMsg", "before : " + tmp);
            // The same helper SendEventMsgTask uses, with the flag false where sending passes
            // true.
            result = TranslationUtils.aesCipherStrWithoutUrlcode(false, tmp, 48);
            L.i("PushMsg", "after : " + result);
        }
        return result;
    }

    private void checkReplyMsgToServer(int eventId, String receiveStr) throws RemoteException, JSONException {
        // 类型3为单用户消息
        if (getPushMsgType(receiveStr) != 3) {
            replyMsgToServer(eventId, receiveStr, false);
        } else {
            replyMsgToServer(eventId, receiveStr, true);
        }
    }

    private void replyMsgToServer(int eventId, String receiveStr, boolean isSingleUser) throws RemoteException, JSONException {
        // The client gets the message before any acknowledgement. A body without the msg id field
        // throws JSONException, which ends the receive loop.
        sendMsgToClient(eventId, receiveStr);

        String msgId = mJsonObject.getString(JSON_MSG_ID);
        // With an empty msg id no acknowledgement is sent, but the content id list is still saved.
        if (!TextUtils.isEmpty(msgId)) {
            PushReplyData pushReplyData = new PushReplyData(mContext, msgId, isSingleUser);
            L.i("PushMsg", "The event id of msg is " + eventId + " the MsgID is " + msgId + " is MSG_TYPE_SINGLE_USER " + isSingleUser + ", will reply msg to server!");
            sendReplyMsg(pushReplyData);
        }

        try {
            mPushMsgDistinct.saveContentIdList();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendMsgToClient(int eventId, String receiveStr) throws RemoteException {
        // A body with no readable content id is always forwarded, since it can't be checked for
        // repeats.
        String contentId = "";
        try {
            contentId = new JSONObject(receiveStr).getString(JSON_CONTENT_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(contentId) || !mPushMsgDistinct.containts(contentId)) {
            mPushMsgTask.sendMsgToClient(eventId, receiveStr);
        }
    }

    private int getPushMsgType(String receiveStr) throws JSONException {
        mJsonObject = new JSONObject(receiveStr);
        // The type is 1 when the field is missing or null.
        int type = 1;
        if (!mJsonObject.isNull(JSON_MSG_TYPE)) {
            type = mJsonObject.getInt(JSON_MSG_TYPE);
        }

        return type;
    }

    /**
     * Puts the leftover first and the new bytes after it, and also stores the result in
     * mReceiveContent. Example: 3 leftover bytes and a 100-byte read give 103 bytes.
     */
    private byte[] getTcpSubContent(byte[] allReceiveMsg, int recLength) {
        int lastLength = mLastReceiveContentSub.length;

        mReceiveContent = new byte[lastLength + recLength];

        System.arraycopy(mLastReceiveContentSub, 0, mReceiveContent, 0, lastLength);
        System.arraycopy(allReceiveMsg, 0, mReceiveContent, lastLength, recLength);
        return mReceiveContent;
    }

    private void handleInitPushServiceMsg(String receiveStr) throws JSONException {
        // The order matters: mark success, cancel the timeout so it can't drop a good connection,
        // start the heartbeat from this body, tell the task the socket is connected, then request
        // offline data as event 6.
        mInitSuccess = true;
        cancelInitPushServiceMsgTimeOutTask();
        sendKeepAliveMsg(receiveStr);
        mPushMsgTask.onSocketConnectedSuccess();

        sendOfflineDataReq();
    }

    private void sendReplyMsg(PushReplyData pushReplyData) {
        // The acknowledgement goes out as event 5 through PushManager, not by writing to this
        // socket here.
        PushManager.getInstance().sendMsg(new PushMsgSend((short) 5, pushReplyData));
    }

    private void sendOfflineDataReq() {
        L.d("PushMsg", "Request offline data from server !");
        PushManager.getInstance().sendMsg(new PushMsgSend((short) 6, new PushOfflineDataRep(mContext)));
    }

    /**
     * 发送KeepAliveMsg
     *
     * @param receiveStr 消息体
     * @throws JSONException JSONException
     */
    private void sendKeepAliveMsg(String receiveStr) throws JSONException {
        // Any earlier heartbeat object is released before a new one is built from this start
        // reply.
        if (mKeepAliveMsg != null) mKeepAliveMsg.release();
        mKeepAliveMsg = new KeepAliveMsg(this);
        mKeepAliveMsg.init(receiveStr).send();
    }

    /**
     * Cancels the start timeout, releases the heartbeat and hands the socket, which may already be
     * null, to the task for release.
     */
    void release() {
        cancelInitPushServiceMsgTimeOutTask();

        if (mKeepAliveMsg != null) {
            mKeepAliveMsg.release();
        }

        if (mPushMsgTask != null && mWeakSocket != null) {
            mPushMsgTask.releaseLastSocket(mWeakSocket.get());
        }
    }

    private void releaseIO(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查超时时间内是否收到了启动确认消息
     */
    private void checkInitPushServiceMsgTimeOut() {
        // Cancels any earlier timeout first, so only one is pending.
        cancelInitPushServiceMsgTimeOutTask();
        mInitPushServiceMsgTimeOutTask = new InitPushServiceMsgTimeOutTask();
        mHandler.postDelayed(mInitPushServiceMsgTimeOutTask, PushConfig.INIT_PUSH_SERVICE_MSG_TIME_OUT);
    }

    private void cancelInitPushServiceMsgTimeOutTask() {
        if (mInitPushServiceMsgTimeOutTask != null) {
            mHandler.removeCallbacks(mInitPushServiceMsgTimeOutTask);
        }
        // Cleared even when nothing was posted, so a later cancel does nothing.
        mInitPushServiceMsgTimeOutTask = null;
    }


    /**
     * Field names used to read the msg id and msg type from the JSON body.
     */
    private static final String JSON_MSG_ID = "B69A31B5";
    private static final String JSON_MSG_TYPE = "1E9841BA";
    private static final String JSON_CONTENT_ID = "contentid";
}
