package com.lordara.video.search.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import com.zalnotix.ui.widget.drawable.VPlaceholderDrawable;

/**
 * Loading placeholder: the bitmap at its own size, centred on a background of the given colour.
 * The animated one pulses while it is drawn.
 */
public class PlaceholderBitmapDrawable extends VPlaceholderDrawable {

    private static final long PULSE_MILLIS = 1200L;

    private final boolean animated;

    public PlaceholderBitmapDrawable(int color, Bitmap bitmap) {
        this(color, bitmap, false);
    }

    public PlaceholderBitmapDrawable(int color, Bitmap bitmap, boolean animated) {
        super(new BitmapDrawable(Resources.getSystem(), bitmap), bitmap == null ? 0 : bitmap.getWidth(),
                bitmap == null ? 0 : bitmap.getHeight(), color, 0);
        this.animated = animated;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!animated) {
            super.draw(canvas);
            return;
        }
        // Alpha runs 96..255..96 once per PULSE_MILLIS.
        float phase = (SystemClock.uptimeMillis() % PULSE_MILLIS) / (float) PULSE_MILLIS;
        int alpha = 96 + (int) (159 * (1 - Math.abs(2 * phase - 1)));
        int save = canvas.saveLayerAlpha(getBounds().left, getBounds().top, getBounds().right,
                getBounds().bottom, alpha);
        super.draw(canvas);
        canvas.restoreToCount(save);
        invalidateSelf();
    }
}
