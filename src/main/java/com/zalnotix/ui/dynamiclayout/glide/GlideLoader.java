/*
 * Implements ImageLoader on top of Glide. generateRequestBuilder turns LoadParams into a Glide
 * request by passing one RequestOptions through a fixed chain of protected steps that subclasses
 * can override. load starts that request into a target that forwards Glide's callbacks to the
 * caller's LoadTarget. The object load returns is the handle that clear expects later.
 */
package com.zalnotix.ui.dynamiclayout.glide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;

public class GlideLoader implements ImageLoader {
    private static final String TAG = "#GlideLoader";
    /**
     * Returned by load instead of a Glide target when building fails. clear ignores it because it
     * is not a Target.
     */
    private static final String GLIDE_ERROR_OBJECT = "Glide-Load-Error";

    @Override
    public Object load(Activity activity, final Slot slot, final LoadParams loadParams, final LoadTarget target) {
        RequestBuilder builder;
        try {
            // Any IllegalArgumentException raised while building the request is logged and turned
            // into the error marker instead of propagating.
            builder = generateRequestBuilder(activity, slot, loadParams);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "can not load image by Glide!", e);
            return GLIDE_ERROR_OBJECT;
        }

        // The returned SimpleTarget is the task handle, and passing it back to clear cancels the
        // load.
        return builder.into(new SimpleTarget<Drawable>() {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                target.onLoadStarted(slot, loadParams, placeholder);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                target.onImageReady(slot, loadParams, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorPlaceholder) {
                target.onLoadFailed(slot, loadParams, errorPlaceholder);
            }
        });
    }

    public RequestBuilder generateRequestBuilder(Activity activity, Slot slot, LoadParams loadParams) {
        RequestBuilder<Drawable> builder = Glide.with(activity)
                .load(loadParams.url);

        // A thumbnail is requested only for fractions strictly between 0 and 1. For example, 0.25
        // requests a quarter-size thumbnail, while 0 or 1 skips it.
        if (0 < loadParams.thumbnail && loadParams.thumbnail < 1) {
            builder = builder.thumbnail(loadParams.thumbnail);
        }

        // Options are applied innermost first: size override, placeholder, error drawable,
        // priority, decode format. onAfterCommonOption comes last, so a subclass can adjust the
        // finished options.
        builder = builder.apply(onAfterCommonOption(
                format(priority(error(placeholder(overrideSize(new RequestOptions(), activity, slot, loadParams),
                        activity, slot, loadParams), activity, slot, loadParams),
                        activity, slot, loadParams), activity, slot, loadParams), activity));
        return builder;
    }

    protected RequestOptions overrideSize(RequestOptions options, Activity activity, Slot slot, LoadParams loadParams) {
        if (loadParams.hasSize()) {
            options = options.override(loadParams.width, loadParams.height);
        }
        return options;
    }

    protected RequestOptions placeholder(RequestOptions options, Activity activity, Slot slot, LoadParams loadParams) {
        if (loadParams.hasPlaceHolder) {
            options = options.placeholder(getPlaceholder(activity, slot, loadParams));
        }
        return options;
    }

    protected RequestOptions error(RequestOptions options, Activity activity, Slot slot, LoadParams loadParams) {
        if (loadParams.hasErrorDrawable) {
            options = options.error(getErrorDrawable(slot, loadParams));
        }
        return options;
    }

    protected RequestOptions priority(RequestOptions options, Activity activity, Slot slot, LoadParams loadParams) {
        // A null priority leaves Glide's default in place, and the check keeps PriorityConverter
        // from switching on null.
        if (loadParams.priority != null) {
            options = options.priority(PriorityConverter.convert(loadParams.priority));
        }
        return options;
    }

    protected RequestOptions format(RequestOptions options, Activity activity, Slot slot, LoadParams loadParams) {
        // Without alpha, the image is decoded as RGB_565, which has no alpha channel.
        if (!loadParams.alpha) {
            options = options.format(DecodeFormat.PREFER_RGB_565);
        }
        return options;
    }

    protected RequestOptions onAfterCommonOption(RequestOptions options, Activity activity) {
        return options;
    }

    /**
     * Returns null by default, so the error and placeholder flags only give a visible drawable
     * when a subclass overrides these methods.
     */
    protected Drawable getErrorDrawable(Slot slot, LoadParams loadParams) {
        return null;
    }

    protected Drawable getPlaceholder(Activity activity, Slot slot, LoadParams loadParams) {
        return null;
    }

    @Override
    public void clear(Activity activity, Slot slot, ImageView imageView, Object glideLoadTask) {
        if (glideLoadTask instanceof com.bumptech.glide.request.target.Target) {
            Glide.with(activity).clear((com.bumptech.glide.request.target.Target<?>) glideLoadTask);
        }
    }

}
