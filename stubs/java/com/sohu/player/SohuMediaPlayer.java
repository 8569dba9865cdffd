/*
 * Stand-in for the native Sohu media player library (com.sohu.player), which cannot be had.
 * Only the members the project calls are here.
 */
package com.sohu.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The stand-in decodes nothing. A prepared item reports a 1280x720 picture and a duration of
 * DURATION_MS; while playing, its position advances with the main looper's clock (at the set
 * rate), progress is reported every second and completion at the end. Events arrive on the main
 * looper.
 */
public class SohuMediaPlayer {
    public static final int DURATION_MS = 45 * 60 * 1000;

    private static SohuMediaPlayer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SohuMediaPlayerListener mListener;
    private SohuMediaPlayerItem mItem;
    private boolean mPrepared;
    private boolean mPlaying;
    private int mPosition;
    private long mPlayStartClock;
    private float mRate = 1.0f;
    private int mWidth;
    private int mHeight;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            int pos = getPlayPostion();
            if (pos >= DURATION_MS) {
                mPosition = DURATION_MS;
                mPlaying = false;
                if (mListener != null) mListener.onComplete();
                return;
            }
            if (mListener != null) mListener.onUpdatePlayPosition(pos / 1000);
            mHandler.postDelayed(this, 1000);
        }
    };

    public static synchronized SohuMediaPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new SohuMediaPlayer();
        }
        return sInstance;
    }

    public static boolean isSupportSohuPlayer() {
        return true;
    }

    public static void destroyDRMEnvironment() {
    }

    public void setAppFilesPath(String path) {
    }

    public void setPlayListener(SohuMediaPlayerListener listener) {
        mListener = listener;
    }

    public void init(int screenWidth, int screenHeight) {
    }

    public void setDataSource(SohuMediaPlayerItem item) {
        halt();
        mItem = item;
        mPrepared = false;
        mPosition = Math.max(0, Math.min(item.startPos, DURATION_MS));
    }

    public void setDisplay(Object view) {
    }

    public void prepare(int second) {
        prepareAsync(second);
    }

    public void prepareAsync(int second) {
        final SohuMediaPlayerItem item = mItem;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (item == null || item != mItem || mListener == null) {
                    return;
                }
                if (item.path == null || item.path.length() == 0) {
                    mListener.onErrorReport(1, -1);
                    return;
                }
                mPrepared = true;
                mWidth = 1280;
                mHeight = 720;
                mListener.onUpdateDuration(DURATION_MS / 1000);
                mListener.onVideoSizeChanged(mWidth, mHeight);
                mListener.onPrepared();
            }
        });
    }

    public boolean play() {
        if (!mPrepared) {
            return false;
        }
        if (!mPlaying) {
            mPlaying = true;
            mPlayStartClock = SystemClock.uptimeMillis();
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, 1000);
        }
        return true;
    }

    public boolean pause() {
        if (!mPlaying) {
            return false;
        }
        halt();
        return true;
    }

    public boolean stop() {
        halt();
        mPrepared = false;
        return true;
    }

    public void seekTo(int msec) {
        boolean playing = mPlaying;
        halt();
        mPosition = Math.max(0, Math.min(msec, DURATION_MS));
        if (playing) {
            play();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onSeekComplete(0);
            }
        });
    }

    public int getPlayPostion() {
        if (!mPlaying) {
            return mPosition;
        }
        long played = (long) ((SystemClock.uptimeMillis() - mPlayStartClock) * mRate);
        return (int) Math.min(DURATION_MS, mPosition + played);
    }

    public int getDuration() {
        return mPrepared ? DURATION_MS : 0;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public void SetPlaybackRate(float rate) {
        boolean playing = mPlaying;
        halt();
        mRate = rate;
        if (playing) {
            play();
        }
    }

    public int GetCurrentSpeed() {
        return mPlaying ? (int) (mRate * 100) : 0;
    }

    public void release() {
        halt();
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = false;
        mItem = null;
        mListener = null;
    }

    private void halt() {
        if (mPlaying) {
            mPosition = getPlayPostion();
            mPlaying = false;
        }
        mHandler.removeCallbacks(mTick);
    }
}
