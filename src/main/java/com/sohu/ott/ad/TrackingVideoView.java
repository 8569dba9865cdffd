package com.sohu.ott.ad;

import android.content.Context;
import android.widget.VideoView;

/**
 * The system video view ads play on when the local player is chosen.
 */
public class TrackingVideoView extends VideoView {
    public TrackingVideoView(Context context) {
        super(context);
    }

    /**
     * Stops any ad still playing here, so the content starts from a stopped view.
     */
    public void setStoppedState() {
        stopPlayback();
    }
}
