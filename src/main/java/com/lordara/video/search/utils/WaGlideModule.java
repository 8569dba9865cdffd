/*
 * Registers Glide options for the app so that, unless a request overrides it, images are decoded
 * preferring 32-bit ARGB_8888 bitmaps.
 */
package com.lordara.video.search.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class WaGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // PREFER means Glide may still choose another format where it decides ARGB_8888 cannot be
        // used.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }
}
