/*
 * Builds one outgoing frame and writes it to the socket on the thread that runs this Callable. The
 * frame is the head from PushUtils.getHead for the event id, a 2-byte body length, then the
 * message object's JSON passed through the cipher helper and encoded as UTF-8. A null object sends
 * two zero length bytes and no body. call() returns false when building fails, true after the
 * write is flushed, and rethrows write failures.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import com.lordara.base.utils.ByteUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.push.utils.PushUtils;
import com.zalnotix.base.reporter.EventReporter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 这个类是发送Msg的class
 */
class SendEventMsgTask implements Callable {

    private Socket mSocket;
    private Object mMsgObj;
    private short mEventId;

    public SendEventMsgTask(Socket socket, short eventId, Object msgObj) {
        mSocket = socket;
        mEventId = eventId;
        mMsgObj = msgObj;
    }

    @Override
    public Object call() throws IOException {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        byte[] data = getBuildMsgData(mEventId, mMsgObj);
        if (data == null) {
            return false;
        }
        return sendMsg(data);
    }

    /**
     * 动态拼接
     *
     * @param eventId 消息类型
     * @param msgObj  消息内容
     * @return byte[] 拼接好的byte[]
     */
    private byte[] getBuildMsgData(short eventId, Object msgObj) {

        List<byte[]> byteArrayList = new ArrayList<>();
        byteArrayList.add(PushUtils.getHead(eventId));
        if (msgObj == null) {
            // A zero body length and no body; SendKeepAliveMsgTask sends its heartbeat this way.
            byteArrayList.add(new byte[]{0x00, 0x00});
        } else {
            try {
                String pushMsg = TranslationUtils.aesCipherStrWithoutUrlcode(true, EventReporter.GSON.toJson(msgObj), 48);
                byte[] content = pushMsg.getBytes("utf-8");
                // The length counts encoded bytes, not string characters.
                byte[] contentLength = ByteUtils.short2Bytes((short) content.length);
                byteArrayList.add(contentLength);
                byteArrayList.add(content);
            } catch (Exception e) {
                e.printStackTrace();
                // Any build failure drops the message, and call() returns false.
                return null;
            }
        }

        return ByteUtils.joinByteArrays(byteArrayList);
    }

    /**
     * 发送数据到推送服务器
     *
     * @param data 数据
     */
    private boolean sendMsg(byte data[]) throws IOException {
        OutputStream send = null;
        try {
            send = mSocket.getOutputStream();

            send.write(data);
            send.flush();
            return true;

        } catch (Exception e) {
            // Closing a socket's output stream also closes the socket, so a failed write ends the
            // receive loop as well.
            releaseIO(send);
            e.printStackTrace();
            throw e;
        }
    }

    private void releaseIO(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
