/*
 * Stand-in for the native Sofa video player library (com.sohu.sofa.sofaplayer_java), which
 * cannot be had. Only the members the project calls are here.
 */
package com.sohu.sofa.sofaplayer_java;

import android.os.Bundle;

/**
 * Holds the listeners of a player and delivers its events to them.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnStoppedListener mOnStoppedListener;

    public void setOnStoppedListener(OnStoppedListener listener) {
        mOnStoppedListener = listener;
    }

    protected void notifyOnStoped() {
        if (mOnStoppedListener != null) {
            mOnStoppedListener.onStopped(this);
        }
    }

    private OnPreparedListener mOnPreparedListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    protected void notifyOnPrepared() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    private OnCompletionListener mOnCompletionListener;

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    protected void notifyOnCompletion() {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    private OnBufferingUpdateListener mOnBufferingUpdateListener;

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    protected void notifyOnBufferingStart(int type, int bytesPerSec) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingStart(this, type, bytesPerSec);
        }
    }

    protected void notifyOnBufferingUpdate(int percent, int bytesPerSec) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent, bytesPerSec);
        }
    }

    protected void notifyOnBufferingEnd() {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingEnd(this);
        }
    }

    private OnSeekCompleteListener mOnSeekCompleteListener;

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    protected void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    protected void notifyOnSeekRealComplete() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekRealComplete(this);
        }
    }

    private OnErrorListener mOnErrorListener;

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    protected void notifyOnError(int what, int extra) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, what, extra);
        }
    }

    private OnInfoListener mOnInfoListener;

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    protected void notifyOnInfo(int what, int extra, String info) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, what, extra, info);
        }
    }

    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    protected void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen, float ratio, int rotation) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen, ratio, rotation);
        }
    }

    private OnPlayerStateChangedListener mOnPlayerStateChangedListener;

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        mOnPlayerStateChangedListener = listener;
    }

    protected void notifyOnPlayerStateChanged(int oldState, int newState) {
        if (mOnPlayerStateChangedListener != null) {
            mOnPlayerStateChangedListener.onPlayerStateChanged(this, oldState, newState);
        }
    }

    private OnPlayableDurationUpdateListener mOnPlayableDurationUpdateListener;

    public void setOnPlayableDurationUpdateListener(OnPlayableDurationUpdateListener listener) {
        mOnPlayableDurationUpdateListener = listener;
    }

    protected void notifyPlayableDurationUpdate(int duration) {
        if (mOnPlayableDurationUpdateListener != null) {
            mOnPlayableDurationUpdateListener.onPlayableDurationUpdate(this, duration);
        }
    }

    private OnFirstVideoFrameRenderedListener mOnFirstVideoFrameRenderedListener;

    public void setOnFirstVideoFrameRenderedListener(OnFirstVideoFrameRenderedListener listener) {
        mOnFirstVideoFrameRenderedListener = listener;
    }

    protected void notifyOnFirstVideoFrameRendered() {
        if (mOnFirstVideoFrameRenderedListener != null) {
            mOnFirstVideoFrameRenderedListener.onFirstVideoFrameRendered(this);
        }
    }

    private OnFirstAudioFrameRenderedListener mOnFirstAudioFrameRenderedListener;

    public void setOnFirstAudioFrameRenderedListener(OnFirstAudioFrameRenderedListener listener) {
        mOnFirstAudioFrameRenderedListener = listener;
    }

    protected void notifyOnFirstAudioFrameRendered() {
        if (mOnFirstAudioFrameRenderedListener != null) {
            mOnFirstAudioFrameRenderedListener.onFirstAudioFrameRendered(this);
        }
    }

    private OnDidNetworkListener mOnDidNetworkListener;

    public void setOnDidNetworkListener(OnDidNetworkListener listener) {
        mOnDidNetworkListener = listener;
    }

    protected void notifyOnDidNetwork(SofaMediaPlayerMonitor monitor) {
        if (mOnDidNetworkListener != null) {
            mOnDidNetworkListener.onDidNetwork(this, monitor);
        }
    }

    private OnLoopOnceCompletionListener mOnLoopOnceCompletionListener;

    public void setOnLoopOnceCompletionListener(OnLoopOnceCompletionListener listener) {
        mOnLoopOnceCompletionListener = listener;
    }

    protected void notifyOnLoopOnceCompletion() {
        if (mOnLoopOnceCompletionListener != null) {
            mOnLoopOnceCompletionListener.onLoopOnceCompletion(this);
        }
    }

    private OnRecordListener mOnRecordListener;

    public void setOnRecordListener(OnRecordListener listener) {
        mOnRecordListener = listener;
    }

    protected void notifyOnRecordStart() {
        if (mOnRecordListener != null) {
            mOnRecordListener.onRecordStart(this);
        }
    }

    protected void notifyOnRecordCancel() {
        if (mOnRecordListener != null) {
            mOnRecordListener.onRecordCancel(this);
        }
    }

    protected void notifyOnRecordComplete() {
        if (mOnRecordListener != null) {
            mOnRecordListener.onRecordComplete(this);
        }
    }

    protected void notifyOnRecordError(int error) {
        if (mOnRecordListener != null) {
            mOnRecordListener.onRecordError(this, error);
        }
    }

    private OnVideoCodecCreatedListener mOnVideoCodecCreatedListener;

    public void setOnVideoCodecCreatedListener(OnVideoCodecCreatedListener listener) {
        mOnVideoCodecCreatedListener = listener;
    }

    protected void notifyOnVideoCodecCreated() {
        if (mOnVideoCodecCreatedListener != null) {
            mOnVideoCodecCreatedListener.onVideoCodecCreated(this);
        }
    }

    private OnAudioCodecCreatedListener mOnAudioCodecCreatedListener;

    public void setOnAudioCodecCreatedListener(OnAudioCodecCreatedListener listener) {
        mOnAudioCodecCreatedListener = listener;
    }

    protected void notifyOnAudioCodecCreated() {
        if (mOnAudioCodecCreatedListener != null) {
            mOnAudioCodecCreatedListener.onAudioCodecCreated(this);
        }
    }

    private OnMediaRecoveryListener mOnMediaRecoveryListener;

    public void setOnMediaRecoveryListener(OnMediaRecoveryListener listener) {
        mOnMediaRecoveryListener = listener;
    }

    protected void notifyOnMediaRecoveryStart(int reason) {
        if (mOnMediaRecoveryListener != null) {
            mOnMediaRecoveryListener.onMediaRecoveryStart(this, reason);
        }
    }

    protected void notifyOnMediaRecoveryEnd() {
        if (mOnMediaRecoveryListener != null) {
            mOnMediaRecoveryListener.onMediaRecoveryEnd(this);
        }
    }

    private OnScreenshotListener mOnScreenshotListener;

    public void setOnScreenshotListener(OnScreenshotListener listener) {
        mOnScreenshotListener = listener;
    }

    protected void notifyOnScreenshotComplete(String path, int error) {
        if (mOnScreenshotListener != null) {
            if (error == 0) {
                mOnScreenshotListener.onScreenshotComplete(this, path);
            } else {
                mOnScreenshotListener.onScreenshotError(this, path, error);
            }
        }
    }

    // Events the project registers no listener for are dropped.
    protected void notifyOnScreenshotStart() {
    }

    protected void notifyOnPlaySummaryReport(String summary) {
    }

    protected void notifyOnAdaptiveBitrateCanChange(int type) {
    }

    protected void notifyOnVideoDropFrame(String info) {
    }

    protected void notifyOnDidCornetNetwork(String info) {
    }

    protected void notifyOnChangeResolutionStart(int type) {
    }

    protected void notifyOnChangeResolutionCompletion(int type, int result) {
    }

    protected void notifyonChangeResolutionVideoFlushFromKeyFrame(int type) {
    }

    protected void notifyOnUrlWillOpen(int what, Bundle args) {
    }
}
