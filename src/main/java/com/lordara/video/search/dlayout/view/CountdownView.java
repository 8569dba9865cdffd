/*
 * Builds the countdown overlay used over media playback: a fixed white label followed by a
 * coloured hint text, both laid out inside the inherited frame. Both constructors end in
 * pollPlayer, so every instance builds its children once, at construction. The hint view is stored
 * in the inherited hintView field, so other code can update the countdown text after construction.
 */
package com.lordara.video.search.dlayout.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.view.MediaPlayerFrameLayout;

/**
 * Countdown view: an ad label followed by the countdown text
 */
public class CountdownView extends MediaPlayerFrameLayout {

    /**
     * Passes null attributes through to the two-argument constructor, so children are built the
     * same way whether the view is created in code or inflated.
     */
    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pollPlayer();
    }

    private void pollPlayer() {
        setBackgroundResource(R.drawable.bg_countdown_view);

        // "广告" label
        TextView tvLabel = new TextView(getContext());
        // Sizes are in raw pixels (COMPLEX_UNIT_PX), so text does not scale with screen density or
        // the user's font setting.
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        tvLabel.setTypeface(Typeface.DEFAULT_BOLD);
        tvLabel.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams paramsLabel = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Children of a FrameLayout stack at the top-left corner, so the left margin alone sets
        // horizontal placement: the label starts at 15 px.
        paramsLabel.setMargins(15, 0, 0, 0);
        tvLabel.setText("广告");
        addView(tvLabel, paramsLabel);

        // Countdown hint text
        hintView = new TextView(getContext());
        // Assigns the inherited hintView field rather than a local, which keeps a handle for later
        // countdown updates; no text is set here.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        hintView.setTypeface(Typeface.DEFAULT_BOLD);
        hintView.setTextColor(0xFFFFBD00); // orange tint for countdown
        FrameLayout.LayoutParams paramsHint = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The 63 px left margin places the hint after the 15 px-offset label, so the two read side
        // by side instead of overlapping.
        paramsHint.setMargins(63, 0, 0, 0);
        addView(hintView, paramsHint);
    }
}
