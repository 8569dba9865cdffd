package com.zalnotix.ui.tvlayout;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Something a DecorationContainer draws under or over its children.
 */
public interface Decoration {
    void drawIt(Canvas canvas);

    boolean isBelowView();

    void setDrawableCallback(Drawable.Callback cb);

    void invalidateSelf();

    boolean isWrapperOf(Drawable realDrawable);
}
