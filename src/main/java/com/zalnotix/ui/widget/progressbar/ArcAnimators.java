/*
 * Builds endless ObjectAnimators that drive named float properties on any target through setters
 * found by name, such as setTrimPathStart. createIndeterminate plays three of them together for
 * one arc cycle, and createIndeterminateRotation is a separate, slower spin.
 */
package com.zalnotix.ui.widget.progressbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * Endless animators of ArcProgressDrawable: the arc's ends chase each other (trimPathStart,
 * trimPathEnd, trimPathOffset of the path model) while the ring turns (rotation).
 */
final class ArcAnimators {
    /**
     * One arc cycle in milliseconds; the rotation default is five cycles, 6665 ms for 720 degrees.
     */
    private static final int DEFAULT_DURATION = 1333;

    private ArcAnimators() {
    }

    static Animator createIndeterminate(Object target) {
        return createIndeterminate(target, DEFAULT_DURATION);
    }

    static Animator createIndeterminate(Object target, int duration) {
        Path startPath = new Path();
        // Both curves run from (0,0) to (1,1). The start path stays flat for the first half and
        // then rises, while the end path rises in the first half and then stays flat. So the end
        // leads and the arc lengthens, then the start catches up and the arc shortens.
        startPath.lineTo(0.5f, 0);
        startPath.cubicTo(0.7f, 0, 0.6f, 1, 1, 1);
        Path endPath = new Path();
        endPath.cubicTo(0.2f, 0, 0.1f, 1, 0.5f, 1);
        endPath.lineTo(1, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                endless(ObjectAnimator.ofFloat(target, "trimPathStart", 0, 0.75f), duration, new PathInterpolator(startPath)),
                endless(ObjectAnimator.ofFloat(target, "trimPathEnd", 0, 0.75f), duration, new PathInterpolator(endPath)),
                endless(ObjectAnimator.ofFloat(target, "trimPathOffset", 0, 0.25f), duration, new LinearInterpolator()));
        return animatorSet;
    }

    static Animator createIndeterminateRotation(Object target) {
        return createIndeterminateRotation(target, DEFAULT_DURATION * 5);
    }

    static Animator createIndeterminateRotation(Object target, int duration) {
        return endless(ObjectAnimator.ofFloat(target, "rotation", 0, 720), duration, new LinearInterpolator());
    }

    private static ObjectAnimator endless(ObjectAnimator animator, int duration, Interpolator interpolator) {
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        // With INFINITE repeats, these animators and any set holding them never end by themselves,
        // and each repeat restarts from the first value.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }
}
