/*
 * Stand-in for the ad service SDK (com.sohu.ott.ads.sdk), which cannot be had. It serves no ads:
 * every ad request reports that there is no ad. Only the members the project calls are here.
 */
package com.sohu.ott.ads.sdk.model;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTime;
    private final long duration;

    public VideoProgressUpdate(long currentTime, long duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getDuration() {
        return duration;
    }
}
