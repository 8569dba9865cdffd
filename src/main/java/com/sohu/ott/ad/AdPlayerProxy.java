/*
 * Base ad player that implements the SDK's IVideoAdPlayer on top of abstract playback hooks, keeps
 * a PlaybackState and notifies registered callbacks. start() calls playStart, marks the state
 * PLAYING and fires onPlay once per start/stop cycle. On the first start after a stop it creates a
 * Handler that polls for real progress and arms a 3 second timeout. Stop, completion and error all
 * pass through onStop, which clears the start flag and drops the handler so the next start arms
 * both checks again. Only completion and error notify callbacks.
 */
package com.sohu.ott.ad;

import android.os.Handler;
import android.os.Message;

import com.sohu.ott.ads.sdk.iterface.IVideoAdPlayer;
import com.sohu.ott.ads.sdk.iterface.IVideoAdPlayerCallback;
import com.sohu.ott.ads.sdk.model.VideoProgressUpdate;
import com.valsaro.base.log.SdkLogger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告播放器代理
 */
public abstract class AdPlayerProxy implements IVideoAdPlayer {

    /**
     * What codes for the handler: START_PLAY polls the position until playback moves, and TIME_OUT
     * checks whether anything played after 3 seconds.
     */
    private static final int MESSAGE_START_PLAY = 2;
    private static final int MESSAGE_TIME_OUT = 3;

    private AdPlayerHandler adPlayerHandler;
    protected AdPlayerListener adPlayerListener;

    /**
     * Starts as UNINIT, which isAdPlaying treats as playing.
     */
    protected PlaybackState state = PlaybackState.UNINIT;

    /**
     * Copy-on-write, so a callback may add or remove callbacks while being notified without
     * breaking the loop.
     */
    private List<IVideoAdPlayerCallback> adCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Set on the first start and cleared in onStop, so onPlay fires only once until the proxy is
     * stopped.
     */
    boolean isStarted = false;

    @Override
    public void playAd() {
        start();
    }

    @Override
    public void resumeAd() {
    }

    abstract public void playStart();

    public void start() {
        playStart();
        state = PlaybackState.PLAYING;
        if (!isStarted) {
            isStarted = true;
            for (IVideoAdPlayerCallback videoAdPlayerCallback : adCallbacks) {
                videoAdPlayerCallback.onPlay();
            }
        }

        // The no-argument Handler binds to the Looper of the thread calling start, so start must
        // run on a thread that has one.
        if (null == adPlayerHandler) {
            adPlayerHandler = new AdPlayerHandler(this);
            adPlayerHandler.sendEmptyMessage(MESSAGE_START_PLAY);
            countTimeout();
        }
    }

    @Override
    public void stopAd() {
        SdkLogger.d("stopAd");
        stopPlayback();
    }

    public void stopPlayback() {
        SdkLogger.d("adPlayerProxy stopPlayback");
        playStop();
        onStop();
    }

    abstract public void playStop();


    @Override
    public void onBufferedComplete() {
    }

    /**
     * True when the player reports playing, or the state is PLAYING or UNINIT. A fresh proxy that
     * has loaded nothing therefore counts as playing, while PAUSED and STOPPED do not.
     */
    public boolean isAdPlaying() {
        if (playing()) {
            SdkLogger.d("isPlaying");
            return true;
        } else {
            if (state == PlaybackState.PLAYING) {
                SdkLogger.d("state=PlaybackState.PLAYING");
                return true;
            }
            if (state == PlaybackState.UNINIT) {
                SdkLogger.d("state=PlaybackState.UNINIT");
                return true;
            }
        }
        return false;
    }

    public boolean isAdPaused() {
        return state == PlaybackState.PAUSED;
    }

    @Override
    public void pauseAd() {
        pause();
    }

    public void pause() {
        SdkLogger.d("adPlayerProxy pause");
        pausePlayer();
        state = PlaybackState.PAUSED;
        for (IVideoAdPlayerCallback videoAdPlayerCallback : adCallbacks) {
            videoAdPlayerCallback.onPause();
        }
    }

    abstract public void pausePlayer();

