package com.sohu.ott.ad;

import android.content.Context;
import android.graphics.Rect;
import android.widget.VideoView;

/**
 * The system video view ads play on when the local player is chosen.
 */
public class TrackingVideoView extends VideoView {
    public TrackingVideoView(Context context) {
        super(context);
    }

    /**
     * An ad's video never takes key focus: AdvertView keeps it. VideoView asks for focus as it is
     * made, which would take it from the screen once the view is laid out.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    /**
     * Stops any ad still playing here, so the content starts from a stopped view.
     */
    public void setStoppedState() {
        stopPlayback();
    }
}
