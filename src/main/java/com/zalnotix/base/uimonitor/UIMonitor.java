/*
 * Hooks a Choreographer vsync callback that re-posts itself each frame while playing. Each frame
 * it works out the gap since the previous frame, and warns when more than 30 frame intervals were
 * skipped. stock gives the shared instance, play starts it, and finish stops it and drops the
 * shared instance.
 */
package com.zalnotix.base.uimonitor;

import android.content.Context;
import android.view.Choreographer;

import com.lordara.base.debug.logger.L;

/**
 * Debug monitor of the UI thread: logs the frames skipped between two vsync callbacks.
 */
public class UIMonitor implements Choreographer.FrameCallback {

    private static final String TAG = "UIMonitor";
    /**
     * About one 60 Hz frame in nanoseconds.
     */
    private static final long FRAME_NANOS = 16_666_667L;
    private static UIMonitor sInstance;

    private boolean mPlaying;
    private long mLastFrameNanos;

    /**
     * Lazily creates the shared instance under the class lock.
     */
    public static synchronized UIMonitor stock(Context context) {
        if (sInstance == null) {
            sInstance = new UIMonitor();
        }
        return sInstance;
    }

    public static synchronized void finish() {
        if (sInstance != null) {
            sInstance.mPlaying = false;
            Choreographer.getInstance().removeFrameCallback(sInstance);
            // A later stock call builds a new instance, which starts idle.
            sInstance = null;
        }
    }

    /**
     * Must be called on a looper thread (the main thread).
     */
    public void play() {
        if (!mPlaying) {
            mPlaying = true;
            // Resetting to 0 makes the first frame after play only record its time, so a gap from
            // before play is never counted.
            mLastFrameNanos = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!mPlaying) {
            return;
        }
        if (mLastFrameNanos > 0) {
            // Integer division truncates. A 100 ms gap gives 100,000,000 / 16,666,667 = 5, minus 1
            // = 4. A warning needs at least 32 intervals, about 533 ms.
            long skipped = (frameTimeNanos - mLastFrameNanos) / FRAME_NANOS - 1;
            if (skipped > 30) {
                L.w(TAG, "Skipped " + skipped + " frames on the main thread");
            }
        }
        mLastFrameNanos = frameTimeNanos;
        // Frame callbacks fire once, so re-posting each frame keeps monitoring until mPlaying is
        // false.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
