/*
 * Contract for blurring a bitmap by a radius, with failure reported as BlurException.
 */
package com.zalnotix.ui.blur;

import android.graphics.Bitmap;

public interface IBlur {
    /**
     * 对位图进行模糊处理
     */
    Bitmap blur(Bitmap src, float radius) throws BlurException;
}
