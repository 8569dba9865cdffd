/*
 * Supplies Glide request managers and placeholder drawables for image loading. getRequestManager
 * falls back to the application context when the given activity is already destroyed. The
 * placeholder factories wrap a translucent white color and a loading or update-icon bitmap in
 * PlaceholderBitmapDrawable or VPlaceholderDrawable. Bitmaps decoded from resources are kept in
 * two lazily created static caches keyed by resource id, so a decoded bitmap is reused rather than
 * decoded again, and the same Bitmap object is shared by every drawable built from it.
 */
package com.lordara.video.search.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.view.PlaceholderBitmapDrawable;
import com.zalnotix.ui.widget.drawable.VPlaceholderDrawable;

/**
 * Glide加载占位图的工具类
 */
public class PlaceholderUtils {

    /**
     * Holds loading bitmaps keyed by resource id. It is created on first use and never cleared, so
     * entries live as long as the class.
     */
    private static SparseArray<Bitmap> bitmapCache;

    /**
     * A separate cache for update icons, filled only by loadUpdateBitmap.
     */
    private static SparseArray<Bitmap> updateBitmapCache;

    /**
     * 如果context处于活动状态则返回activity的{@link RequestManager}否则返回applicationContext的
     */
    public static RequestManager getRequestManager(Context context) {
        return resolveRequestManager(context);
    }

    /**
     * Calculate and return the right request manager according to the context type
     */
    private static RequestManager resolveRequestManager(Context context) {
        // A null context throws instead of returning a manager. FragmentActivity is tested before
        // Activity, and both branches use the activity itself unless it is destroyed.
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else if (context instanceof FragmentActivity) {
            boolean isDestroyed = isActivityDestroyed((FragmentActivity) context);
            return !isDestroyed ? Glide.with(context) : Glide
                    .with(context.getApplicationContext());
        } else if (context instanceof Activity) {
            boolean isDestroyed = isActivityDestroyed((Activity) context);
            return !isDestroyed ? Glide.with(context) : Glide
                    .with(context.getApplicationContext());
        }
        // Any other context, such as a Service or the application itself, is bound to the
        // application context.
        return Glide.with(context.getApplicationContext());

    }

    /**
     * Check whether the activity is destroyed
     *
     * @param activity the activity to be checked
     *
     * @return true if the activity is destroyed else return false
     */
    @TargetApi(17)
    private static boolean isActivityDestroyed(Activity activity) {
        // Before API 17 isDestroyed is unavailable, so older devices treat every activity as live
        // and always get an activity-bound manager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : false;
    }

    /**
     * 创建加载占位图
     *
     * @param size 占位图尺寸
     */
    public static PlaceholderBitmapDrawable createPlaceholder(int size) {
        // resolveLoadingRes ignores size, so every size yields the default loading bitmap.
        int resId = resolveLoadingRes(size);
        return new PlaceholderBitmapDrawable(placeholderColor, loadBitmapCached(resId));
    }

    /**
     * 创建加载占位图
     */
    public static PlaceholderBitmapDrawable createDefaultPlaceholder() {
        return new PlaceholderBitmapDrawable(placeholderColor, loadBitmapCached(R.drawable
                .loading_default));
    }

    public static Drawable createPlaceholderDrawable(Context context) {
        return createPlaceholderDrawable(context, placeholderColor);
    }

    /**
     * 创建加载占位图
     */
    public static Drawable createPlaceholderDrawable(Context context, int color) {
        return createSizedPlaceholderDrawable(context, color, 0);
    }

    /**
     * 创建加载占位图
     */
    public static Drawable createSizedPlaceholderDrawable(Context context, int color, int resId) {
        // The icon is always the cached default loading bitmap at 120 by 120. The resId argument
        // is passed to VPlaceholderDrawable unchanged and doesn't choose the bitmap.
        return new VPlaceholderDrawable(new BitmapDrawable(context.getResources(), loadBitmapCached(R.drawable.loading_default)), 120, 120, color, resId);
    }

    public static PlaceholderBitmapDrawable createAnimatedPlaceholder() {
        return new PlaceholderBitmapDrawable(placeholderColor, loadBitmapCached(R.drawable.loading_default), true);
    }

    /**
     * 创建指定尺寸的加载占位图
     */
    public static Drawable createSizedPlaceholder(Context context, int limit) {
        int size;
        // Maps the limit to an icon size: up to 85 gives 40, 86 to 120 gives 60, and anything
        // larger gives 90. For example, a limit of 100 gives 60.
        if (limit <= 85) {
            size = 40;
        } else if (limit <= 120) {
            size = 60;
        } else {
            size = 90;
        }
        // Unlike the other factories, this loads a fresh Drawable through Resources and skips the
        // bitmap cache.
        Drawable drawable = context.getResources().getDrawable(R.drawable.loading_default);
        return new VPlaceholderDrawable(drawable, size, size, placeholderColor, 0);
    }

    /**
     * 创建更新小图标
     */
    public static Drawable createUpdateIconDrawable(int size) {
        int resId = resolveUpdateIconRes(size);
        return new PlaceholderBitmapDrawable(placeholderColor, loadUpdateBitmap(resId));
    }

    private static Bitmap loadBitmapCached(int resId) {
        if (bitmapCache == null)
            bitmapCache = new SparseArray<>();
        // A null entry triggers decoding. Because decodeResource returns null on failure, a
        // resource that fails to decode is retried on each call.
        if (bitmapCache.get(resId) == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getContext().getResources(), resId);
            bitmapCache.put(resId, bitmap);
        }
        return bitmapCache.get(resId);
    }

    private static Bitmap loadUpdateBitmap(int resId) {
        if (updateBitmapCache == null)
            updateBitmapCache = new SparseArray<>();
        if (updateBitmapCache.get(resId) == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getContext().getResources(), resId);
            updateBitmapCache.put(resId, bitmap);
        }
        return updateBitmapCache.get(resId);
    }

    private static int resolveLoadingRes(int size) {
        return R.drawable.loading_default;
    }

    private static int resolveUpdateIconRes(int size) {
        // Three buckets: up to 85, 86 to 120, and above 120. A size of 100 picks the middle icon.
        if (size <= 85) {
            return R.drawable.ic_update_55_85;
        } else if (size <= 120) {
            return R.drawable.ic_update_85_120;
        } else {
            return R.drawable.ic_update_120_;
        }
    }

    /**
     * Alpha 20 of 255 makes it about 8% opaque white. Every placeholder uses it unless a color is
     * passed in.
     */
    public final static int placeholderColor = Color.argb(20, 255, 255, 255);

}
