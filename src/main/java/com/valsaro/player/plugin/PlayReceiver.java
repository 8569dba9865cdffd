/*
 * Forwards play-end and play-interrupt broadcasts to a single IPlayListener, but only when the
 * intent's extra_app_key equals the listener's non-empty app key. Intents that arrive before
 * setPlayListener, or that carry any other action, are dropped. Extras pass through
 * PlayAPI.convert; the is-over flag defaults to false and the start position defaults to 0.
 */
package com.valsaro.player.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 播放相关的监听
 *
 */
final class PlayReceiver extends BroadcastReceiver {
    private IPlayListener mListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // params check
        if (mListener == null || intent == null) {
            return;
        }

        String appKey = intent.getStringExtra("extra_app_key");
        // params check
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mListener.getAppKey())) {
            return;
        }

        // filter message by appKey
        if (!appKey.equals(mListener.getAppKey())) {
            return;
        }

        String action = intent.getAction();
        if ("sohu.intent.action.PLAY_END".equals(action)) {
            // 播放结束监听
            mListener.onPlayEnd(PlayAPI.convert(intent.getExtras()),
                    intent.getBooleanExtra("extra_is_over", false));

        } else if ("sohu.intent.action.PLAY_INTERRUPT".equals(action)) {
            // 播放中断监听
            mListener.onPlayInterrupt(PlayAPI.convert(intent.getExtras()),
                    intent.getIntExtra("extra_start_position", 0));
        }
    }

    /**
     * 设置被触发的监听
     *
     * @param listener
     */
    final void setPlayListener(IPlayListener listener) {
        mListener = listener;
    }
}
