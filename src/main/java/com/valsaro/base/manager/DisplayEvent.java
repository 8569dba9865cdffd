/*
 * Declares the callback through which a player's video size changes and rendered frames with their
 * crop rectangle reach a listener.
 */
package com.valsaro.base.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.valsaro.base.player.BasePlayer;

/**
 * Picture events of the player manager.
 */
public class DisplayEvent {
    public interface OnEventListener {
        void onVideoSizeChanged(BasePlayer player, int width, int height);

        void onRenderVideoFrame(Bitmap bitmap, Rect crop);
    }
}
