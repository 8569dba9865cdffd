/*
 * Tells Glide's ListPreloader which slots to preload and how to request their images. For each
 * adapter position, getPreloadItems offers at most the single slot there, and only when it is a
 * VSlot with a known exact size. getPreloadRequestBuilder then picks an image URL from that slot's
 * content data by slot type and builds the request through the shared GlideLoader. The Activity is
 * held weakly, and once it is collected both methods stop producing work.
 */
package com.zalnotix.ui.dynamiclayout.glide;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;
import com.zalnotix.ui.dynamiclayout.slot.ExactSize;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * 为不同布局中的图片资源构建预加载请求，Activity 以弱引用持有
 */
public class DYPreloadModelProvider implements ListPreloader.PreloadModelProvider<Slot> {
    private static final String TAG = "DL:PreloadModelProvider";
    /**
     * Read once at class load, so enabling the Preload log tag afterwards is not picked up by this
     * class.
     */
    private static final boolean VERBOSE = Log.isLoggable("Preload", Log.VERBOSE);
    private WeakReference<Activity> mActivityRef;
    /**
     * Kept by reference, not copied, so positions refer to the list's contents at the time of each
     * call.
     */
    private List<Slot> mData;
    private GlideLoader mGlideLoader;

    public DYPreloadModelProvider(Activity activity, GlideLoader loader, List<Slot> list) {
        mActivityRef = new WeakReference<>(activity);
        mGlideLoader = loader;
        mData = list;
    }

    @Override
    public List<Slot> getPreloadItems(int position) {
        Activity activity = mActivityRef.get();
        if (activity == null || mData == null) {
            return Collections.emptyList();
        }

        // Positions outside the list return nothing instead of throwing IndexOutOfBoundsException.
        if (position < 0 || position >= mData.size()) {
            return Collections.emptyList();
        }

        Slot slot = mData.get(position);
        if (slot instanceof VSlot && slot instanceof ExactSize && ((ExactSize) slot).hasSize()) {
            return Collections.singletonList(slot);
        }
        return Collections.emptyList();
    }

    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(Slot slot) {
        Activity activity = mActivityRef.get();
        if (activity != null && slot instanceof VSlot) {
            return getPreloadRequestBuilder(activity, (VSlot) slot);
        }
        return null;
    }

    protected RequestBuilder<?> getPreloadRequestBuilder(Activity activity, VSlot slot) {
        // Slots without content data still pass getPreloadItems, so this is where they are dropped
        // with a null builder.
        if (slot instanceof ExactSize && ((ExactSize) slot).hasSize() && slot.getContentData() != null) {
            // Layout sizes go through LayoutRadio, the same conversion DYPreloadSizeProvider
            // reports, so the request size agrees with the size provider.
            final int exactWidth = LayoutRadio.rWidthOf(((ExactSize) slot).getWidth());
            final int exactHeight = LayoutRadio.rHeightOf(((ExactSize) slot).getHeight());
            final Bundle contentData = slot.getContentData();
            final String url = getPreloadUrlFromSlot(slot, contentData);
            if (url == null) {
                if (VERBOSE) {
                    Log.w(TAG, "Url of " + slot + " (" + slot.getType() + ") is null, it will not preload");
                }
                return null;
            }

            RequestBuilder<?> requestBuilder = getPreloadRequestBuilder(activity, slot, contentData, url, exactWidth, exactHeight);
            if (VERBOSE) {
                if (requestBuilder != null) {
                    Log.d(TAG, slot + " (" + slot.getType() + ") will preload " + url);
                } else {
                    Log.w(TAG, slot + " (" + slot.getType() + ") failed to generate a builder, it will not preload");
                }
            }
            return requestBuilder;
        }

        if (VERBOSE) {
            Log.w(TAG, slot + " (" + slot.getType() +
                    ") has invalid size or has no content data, it will not preload");
        }
        return null;
    }

    protected RequestBuilder<?> getPreloadRequestBuilder(Activity activity, VSlot slot, Bundle contentData, String url,
                                            int exactWidth, int exactHeight) {
        // Preloads use normal priority and no placeholder or error drawable. Alpha defaults to
        // true when contentData has no alpha flag, and a false value makes GlideLoader decode as
        // RGB_565.
        ImageLoader.LoadParams loadParams = new ImageLoader.LoadParams(url);
        loadParams.width = exactWidth;
        loadParams.height = exactHeight;
        loadParams.priority = Priority.NORMAL;
        loadParams.hasPlaceHolder = false;
        loadParams.hasErrorDrawable = false;

        loadParams.alpha = contentData.getBoolean("alpha", true);
        return mGlideLoader.generateRequestBuilder(activity, slot, loadParams);
    }

    protected String getPreloadUrlFromSlot(VSlot slot, Bundle contentData) {
        // Only these three types have a preload URL. For example, a stateImage slot preloads its
        // imgNormal image, while any other type returns null and nothing is preloaded.
        switch (slot.getType()) {
            case "simpleImage":
                return contentData.getString("img");

            case "stateImage":
                return contentData.getString("imgNormal");

            case "foreground":
                return contentData.getString("background");

            default:
                return null;
        }
    }
}
