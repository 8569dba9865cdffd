/*
 * Base of the progress drawables: it stores alpha, colour filter and tint, and keeps a SRC_IN tint
 * filter in step with the drawable state. draw hands onDraw a canvas translated to the top-left
 * corner of the bounds. Neither alpha nor any filter is applied to the canvas here; they are kept
 * for onDraw, and getColorFilterForDrawing picks the filter.
 */
package com.zalnotix.ui.widget.progressbar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawable of the progress bars: keeps alpha, colour filter and tint, and draws through onDraw in
 * its own bounds' coordinates. An explicit colour filter wins over the tint.
 */
abstract class BaseDrawable extends Drawable {
    protected int mAlpha = 0xFF;
    protected ColorFilter mColorFilter;
    protected ColorStateList mTintList;
    protected PorterDuffColorFilter mTintFilter;

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the value changes; alpha runs from 0 to 255.
        if (mAlpha != alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mColorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        mTintList = tint;
        // updateTintFilter returns true whenever a tint is set, so any non-null tint causes a
        // redraw.
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public boolean isStateful() {
        return mTintList != null && mTintList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The return value tells the framework whether the look changed and a redraw is due.
        return updateTintFilter();
    }

    private boolean updateTintFilter() {
        if (mTintList == null) {
            boolean hadTintFilter = mTintFilter != null;
            mTintFilter = null;
            return hadTintFilter;
        }
        // Transparent is the fallback when the list has no colour for the state. SRC_IN keeps the
        // alpha of the drawn shape and replaces its colour.
        int tintColor = mTintList.getColorForState(getState(), Color.TRANSPARENT);
        mTintFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        return true;
    }

    protected ColorFilter getColorFilterForDrawing() {
        return mColorFilter != null ? mColorFilter : mTintFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds draw nothing.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        // Saving and restoring keeps the translation from leaking to whatever draws afterwards.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        onDraw(canvas, bounds.width(), bounds.height());
        canvas.restoreToCount(saveCount);
    }

    protected abstract void onDraw(Canvas canvas, int width, int height);
}
