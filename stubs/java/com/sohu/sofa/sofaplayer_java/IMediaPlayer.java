/*
 * Stand-in for the native Sofa video player library (com.sohu.sofa.sofaplayer_java), which
 * cannot be had. Only the members the project calls are here.
 */
package com.sohu.sofa.sofaplayer_java;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IMediaPlayer {
    void setDataSource(String path);

    void setDataSource(SofaDataSource dataSource);

    void setDataSourceWithOptions(SofaDataSource dataSource, SofaMediaPlayerOptions options);

    void prepare();

    void start();

    void stop();

    void pause();

    void seekTo(long msec);

    boolean isAvailable();

    boolean isFindVideo();

    boolean isFindAudio();

    boolean isPlaying();

    boolean isBuffering();

    boolean isRecording();

    boolean isSeeking();

    long getCurrentPosition();

    long getPlayableDuration();

    long getDuration();

    double getCurrentVideoFrameTimestamp();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    float getDisplayAspectRatio();

    boolean isAutoRotate();

    int getVideoRotationDegrees();

    void release();

    void setMute(boolean muted);

    void setBlind(boolean blind);

    void setPlayRate(float rate);

    void setVolumeFactor(float factor);

    void setLoop(int mode);

    void setFsr(boolean enable);

    void setEnableDelogo(boolean enable);

    void setDelogoPos(float x, float y, float w, float h);

    void setSegments(long[] startTimes, int startIndex, int segmentCount);

    void setEnableKugouSurround(boolean enable);

    void setEnableAdaptiveBitrate(boolean enable);

    void startRecord(SofaRecordParams params);

    void cancelRecord();

    void stopRecord();

    void startScreenshot(String path);

    void startScreenshotWithFixedScale(String path, int scale);

    String getDataSourceAndOptionsDescription();

    int getCurrentMediaPlayerStatus();

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder display);

    void forceRender();

    SofaMediaPlayerMonitor syncMonitor();

    int changeResolution(int type, String pid);

    int changeResolutionWithEnableCronet(int type, String pid, boolean enablecronet);

    int getCurrentResolutionType();

    void setCurrentResolutionType(int currentresotype);

    interface OnStoppedListener {
        void onStopped(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingStart(IMediaPlayer mp, int type, long bytesPerSec);

        void onBufferingUpdate(IMediaPlayer mp, int percent, long bytesPerSec);

        void onBufferingEnd(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);

        void onSeekRealComplete(IMediaPlayer mp);
    }

    interface OnErrorListener {
        void onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(IMediaPlayer mp, int what, int extra, String info);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen,
                                float displayAspectRatio, int rotation);
    }

    interface OnPlayerStateChangedListener {
        void onPlayerStateChanged(IMediaPlayer mp, int oldState, int newState);
    }

    interface OnPlayableDurationUpdateListener {
        void onPlayableDurationUpdate(IMediaPlayer mp, long playableDuration);
    }

    interface OnFirstVideoFrameRenderedListener {
        void onFirstVideoFrameRendered(IMediaPlayer mp);
    }

    interface OnFirstAudioFrameRenderedListener {
        void onFirstAudioFrameRendered(IMediaPlayer mp);
    }

    interface OnDidNetworkListener {
        void onDidNetwork(IMediaPlayer mp, SofaMediaPlayerMonitor monitor);
    }

    interface OnLoopOnceCompletionListener {
        void onLoopOnceCompletion(IMediaPlayer mp);
    }

    interface OnRecordListener {
        void onRecordStart(IMediaPlayer mp);

        void onRecordCancel(IMediaPlayer mp);

        void onRecordComplete(IMediaPlayer mp);

        void onRecordError(IMediaPlayer mp, int error);
    }

    interface OnVideoCodecCreatedListener {
        void onVideoCodecCreated(IMediaPlayer mp);
    }

    interface OnAudioCodecCreatedListener {
        void onAudioCodecCreated(IMediaPlayer mp);
    }

    interface OnMediaRecoveryListener {
        void onMediaRecoveryStart(IMediaPlayer mp, int reason);

        void onMediaRecoveryEnd(IMediaPlayer mp);
    }

    interface OnScreenshotListener {
        void onScreenshotComplete(IMediaPlayer mp, String path);

        void onScreenshotError(IMediaPlayer mp, String path, int error);
    }
}
