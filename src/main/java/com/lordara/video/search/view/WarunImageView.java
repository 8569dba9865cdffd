/*
 * Shows the animator_wa_run frame animation and keeps it running only while the view is actually
 * visible on screen. Attaching and visibility changes re-check isShown to start or stop the
 * animation, and detaching always stops it. Each start and stop casts the drawable to
 * AnimationDrawable, so the resource must be a frame animation.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.lordara.video.search.R;

public class WarunImageView extends AppCompatImageView {
    public WarunImageView(Context context) {
        this(context, null);
    }

    public WarunImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarunImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so the animation drawable is always set before any
        // visibility callback.
        setImageResource(R.drawable.animator_wa_run);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Skips the check while the view has no parent, such as during construction;
        // onAttachedToWindow handles the first start.
        if (getParent() == null) return;
        updateAnimation();
    }

    /**
     * 判断是否绘制动画
     */
    private void updateAnimation() {
        // isShown is true only when this view and all its ancestors are visible and it is attached
        // to a window.
        if (isShown()) {
            ((AnimationDrawable) getDrawable()).start();
        } else {
            ((AnimationDrawable) getDrawable()).stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching does not raise a visibility change, so the state is re-checked here.
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops unconditionally so the animation does not keep running once the view leaves the
        // window.
        super.onDetachedFromWindow();
        ((AnimationDrawable) getDrawable()).stop();
    }
}
