/*
 * Forces the platform horizontal style through the default style attribute, even when the bar is
 * inflated from XML, and fixes the maximum at 100 so progress reads as a percentage.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal download progress bar (0..100) of the plug-in install screen.
 */
public class WarunProgress extends ProgressBar {

    public WarunProgress(Context context) {
        this(context, null);
    }

    public WarunProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
