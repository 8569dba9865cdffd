/*
 * Shows the animator_wa_runblack frame animation and keeps it running only while the view is
 * visible on screen. Attaching and visibility changes re-check isShown to start or stop it, and
 * detaching always stops it. The drawable is cast to AnimationDrawable at every start and stop, so
 * the resource must be a frame animation.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.lordara.video.search.R;

public class WarunImageViewBlack extends AppCompatImageView {
    public WarunImageViewBlack(Context context) {
        this(context, null);
    }

    public WarunImageViewBlack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarunImageViewBlack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors chain here, so the drawable is set before any visibility callback can
        // cast it.
        setImageResource(R.drawable.animator_wa_runblack);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ignored while the view has no parent, such as during construction; the first start comes
        // from onAttachedToWindow.
        if (getParent() == null) return;
        updateAnimation();
    }

    /**
     * 判断是否绘制动画
     */
    private void updateAnimation() {
        // isShown requires this view and every ancestor to be visible and the view to be attached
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
        // Attaching raises no visibility change of its own, so the animation state is re-evaluated
        // here.
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops regardless of visibility so the frames do not keep advancing after detachment.
        super.onDetachedFromWindow();
        ((AnimationDrawable) getDrawable()).stop();
    }
}
