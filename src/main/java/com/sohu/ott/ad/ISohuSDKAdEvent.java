package com.sohu.ott.ad;

/**
 * Receives the ad life-cycle events.
 */
public interface ISohuSDKAdEvent {
    void adsLoaded();

    void adsPlayTime(int time);

    void adsStarted();

    void adsPaused();

    void adsResumed();

    void adsCompleted();
}