    /**
     * The timeout is cancelled even when already stopped. The rest runs only on the first stop,
     * and dropping the handler makes the next start create a new one.
     */
    private void onStop() {
        SdkLogger.d("adplayerProxy onStop");
        isStarted = false;
        if (null != adPlayerHandler) {
            adPlayerHandler.removeMessages(MESSAGE_TIME_OUT);
        }
        if (state == PlaybackState.STOPPED) {
            return;
        }
        state = PlaybackState.STOPPED;
        if (adPlayerHandler != null) {
            adPlayerHandler.removeCallbacksAndMessages(null);
            adPlayerHandler = null;
        }
    }

    public void onCompletion() {
        SdkLogger.d("AdPlayerProxy onCompletion");
        onStop();
        for (IVideoAdPlayerCallback videoAdPlayerCallback : adCallbacks) {
            videoAdPlayerCallback.onEnded();
        }
    }

    public void onError() {
        SdkLogger.d("AdPlayerProxy onError");
        onStop();
        for (IVideoAdPlayerCallback videoAdPlayerCallback : adCallbacks) {
            videoAdPlayerCallback.onError();
        }
    }

    @Override
    public void addCallback(IVideoAdPlayerCallback iVideoAdPlayerCallback) {
        adCallbacks.add(iVideoAdPlayerCallback);
    }

    /**
     * Null when not playing, and VIDEO_TIME_NOT_READY while the duration is zero or negative, e.g.
     * before the media is prepared.
     */
    @Override
    public VideoProgressUpdate getProgress() {
        if (playing()) {
            int duration = getDuration();
            if (duration <= 0) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            SdkLogger.d("VideoProgressUpdate getCurrentPosition()=" + getCurrentPos() + ",getDuration()=" + duration);
            return new VideoProgressUpdate(getCurrentPos(), duration);
        } else {
            return null;
        }
    }

    public abstract int getDuration();

    @Override
    public void removeCallback(IVideoAdPlayerCallback iVideoAdPlayerCallback) {
        adCallbacks.remove(iVideoAdPlayerCallback);
    }


    public void release(){
        stopPlayback();
    }

    public void setAdPlayerListener(AdPlayerListener adPlayerListener) {
        this.adPlayerListener = adPlayerListener;
    }

    private static class AdPlayerHandler extends Handler {

        /**
         * A weak reference, so pending delayed messages don't keep a released proxy alive;
         * messages for a collected proxy are ignored.
         */
        private WeakReference<AdPlayerProxy> adPlayerProxyWeakReference;

        public AdPlayerHandler(AdPlayerProxy adPlayerProxy) {
            adPlayerProxyWeakReference = new WeakReference<>(adPlayerProxy);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdPlayerProxy adPlayerProxy = adPlayerProxyWeakReference.get();
            if (null != adPlayerProxy){
                if (msg.what == MESSAGE_START_PLAY) {
                    int currentPos = adPlayerProxy.getCurrentPos();
                    // A position above 10 ms counts as real playback: onAdPlay then fires once and
                    // polling stops. Otherwise it polls again in 500 ms, removing any duplicate
                    // poll first.
                    if (currentPos > 10) {
                        if (adPlayerProxy.adPlayerListener != null) {
                            adPlayerProxy.adPlayerListener.onAdPlay();
                        }
                    } else {
                        removeMessages(MESSAGE_START_PLAY);
                        sendEmptyMessageDelayed(MESSAGE_START_PLAY, 500);
                    }
                } else if (msg.what == MESSAGE_TIME_OUT) {
                    int currentPosition = adPlayerProxy.getCurrentPos();
                    // A position still exactly 0 after 3 seconds counts as a failed start. Any
                    // progress at all makes the timeout do nothing.
                    if (currentPosition == 0) {
                        SdkLogger.w("play ad failed in 3s");
                        adPlayerProxy.stopPlayback();
                        if (adPlayerProxy.adPlayerListener != null) {
                            adPlayerProxy.adPlayerListener.onAdPrepareTimeout();
                        }
                    }
                }
            }
        }
    }

    private void countTimeout() {
        SdkLogger.d("start countTimeout");
        // Removing first keeps at most one timeout pending.
        adPlayerHandler.removeMessages(MESSAGE_TIME_OUT);
        adPlayerHandler.sendEmptyMessageDelayed(MESSAGE_TIME_OUT, 3 * 1000);
    }

    abstract public void clearPlayer();

    protected enum PlaybackState {
        STOPPED,
        PAUSED,
        PLAYING,
        UNINIT;
    }
}
