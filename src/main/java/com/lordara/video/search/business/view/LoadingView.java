/*
 * Shows a looping frame animation as this image view's background, started from every constructor
 * and stopped and released when the view leaves its window.
 */
package com.lordara.video.search.business.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lordara.video.search.R;

public class LoadingView extends AppCompatImageView {

    public AnimationDrawable animation;

    public LoadingView(Context context) {
        super(context);
        startAnimation();
    }

    /**
     * Requires R.drawable.loading to be an AnimationDrawable, otherwise the cast throws
     * ClassCastException; each call replaces both the background and the held animation.
     */
    public final void startAnimation() {
        this.setBackgroundResource(R.drawable.loading);
        animation = (AnimationDrawable) this.getBackground();
        animation.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null after an earlier detach, so a second detach does nothing.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAnimation();
    }

}
