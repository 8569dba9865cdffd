/*
 * A singleton that turns play events into LogItems for Logger. vv stores the current parameters
 * and stop clears them. Background and breakoff records are written only while a current play is
 * set. mPaused is set by onPause and onBackGround and cleared by vv, start, stop, release and
 * checkIfPausedAndReset. Buffer timing pairs recBufferBegin with logBufferInfo.
 */
package com.valsaro.base.flows;

import android.os.SystemClock;

import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.LogItem;
import com.valsaro.base.manager.MediaResource;

/**
 * Turns the play flow (vv, load, start, pause, stop, buffering, stalls, user actions) into play
 * log records (type 1; buffering and stalls are play-quality records, type 2).
 */
public class VideoPlayFlow {
    private static VideoPlayFlow sInstance;

    private VideoPlayParam mCurrent;
    private MediaResource.Definition mDefinition;
    private boolean mPaused;
    private boolean mInProcessOfBuffering;
    private long mBufferBegin;

    /**
     * Created lazily, and synchronized so that concurrent first calls share one instance.
     */
    public static synchronized VideoPlayFlow getInstance() {
        if (sInstance == null) {
            sInstance = new VideoPlayFlow();
        }
        return sInstance;
    }

    public void onLogAction(String category, String action) {
        Logger.log(new LogItem(1).put("type", "action").put("category", category).put("action", action));
    }

    public void onLogVV(VideoPlayParam param, int reason) {
        // Stored so that later background and breakoff records can name this play without being
        // passed it.
        mCurrent = param;
        mPaused = false;
        log("vv", param, "reason", String.valueOf(reason));
    }

    public void onLoad(VideoPlayParam param) {
        log("load", param);
    }

    public void onStart(VideoPlayParam param, boolean fromUser) {
        mPaused = false;
        log("start", param, "user", fromUser ? "1" : "0");
    }

    public void onPause(VideoPlayParam param, boolean fromUser, int extra) {
        mPaused = true;
        log("pause", param, "user", fromUser ? "1" : "0", "extra", String.valueOf(extra));
    }

    public void onStop(VideoPlayParam param, boolean fromUser, int extra) {
        mPaused = false;
        log("stop", param, "user", fromUser ? "1" : "0", "extra", String.valueOf(extra));
        // Cleared after logging, so later background or breakoff calls write nothing until the
        // next vv.
        mCurrent = null;
    }

    public void onBackGround() {
        if (mCurrent != null) {
            mPaused = true;
            log("background", mCurrent);
        }
    }

    /**
     * True once if playback was paused by going to the background; the flag is then cleared.
     */
    public boolean checkIfPausedAndReset() {
        boolean paused = mPaused;
        mPaused = false;
        return paused;
    }

    public void logBreakOff() {
        if (mCurrent != null) {
            log("breakoff", mCurrent);
        }
    }

    public void onCatonReported(String info, String position) {
        Logger.log(new LogItem(2).put("type", "caton").put("info", info).put("pos", position));
    }

    public boolean isInProcessOfBuffering() {
        return mInProcessOfBuffering;
    }

    public void setInProcessOfBuffering(boolean finished) {
        mInProcessOfBuffering = finished;
    }

    public void recBufferBegin() {
        mBufferBegin = SystemClock.elapsedRealtime();
    }

    public void logBufferInfo() {
        // Measured in milliseconds of elapsedRealtime, so changes to the wall clock do not affect
        // it. If the start was stamped at 10000 and now is 12500, the record says 2500. It is 0
        // when no start was stamped or after release. The stamp is not cleared here, so a second
        // call measures from the same start.
        long duration = mBufferBegin > 0 ? SystemClock.elapsedRealtime() - mBufferBegin : 0;
        Logger.log(new LogItem(2).put("type", "buffer").put("duration", String.valueOf(duration)));
    }

    public void setCurrentDefinitionTypeToLogItem(MediaResource.Definition definition) {
        // The definition stays attached to all later records until it is set again, and release
        // does not clear it.
        mDefinition = definition;
    }

    public void release() {
        mCurrent = null;
        mPaused = false;
        mInProcessOfBuffering = false;
        mBufferBegin = 0;
    }

    private void log(String event, VideoPlayParam param, String... extras) {
        // param must not be null, or this throws a NullPointerException.
        LogItem item = new LogItem(1).put("type", event).put("playertype", String.valueOf(param.playerType));
        if (param.item != null) {
            item.put("vid", String.valueOf(param.item.getVid())).put("title", param.item.title);
        }
        if (mDefinition != null) {
            item.put("definition", mDefinition.name());
        }
        // Extras are read as key and value pairs, so a trailing key without a value is dropped.
        // For example, ("user","1","extra","0") adds two parameters. A null title is left out
        // because LogItem.put skips null values.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            item.put(extras[i], extras[i + 1]);
        }
        Logger.log(item);
    }
}
