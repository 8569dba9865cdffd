/*
 * Abstract Drawable that runs its subclass's animators as an Animatable: start launches every
 * animator from getAnimators, stop ends them, and isRunning and isStarted report whether any of
 * them is active. While any animator has started, draw invalidates itself after each frame, so the
 * drawable keeps redrawing with the animators' current values until they stop. A null array makes
 * each of these methods do nothing or report false.
 */
package com.zalnotix.ui.widget.progressbar;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;

/**
 * <p>说明：带动画的Drawable，子类需要实现关联的动画仅执行抽象方法{@link #getAnimators()}</p>
 */

public abstract class AnimDrawable extends BaseDrawable implements Animatable {
    /**
     * 获得此动画的关联动画集合
     *
     * @return 关联动画集合
     */
    protected abstract Animator[] getAnimators();

    @SuppressWarnings("ConstantConditions")
    @Override
    public void start() {

        Animator[] animators = getAnimators();
        // Skipped when any animator has already started, so a second start call does not restart
        // them mid-cycle.
        if (animators != null &&
                !isStarted()) {
            for (Animator animator : animators) {
                animator.start();
            }
            // Requests the first frame; from then on draw keeps scheduling redraws while an
            // animator is started.
            invalidateSelf();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void stop() {

        Animator[] animators = getAnimators();
        if (animators == null) {
            return;
        }

        for (Animator animator : animators) {
            // end() moves each animator to its final value instead of leaving it mid-cycle.
            animator.end();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean isRunning() {

        Animator[] animators = getAnimators();
        if (animators == null) {
            return false;
        }

        for (Animator animator : animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    protected boolean isStarted() {

        Animator[] animators = getAnimators();
        if (animators == null) {
            return false;
        }

        for (Animator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final boolean running = isStarted();
        // 动画已开始时持续刷新，以绘制下一帧
        if (running) {
            invalidateSelf();
        }
    }
}
