/*
 * A single shared relay that implements both event interfaces and forwards each call to the one
 * play listener and one display listener last set. Setting a new listener replaces the old one,
 * and setting null stops forwarding. Events that arrive while no listener of their kind is set are
 * dropped.
 */
package com.valsaro.base.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.valsaro.base.player.BasePlayer;

/**
 * Passes the player manager's events on to the listeners set here (the player in front).
 */
public class PlayerMessageCenter implements PlayEvent.OnEventListener, DisplayEvent.OnEventListener {
    /**
     * Created eagerly when the class loads, so getInstance returns the same object every time
     * without locking.
     */
    private static final PlayerMessageCenter sInstance = new PlayerMessageCenter();

    private PlayEvent.OnEventListener mPlayListener;
    private DisplayEvent.OnEventListener mDisplayListener;

    public static PlayerMessageCenter getInstance() {
        return sInstance;
    }

    public void setPlayEventListener(PlayEvent.OnEventListener l) {
        mPlayListener = l;
    }

    public void setDisplayEventListener(DisplayEvent.OnEventListener l) {
        mDisplayListener = l;
    }

    @Override
    public void onNotify(int event, int arg1) {
        if (mPlayListener != null) mPlayListener.onNotify(event, arg1);
    }

    @Override
    public void onBuffering(int percent) {
        if (mPlayListener != null) mPlayListener.onBuffering(percent);
    }

    @Override
    public void onError(int what, int extra) {
        if (mPlayListener != null) mPlayListener.onError(what, extra);
    }

    @Override
    public void onDecodeTypeChanged(boolean isHardware, int source, int changeType) {
        if (mPlayListener != null) mPlayListener.onDecodeTypeChanged(isHardware, source, changeType);
    }

    @Override
    public void onVideoSizeChanged(BasePlayer player, int width, int height) {
        // Display events go only to the display listener and play events only to the play
        // listener, so each side can be set or cleared on its own.
        if (mDisplayListener != null) mDisplayListener.onVideoSizeChanged(player, width, height);
    }

    @Override
    public void onRenderVideoFrame(Bitmap bitmap, Rect crop) {
        if (mDisplayListener != null) mDisplayListener.onRenderVideoFrame(bitmap, crop);
    }
}
