/*
 * Declares one factory method that builds a focus scale ValueAnimator for a view and a scale
 * value.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.view.View;

public interface AnimatorCreator {

    ValueAnimator createFocusScaleAnim(View view, float scale);

}
