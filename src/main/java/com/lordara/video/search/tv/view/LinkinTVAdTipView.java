package com.lordara.video.search.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tip shown over live TV while an ad plays.
 */
public class LinkinTVAdTipView extends TextView {
    public LinkinTVAdTipView(Context context) {
        this(context, null);
    }

    public LinkinTVAdTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xffffffff);
    }
}
