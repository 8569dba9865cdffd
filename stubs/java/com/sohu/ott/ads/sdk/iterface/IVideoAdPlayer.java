/*
 * Stand-in for the ad service SDK (com.sohu.ott.ads.sdk), which cannot be had. It serves no ads:
 * every ad request reports that there is no ad. Only the members the project calls are here.
 */
package com.sohu.ott.ads.sdk.iterface;

import com.sohu.ott.ads.sdk.model.VideoProgressUpdate;

/**
 * The player an ad would be played on.
 */
public interface IVideoAdPlayer {
    void loadAd(String url);

    void loadAd(String url, int position);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    void onBufferedComplete();

    boolean playing();

    int getCurrentPos();

    VideoProgressUpdate getProgress();

    void addCallback(IVideoAdPlayerCallback callback);

    void removeCallback(IVideoAdPlayerCallback callback);
}
