/*
 * Customizes the dynamic layout's Glide loader. Placeholders come from PlaceholderUtils, sized to
 * the requested height when the load parameters carry a size, and center cropping is added on top
 * of the common request options.
 */
package com.lordara.video.search.dlayout;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.GlideLoader;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;

public class PlaceholderGlideLoader extends GlideLoader {
    @Override
    protected Drawable getPlaceholder(Activity activity, Slot slot, ImageLoader.LoadParams loadParams) {
        Drawable drawable;
        // Only the height is passed for a sized placeholder.
        if (loadParams.hasSize()) {
            drawable = PlaceholderUtils.createSizedPlaceholder(activity, loadParams.height);
        } else {
            drawable = PlaceholderUtils.createPlaceholderDrawable(activity);
        }
        return drawable;
    }

    @Override
    protected RequestOptions onAfterCommonOption(RequestOptions baseOption, Activity activity) {
        // Every request built by this loader gets center cropping after the base options are
        // applied.
        return baseOption.centerCrop();
    }
}
