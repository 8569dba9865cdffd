/*
 * Fills a fixed screen-sized rectangle with a radial gradient between two colours given as
 * strings. The centre and radius are given as fractions of that rectangle, and the gradient is
 * built once in the constructor and only painted in draw.
 */
package com.lordara.video.search.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.zalnotix.ui.tvlayout.LayoutRadio;

public class RadialGradientDrawable extends Drawable {

    private final Paint paint;
    private Rect bounds;

    public RadialGradientDrawable(float c_x, float c_y, float radius, String startColor, String endColor) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The drawn rectangle is fixed at construction from LayoutRadio's real width and height,
        // so bounds later given to this drawable do not change what is painted.
        bounds = new Rect(0,0,LayoutRadio.getRealWidth(), LayoutRadio.getRealHeight());
        // c_x and c_y scale the rectangle's width and height, and radius scales its width only;
        // for c_x 0.5 the centre sits halfway across. CLAMP repeats endColor beyond the radius.
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string.
        Shader shader = new RadialGradient(bounds.width()*c_x,bounds.height()*c_y,bounds.width()*radius,
                Color.parseColor(startColor),Color.parseColor(endColor), Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(bounds,paint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
