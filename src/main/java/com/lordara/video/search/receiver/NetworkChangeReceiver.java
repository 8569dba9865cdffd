/*
 * Posts a new NetworkChangeEvent on the default EventBus for every broadcast received, without
 * checking the intent's action or extras.
 */
package com.lordara.video.search.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordara.video.search.data.event.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetworkChangeEvent());
    }
}
