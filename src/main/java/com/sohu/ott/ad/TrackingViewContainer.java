package com.sohu.ott.ad;

import android.content.Context;

/**
 * The view that shows ads and hands control back to the content.
 */
public interface TrackingViewContainer {
    Context getContext();

    TrackingVideoView getTrackingView();

    void onAdStartLoading();

    void onAdStartPlayAdContent();

    void onAdCountDown(int time);

    void playContent();
}
