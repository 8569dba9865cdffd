/*
 * Builds scale animators for views without starting them: both axes go from the view's current
 * scale to one target. The focused variant picks toScale only for a focused view and 1.0
 * otherwise, so one call both enlarges and restores.
 */
package com.zalnotix.ui.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 动画工厂
 */
public final class VAnimFactory {

    private VAnimFactory() {
    }

    public static ObjectAnimator createScaleAnim(View view, float scale) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), scale),
                PropertyValuesHolder.ofFloat("scaleY", view.getScaleY(), scale));
    }

    public static ObjectAnimator createFocusedScaleAnim(View view, float toScale) {
        float scale = 1.0f;
        if (view.isFocused()) {
            scale = toScale;
        }
        return createScaleAnim(view, scale);
    }

}
