/*
 * A ColorDrawable whose setColorFilter, below API 21, writes the filter straight into the
 * superclass's private paint, which it reaches by reflection, while API 21 and up use the normal
 * ColorDrawable path. If the field cannot be read, the filter is dropped without error.
 */
package com.zalnotix.ui.widget.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import java.lang.reflect.Field;

public class ColorDrawableCompat extends ColorDrawable {

    public ColorDrawableCompat() {
        super();
    }

    public ColorDrawableCompat(int color) {
        super(color);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Paint paint = reflectPaint();
            // A null paint means reflection failed, so the filter is skipped rather than throwing.
            if (paint != null) {
                paint.setColorFilter(colorFilter);
            }
        } else {
            super.setColorFilter(colorFilter);
        }
    }

    /**
     * 反射获取{@link ColorDrawable#mPaint}
     * 仅在v21以下使用反射以兼容不同版本手机在setColorFilter情况下的展示效果
     */
    private Paint reflectPaint() {
        try {
            Field mPaint = ColorDrawable.class.getDeclaredField("mPaint");
            mPaint.setAccessible(true);
            return (Paint) mPaint.get(this);
        } catch (Exception e) {
            // 反射失败时返回null
        }
        // Any reflection failure, such as a missing or inaccessible field, ends here.
        return null;
    }
}
