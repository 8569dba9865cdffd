package com.sohu.ott.ad;

/**
 * Hears the ad player's play start, preparation timeout and play time.
 */
public interface AdPlayerListener {
    void onAdPlay();

    void onAdPrepareTimeout();

    void onAdPlayTime(int time);
}
