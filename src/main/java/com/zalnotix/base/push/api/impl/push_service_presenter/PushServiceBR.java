/*
 * Maps broadcasts onto the push service connection: the restart action that
 * PushMsgTask.checkSocketStatus() sends, connectivity changes and screen-on events. Each one
 * becomes a single call on PushMsgServiceConnection.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lordara.base.utils.NetworkUtils;
import com.zalnotix.base.push.api.impl.push_presenter.PushMsgServiceConnection;

public class PushServiceBR extends BroadcastReceiver {
    private PushMsgServiceConnection mPushMsgServiceConnection;

    public PushServiceBR(PushMsgServiceConnection service) {
        mPushMsgServiceConnection = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A null action throws inside this switch, and the catch below prints and drops it,
            // like any other exception from these calls.
            switch (action) {
                /**
                 * 推送服务断开连接，需要重新 初始化Socket，并且重新建立连接
                 */
                case "com.zalnotix.base.push.ACTION_RESTART_PUSH_SERVICE":
                    mPushMsgServiceConnection.restartPushMsg();
                    break;
                /**
                 * 网络变化广播
                 */
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // Connectivity changes are checked against the current state, so a change that
                    // leaves the network up still calls initPushMsg() again.
                    if (NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                        mPushMsgServiceConnection.initPushMsg();
                    } else {
                        //网络断开，停掉本地推送服务
                        mPushMsgServiceConnection.stopPushMsg();
                    }
                    break;
                case Intent.ACTION_SCREEN_ON:
                    //亮屏后检查Socket状态
                    mPushMsgServiceConnection.checkSocketStatus();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
