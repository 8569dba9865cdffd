package com.valsaro.base.widget;

import android.content.Context;

/**
 * The playback controls a system video view can be given.
 */
public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }
}
