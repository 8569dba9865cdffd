/*
 * register and unregister pair up a dynamic registration for the PLAY_CONTROL action. The context
 * is stored so unregister can undo it, and unregister does nothing if register was never called or
 * has already been undone.
 */
package com.lordara.video.search.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordara.video.search.business.detail.PlayControlEvent;
import com.lordara.video.search.utils.AppLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收播放控制广播，并通过事件总线转发
 */

public class PlayControlReceiver extends BroadcastReceiver {
    /**
     * Non-null only between register and unregister.
     */
    private Context context;

    public void register(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordara.video.search.PLAY_CONTROL");
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again so any other intent delivered here is ignored.
        if (!"com.lordara.video.search.PLAY_CONTROL".equals(intent.getAction())){
            return;
        }
        // A missing extra becomes -1, so subscribers see -1 for an absent type or value.
        int type = intent.getIntExtra("type", -1);
        int value = intent.getIntExtra("value", -1);

        AppLog.debug("PlayControlReceiver", "type = " + type + ", value = " + value);

        EventBus.getDefault().post(new PlayControlEvent(type, value));
    }
}
