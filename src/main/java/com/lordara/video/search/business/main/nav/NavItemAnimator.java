/*
 * Builds, once per view, two reusable animator sets that make a navigation label drop in or lift
 * out: each runs a vertical slide, a fade and a scale together, and they switch the view's
 * visibility at their edges. The view must already carry ViewGroup.MarginLayoutParams when
 * constructed, because its top margin sets the slide distance. show() and hide() cancel the
 * opposite set before starting their own, so the two sets are not left running together.
 */
package com.lordara.video.search.business.main.nav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 导航标签的显示隐藏动画
 */
public final class NavItemAnimator {

    private View view;
    private Animator showAnimator;
    private Animator hideAnimator;

    public NavItemAnimator(View view) {
        this.view = view;
        buildShowAnimator();
        buildHideAnimator();
    }

    private void buildHideAnimator() {
        // The slide covers the top margin plus 5 pixels, so a topMargin of 20 lifts the view 25
        // pixels. The value is fixed when the animator is built and later margin changes are not
        // picked up.
        final int offsetDistance = 5 + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;

        ObjectAnimator rectMoveY = ObjectAnimator.ofFloat(view, "translationY", 0f, -offsetDistance);
        rectMoveY.setDuration(250);
        rectMoveY.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alpha.setDuration(100);
        alpha.setInterpolator(new DecelerateInterpolator());

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f);
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        scale.setDuration(300);
        scale.setInterpolator(new DecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        // The fade ends after 100 ms, the slide after 250 ms and the scale after 300 ms, so the
        // end listener fires at 300 ms.
        set.playTogether(rectMoveY, scale, alpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE keeps the view's layout slot, so neighbours do not
                // shift when it hides.
                view.setVisibility(View.INVISIBLE);
            }
        });
        hideAnimator = set;
    }

    private void buildShowAnimator() {
        final int offsetDistance = 5 + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;

        ObjectAnimator rectMoveY = ObjectAnimator.ofFloat(view, "translationY", -offsetDistance, 0f);
        rectMoveY.setDuration(250);
        rectMoveY.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alpha.setDuration(100);
        alpha.setInterpolator(new DecelerateInterpolator());

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        scale.setDuration(300);
        scale.setInterpolator(new DecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(rectMoveY, scale, alpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Alpha is zeroed before the view becomes visible so it does not flash at full
                // opacity before the first fade frame.
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
        });
        showAnimator = set;
    }

    public void show() {
        // Animator.cancel also delivers onAnimationEnd, so cancelling a running hide marks the
        // view INVISIBLE. The show set's start listener then makes it visible again.
        hideAnimator.cancel();
        // A show already under way is left to finish rather than restarted from its start values.
        if (!showAnimator.isStarted()) {
            showAnimator.start();
        }
    }

    public void hide() {
        showAnimator.cancel();
        if (!hideAnimator.isStarted()) {
            hideAnimator.start();
        }
    }
}
