/*
 * AdPlayerProxy backed by an Android VideoView. loadAd makes the view visible and posts the
 * setVideoPath call through delayHandler. The view then prepares, onPrepared starts playback, and
 * 300 ms later the handler invokes the OnPreparedCallback. Because playback begins in onPrepared,
 * playStart does nothing and start() only updates state, callbacks and progress checks.
 * clearPlayer detaches the listener and callback and drops the view and handler.
 */
package com.sohu.ott.ad;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.utils.StbCompatUtils;

import java.lang.ref.WeakReference;

public class AdPlayerProxySystem extends AdPlayerProxy implements MediaPlayer.OnPreparedListener {

    VideoView videoView;

    public void setOnPreparedCallback(OnPreparedCallback onPreparedCallback) {
        this.onPreparedCallback = onPreparedCallback;
    }

    OnPreparedCallback onPreparedCallback;

    /**
     * delayHandler is always null at this point, so each proxy gets its own handler on the
     * constructing thread's Looper.
     */
    public AdPlayerProxySystem(VideoView videoView) {
        this.videoView = videoView;
        videoView.setOnPreparedListener(this);
        if (delayHandler == null) {
            delayHandler = new DelayHandler(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoView != null) {
            videoView.start();
            // Message 0 is the only what code this handler uses, and clearPlayer removes it.
            delayHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    @Override
    public void pausePlayer() {
        videoView.pause();
    }

    @Override
    public void resumeAd() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void playStop() {
        if (videoView != null) {
            videoView.setVisibility(View.INVISIBLE);
            videoView.stopPlayback();
        }
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public void loadAd(String url) {
        if (videoView == null) {
            SdkLogger.w("videoView is null");
            return;
        }
        try {
            videoView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                SdkLogger.d("loadAd,url=" + url);
            }

            // The delay is 200 ms only when the manufacturer check and a compat check for one
            // model both match. Other devices post with 0 ms, so setVideoPath still runs on a
            // later loop pass, not inside loadAd.
            boolean mInDevice_U807 = Build.MANUFACTURER.equals("Skyworth") && StbCompatUtils.isSkyworth8S6114K();
            boolean needDelayTask = mInDevice_U807;

            delayHandler.postDelayed(new InnerRunnable(this, url), needDelayTask ? 200 : 0);
        } catch (Exception e) {
            SdkLogger.w("should not be here,e=" + e.getMessage());
            stopPlayback();
            if (adPlayerListener != null) {
                adPlayerListener.onAdPrepareTimeout();
            }
        }
    }

    @Override
    public void loadAd(String url, int position) {
        // Unlike the one-argument overload, sets the path at once and seeks, with no null check or
        // visibility change.
        videoView.setVideoPath(url);
        videoView.seekTo(position);
    }

    /**
     * AdPlayerManager calls this on release. UNINIT makes isAdPlaying return true again.
     */
    public void resetState() {
        state = PlaybackState.UNINIT;
    }

    public void setStoppedState() {
        state = PlaybackState.STOPPED;
    }

    @Override
    public boolean playing() {

        if (videoView != null) {
            try {
                return videoView.isPlaying();
            } catch (IllegalStateException e) {
                SdkLogger.e("mediaPlayer in invalid state", e);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getCurrentPos() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        // Returning 0 once the view is cleared makes the base timeout check see no progress.
        return 0;
    }

    @Override
    public void clearPlayer() {
        videoView.setOnPreparedListener(null);
        onPreparedCallback=null;
        videoView = null;
        delayHandler.removeMessages(0);
        delayHandler=null;
    }

    @Override
    public void playStart() {
    }

    DelayHandler delayHandler;

    private static class DelayHandler extends Handler {
        WeakReference<AdPlayerProxySystem> adPlayerProxySystemWeakReference;

        public DelayHandler(AdPlayerProxySystem adPlayerProxySystem) {
            adPlayerProxySystemWeakReference = new WeakReference<>(adPlayerProxySystem);
        }

        @Override
        public void handleMessage(Message msg) {
            AdPlayerProxySystem adPlayerProxySystem = adPlayerProxySystemWeakReference.get();
            if (adPlayerProxySystem != null){
                if (adPlayerProxySystem.onPreparedCallback != null) {
                    adPlayerProxySystem.onPreparedCallback.onPrepared();
                }
            }

        }
    }

    public interface OnPreparedCallback {
        void onPrepared();
    }


    /**
     * A weak reference, so a pending load doesn't keep a released proxy alive. The URL is captured
     * when the runnable is posted.
     */
    private static class InnerRunnable implements  Runnable{
        private WeakReference<AdPlayerProxySystem> mWrapper;
        private String mUrl;

        InnerRunnable(AdPlayerProxySystem proxySystem,String url){
            mWrapper = new WeakReference<>(proxySystem);
            mUrl = url;
        }

        @Override
        public void run() {
            AdPlayerProxySystem proxySystem = mWrapper.get();
            if (proxySystem == null){
                return;
            }
            SdkLogger.d("setVideoPath,url=" + mUrl);
            proxySystem.videoView.setVideoPath(mUrl);
        }
    }
}
