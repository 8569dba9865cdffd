/*
 * Schedules heartbeats on the receive task's Handler. init reads the interval, and send posts a
 * SendKeepAliveMsgTask after that interval. check posts a CheckKeepAliveMsgTask, which fails the
 * connection unless receiveKeepAliveReplyMsg records a reply within CHECK_KEEP_ALIVE_TIME. Both
 * tasks are kept and reused, so removeCallbacks, which matches by instance, can cancel the pending
 * post before rescheduling.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.push.api.impl.PushConfig;

import org.json.JSONException;
import org.json.JSONObject;

class KeepAliveMsg {

    private SendKeepAliveMsgTask mSendKeepAliveMsgTask;
    private CheckKeepAliveMsgTask mCheckKeepAliveMsgTask = new CheckKeepAliveMsgTask(this);
    private long mKeepAliveTime;

    ReceiveMsgTask mReceiveMsgTask;

    KeepAliveMsg(ReceiveMsgTask receiveMsgTask) {
        this.mReceiveMsgTask = receiveMsgTask;
    }

    KeepAliveMsg init(String keepAliveInitJsonData) throws JSONException {
        mKeepAliveTime = 0;
        // A missing or non-positive "keepalive" falls back to PushConfig.KEEP_ALIVE_TIME:
        // {"keepalive":30000} gives 30000 ms, while {"keepalive":0} or no key gives the default;
        // text that is not valid JSON throws JSONException to the caller.
        if (!TextUtils.isEmpty(keepAliveInitJsonData)
                && !new JSONObject(keepAliveInitJsonData).isNull("keepalive")) {
            mKeepAliveTime = new JSONObject(keepAliveInitJsonData).getLong("keepalive");
        }

        mKeepAliveTime = mKeepAliveTime > 0 ? mKeepAliveTime : PushConfig.KEEP_ALIVE_TIME;

        L.i("PushMsg", "Success to connect，the keepalive interval is "
                + mKeepAliveTime + " ms , and time out is  "
                + PushConfig.CHECK_KEEP_ALIVE_TIME + " ms !");

        return this;
    }

    KeepAliveMsg send() {
        // Cancelling first leaves a single pending heartbeat even when send is called repeatedly.
        cancelSendKeepAliveMsg();

        mSendKeepAliveMsgTask = mSendKeepAliveMsgTask == null ?
                new SendKeepAliveMsgTask(this) : mSendKeepAliveMsgTask;
        getHandler().postDelayed(mSendKeepAliveMsgTask, mKeepAliveTime);
        return this;
    }

    void receiveKeepAliveReplyMsg() {

        mCheckKeepAliveMsgTask.mHasGetKeepAliveMsg.set(true);
        L.d("PushMsg", "Get keep alive msg reply from server ："
                + mCheckKeepAliveMsgTask.mHasGetKeepAliveMsg);
    }

    KeepAliveMsg check() {
        cancelCheckKeepAliveMsg();

        mCheckKeepAliveMsgTask = mCheckKeepAliveMsgTask == null ?
                new CheckKeepAliveMsgTask(this) : mCheckKeepAliveMsgTask;
        // Reset before posting, so a reply from an earlier round cannot satisfy this timeout.
        mCheckKeepAliveMsgTask.mHasGetKeepAliveMsg.set(false);
        getHandler().postDelayed(mCheckKeepAliveMsgTask, PushConfig.CHECK_KEEP_ALIVE_TIME);
        return this;
    }

    void release() {
        cancelTask();
        // With the tasks nulled, the next send or check builds fresh instances.
        mSendKeepAliveMsgTask = null;
        mCheckKeepAliveMsgTask = null;
    }

    private Handler getHandler() {
        return mReceiveMsgTask.mHandler;
    }

    private void cancelTask() {
        cancelSendKeepAliveMsg();
        cancelCheckKeepAliveMsg();
    }

    private void cancelCheckKeepAliveMsg() {
        if (mCheckKeepAliveMsgTask != null) {
            getHandler().removeCallbacks(mCheckKeepAliveMsgTask);
        }
    }

    private void cancelSendKeepAliveMsg() {
        if (mSendKeepAliveMsgTask != null) {
            getHandler().removeCallbacks(mSendKeepAliveMsgTask);
        }
    }
}
