/*
 * IBlur that never returns a bitmap: each call throws BlurException, sending callers down their
 * failure path.
 */
package com.zalnotix.ui.blur;

import android.graphics.Bitmap;

public class FakeBlur implements IBlur {
    @Override
    public Bitmap blur(Bitmap src, float radius) throws BlurException {
        throw new BlurException("FakeBlur");
    }
}
