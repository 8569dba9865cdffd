/*
 * Tells the scroll preloader which image to fetch for a slot and how to request it. Picture,
 * corner and cornerTitle slots, and pure slots when the request is built, use the "img" media
 * extra in a center-cropped RGB_565 Glide request at the preload size. Other types use the base
 * provider. DynamicLayoutFragment.attachPreloadProvider creates it with the adapter's slot list.
 */
package com.lordara.video.search.dlayout;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.DYPreloadModelProvider;
import com.zalnotix.ui.dynamiclayout.glide.GlideLoader;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;

import java.util.List;

class SlotPreloadModelProvider extends DYPreloadModelProvider {

    SlotPreloadModelProvider(Activity activity, GlideLoader glideLoader, List<Slot> slotDataList) {
        super(activity, glideLoader, slotDataList);
    }

    @Override
    protected String getPreloadUrlFromSlot(VSlot slot, Bundle mediaExtras) {
        // Picture, corner and cornerTitle slots take their URL from the "img" extra; every other
        // type, "pure" included, uses the base lookup.
        switch (slot.getType()) {
            case "picture":
            case "corner":
            case "cornerTitle":
                return mediaExtras.getString("img");
            default:
                return super.getPreloadUrlFromSlot(slot, mediaExtras);
        }
    }

    @Override
    protected RequestBuilder<?> getPreloadRequestBuilder(Activity activity, VSlot slot, Bundle mediaExtras,
                                                         String imageUrl, int width, int height) {
        RequestBuilder<?> requestBuilder;
        switch (slot.getType()) {
            case "picture":
            case "corner":
            case "pure":
            case "cornerTitle": {
                // The URL is read from "img" directly, not from the imageUrl argument. A missing
                // or empty value returns null and builds no request for this slot.
                final String url = mediaExtras.getString("img");
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                // override decodes at the preload size. RGB_565 uses 2 bytes per pixel instead of
                // 4, so a 300x200 image takes 120,000 bytes instead of 240,000.
                requestBuilder = Glide.with(activity).load(url).apply(RequestOptions.centerCropTransform().format(
                        DecodeFormat.PREFER_RGB_565).override(width, height));
                break;
            }
            default:
                requestBuilder = super.getPreloadRequestBuilder(activity, slot, mediaExtras, imageUrl, width, height);
                break;
        }
        return requestBuilder;
    }
}
