/*
 * Base of the concrete players. Subclasses implement the media calls (source, prepare, start,
 * seek, rate, volume, tracks) and report through the protected listener fields and setPlayState.
 * The state is one private int, changed only through setPlayState and read through the is* checks.
 * Each listener is a plain field that its setter replaces, and unRegisterListeners clears them all
 * at once. The mode and auto-play flag are only stored here for subclasses to read.
 */
package com.valsaro.base.player;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.valsaro.base.widget.VideoView;

import java.io.IOException;

/**
 * Common base of the players. It keeps the play state and the listeners. States: 0 stopped,
 * 1 preparing, 2 prepared, 3 paused, 4 playing, 5 completed. Types: 0 system, 1 Sohu, 3 Sofa.
 */
public abstract class BasePlayer {

    /**
     * Starts at 0, so a new player counts as stopped.
     */
    private int mPlayState = 0;
    /**
     * Set by a subclass through setType; stays 0 until then.
     */
    private int mType;
    /**
     * Protected so subclasses read them directly; mAutoPlay stays true until setAutoPlay(false) is
     * called.
     */
    protected int mMode = 0;
    protected boolean mAutoPlay = true;

    /**
     * Each slot holds one listener: a later setter call replaces the earlier one, and null clears
     * it.
     */
    protected OnBufferedListener mOnBufferedListener;
    protected OnCatonAnalysisListener mOnCatonAnalysisListener;
    protected OnCompletionListener mOnCompletionListener;
    protected OnErrorListener mOnErrorListener;
    protected OnPreparedListener mOnPreparedListener;
    protected OnRenderVideoFrameLisener mOnRenderVideoFrameLisener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;
    protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    protected OnStateChangedListener mOnStateChangedListener;
    protected OnVideoViewBuildListener mOnVideoViewBuildListener;
    protected OnDecodeTypeChangeListener mOnDecodeTypeChangeListener;
    protected OnInfoListener mOnInfoListener;

    /**
     * play and setDataSource take the same source, start, type, decode-type and DRM values; play
     * also takes isAsync.
     */
    public abstract void play(String uri, int start, int videoType, boolean isAsync, int decodeType, int isDRM)
            throws IOException;

    public abstract void setDataSource(String url, int startPos, int type, int decodeType, int isDRM)
            throws IOException;

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void prepare(int second) throws IOException;

    public abstract void prepareAsync(int second);

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void seekTo(int msec);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void release();

    public abstract void reset();

    public abstract int setPlayRate(float rate);

    public abstract int getCurrentSpeed();

    public abstract int getVolume();

    public abstract void selectAudioTrack(int index);

    public abstract void setAudioStreamType(int streamType);

    public abstract void setVolume(Float left, Float right);

    /**
     * Shortcut that always notifies the state listener.
     */
    protected void setPlayState(int state) {
        setPlayState(state, true);
    }

    /**
     * The state listener hears of a change only when notify is set.
     */
    protected void setPlayState(int state, boolean notify) {
        // The state is stored before the listener runs, so getPlayState called inside
        // onStateChanged already returns the new value.
        mPlayState = state;
        // With no listener set, a change is silent even when notify is true.
        if (notify && mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(this, state);
        }
    }

    public int getPlayState() {
        return mPlayState;
    }

    /**
     * Each check compares the state with fixed values, so a state outside 0 to 5 makes every one
     * of them false.
     */
    public boolean isPreparing() {
        return mPlayState == 1;
    }

    public boolean isPrepared() {
        return mPlayState == 2;
    }

    public boolean isPaused() {
        return mPlayState == 3;
    }

    public boolean isPlaying() {
        return mPlayState == 4;
    }

    /**
     * A completed player counts as stopped too.
     */
    public boolean isStopped() {
        return mPlayState == 0 || mPlayState == 5;
    }

    protected void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Only stored here; what the mode changes depends on the subclass.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public void setOnBufferedListener(OnBufferedListener l) {
        mOnBufferedListener = l;
    }

    public void setOnCatonAnalysisListener(OnCatonAnalysisListener l) {
        mOnCatonAnalysisListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnRenderVideoFrameLisener(OnRenderVideoFrameLisener l) {
        mOnRenderVideoFrameLisener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        mOnStateChangedListener = l;
    }

    public void setOnVideoViewBuildListener(OnVideoViewBuildListener l) {
        mOnVideoViewBuildListener = l;
    }

    public void setOnDecodeTypeChangeListener(OnDecodeTypeChangeListener l) {
        mOnDecodeTypeChangeListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    /**
     * After this, setPlayState and the subclasses' callbacks reach no listener until the setters
     * are called again.
     */
    protected void unRegisterListeners() {
        mOnBufferedListener = null;
        mOnCatonAnalysisListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnPreparedListener = null;
        mOnRenderVideoFrameLisener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnStateChangedListener = null;
        mOnVideoViewBuildListener = null;
        mOnDecodeTypeChangeListener = null;
        mOnInfoListener = null;
    }

    public interface OnBufferedListener {
        void onBuffered(BasePlayer player, int percent);
    }

    public interface OnCatonAnalysisListener {
        void onReportCatonInfo(String info);
    }

    public interface OnCompletionListener {
        void onCompletion(BasePlayer player);
    }

    /**
     * The only callback that returns a value: onError hands a boolean back to the player that
     * raised the error.
     */
    public interface OnErrorListener {
        boolean onError(BasePlayer player, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(BasePlayer player);
    }

    /**
     * Same shape as DisplayEvent.OnEventListener.onRenderVideoFrame, so a frame and its crop can
     * be passed on unchanged.
     */
    public interface OnRenderVideoFrameLisener {
        void onRenderVideoFrame(Bitmap bitmap, Rect crop);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(BasePlayer player);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(BasePlayer player, int width, int height);
    }

    public interface OnStateChangedListener {
        void onStateChanged(BasePlayer player, int state);
    }

    /**
     * Same method as PlayEvent.OnVideoViewBuildListener but a separate type, so an object of one
     * does not serve as the other unless it implements both.
     */
    public interface OnVideoViewBuildListener {
        void onBuild(VideoView videoView);
    }

    public interface OnDecodeTypeChangeListener {
        void onDecodeTypeChange(int decodeType);
    }

    public interface OnInfoListener {
        void onInfo(BasePlayer player, int what, int extra);
    }
}
