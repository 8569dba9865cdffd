/*
 * Small static helpers that start property animations for scale and alpha, a view translation, and
 * build a focus scale animator.
 */
package com.lordara.video.search.utils;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalnotix.ui.utils.VAnimFactory;

public class ViewAnimUtils {

    /**
     * Scales both axes between 1 and scale over 400 ms with an overshoot of tension 2; scaleUp
     * false runs the same range backwards, for example 1.1 back down to 1.
     */
    public static void animateScaleBounce(View view, boolean scaleUp, float scale) {
        float fromScale = 1f;
        float toScale = scale;
        long duration = 400L;
        OvershootInterpolator interpolator = new OvershootInterpolator(2);
        animateScaleBetween(view, scaleUp, fromScale, toScale, duration, interpolator);
    }


    public static void animateScaleBetween(View view, boolean scaleUp,
                                           float fromScale, float toScale, long duration, TimeInterpolator interpolator) {
        // scaleUp picks the direction: true goes from fromScale to toScale, false swaps the ends.
        final float sourceScale = scaleUp ? fromScale : toScale;
        final float destinationScale = scaleUp ? toScale : fromScale;
        animateScaleUniform(view, sourceScale, destinationScale, duration, interpolator);
    }

    public static void animateScaleUniform(View view, float sourceScale, float destinationScale, long duration, TimeInterpolator interpolator) {
        animateScaleXY(view, sourceScale, destinationScale, sourceScale, destinationScale, duration, interpolator);
    }

    public static void animateScaleXY(View view, float sourceScaleX, float destinationScaleX, float sourceScaleY, float destinationScaleY, long duration, TimeInterpolator interpolator) {

        // Each axis is animated only when its start and end differ, so an equal pair on one axis
        // starts only the other axis.
        if (sourceScaleX != destinationScaleX) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", sourceScaleX, destinationScaleX).setDuration(duration);
            if (interpolator != null) {
                animatorX.setInterpolator(interpolator);
            }
            animatorX.start();
        }

        if (sourceScaleY != destinationScaleY) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", sourceScaleY, destinationScaleY).setDuration(duration);
            if (interpolator != null) {
                animatorY.setInterpolator(interpolator);
            }
            animatorY.start();
        }
    }

    /**
     * Passes no interpolator, so the animator keeps its default one.
     */
    public static void fadeAlpha(View view, float sourceAlpha, float destinationAlpha, long duration) {
        animateAlpha(view, sourceAlpha, destinationAlpha, duration, null);
    }

    public static void animateAlpha(View view, float sourceAlpha, float destinationAlpha, long duration, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", sourceAlpha, destinationAlpha).setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }

    public static Animation translateView(View mHoverView, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration, boolean mFillAfter, Interpolator interpolator) {
        // Cancels any view animation still running so the new translation starts from its own
        // fromDelta values.
        mHoverView.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(
                fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        animation.setDuration(duration);
        animation.setFillAfter(mFillAfter);
        // fillAfter keeps the view drawn at the end offset, while its layout position stays
        // unchanged.
        mHoverView.startAnimation(animation);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }

    /**
     * Builds a 1.2 focus scale animator with a 100 ms duration and returns it for the caller to
     * run; this method does not start it.
     */
    public static ValueAnimator createFocusScaleAnim(View view) {
        ValueAnimator scaleAnim = VAnimFactory.createFocusedScaleAnim(view, 1.2F);
        scaleAnim.setDuration(100);
        return scaleAnim;
    }
}
