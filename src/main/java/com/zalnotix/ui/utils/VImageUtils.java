/*
 * Bitmap helpers: paint a color over a mutable bitmap, resize by a factor, render drawables and
 * views into new bitmaps, capture an activity's decor view or the whole screen, and decode a
 * resource at a reduced sample size. View capture picks a path by API level: from Android P it
 * draws the view onto a fresh canvas, before that it copies the drawing cache and falls back to
 * canvas drawing when no cache is available. Screen capture calls a platform screenshot method by
 * reflection and returns null on any exception.
 */
package com.zalnotix.ui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

public class VImageUtils {

    private static final String TAG = "UISDK:utils";

    /**
     * 将颜色填充进Bitmap中
     */
    public static Bitmap drawColor2Bitmap(Bitmap image, int overlayColor) {
        // An immutable bitmap comes back untouched; the same object is returned in both cases.
        if (image.isMutable()) {
            Canvas canvas = new Canvas(image);
            /**
             * draw colour to this bitmap
             */
            canvas.drawColor(overlayColor);
        }
        return image;
    }

    /**
     * 将图片缩放
     */
    public static Bitmap scaleBitmap(Bitmap image, float scale) {
        Bitmap result = image;
        // Zero, negative values and 1 return the input object itself, so callers compare
        // references to learn whether a copy was made. A 1000x500 image at scale 0.3 becomes
        // 300x150, with filtering.
        if (!(scale <= 0) && scale != 1) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            /**
             * 缩放并过滤
             */
            result = Bitmap.createBitmap(
                    image,
                    0, 0,
                    image.getWidth(),
                    image.getHeight(),
                    matrix,
                    true);
        }
        return result;
    }

    /**
     * drawable -> bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // Uses the intrinsic size; Bitmap.createBitmap throws for a width or height <= 0, as with
        // drawables that report -1.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables need no alpha channel, so they get the 2-byte RGB_565 config; all
        // others get ARGB_8888.
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * view -> bitmap
     *
     * @param view 截图的控件
     * @return 截图结果
     */
    public static Bitmap view2Bitmap(View view) {
        Bitmap bitmap = null;
        // From P the canvas path is used directly; older versions try the drawing cache first and
        // draw onto a canvas only when that yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bitmap = view2BitmapSDK24(view);
        } else {
            bitmap = view2BitmapSDK19(view);
            if (bitmap == null) {
                bitmap = view2BitmapByCanvas(view);
            }
        }
        return bitmap;
    }

    /**
     * 通过画布绘制获取View的截图，View的宽或高不大于0时返回null
     */
    private static Bitmap view2BitmapByCanvas(View view) {
        int w = view.getWidth(), h = view.getHeight();
        // A view that has not been laid out has size 0, so it gives null rather than an exception
        // from createBitmap.
        if (w <= 0 || h <= 0) {
            Log.w(TAG, "[VImage]view size is " + w + "x" + h + ", can not get it's bitmap by canvas");
            return null;
        }
        Bitmap result =
                Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        /**
         * 利用bitmap生成画布
         */
        Canvas canvas = new Canvas(result);
        /**
         * 把view中的内容绘制在画布上
         */
        view.draw(canvas);
        return result;
    }

    private static Bitmap view2BitmapSDK19(View view) {
        /**
         * 取得DrawingCache，设置drawingCache
         */
        view.setDrawingCacheEnabled(true);
        // The cache belongs to the view. Bitmap.createBitmap(Bitmap) may return its source
        // unchanged, so the cache is recycled only when a distinct copy was made.
        Bitmap duplicate = view.getDrawingCache();
        Bitmap result = null;
        if (duplicate != null) {
            result = Bitmap.createBitmap(duplicate);
            if (duplicate != result) {
                if (!duplicate.isRecycled()) {
                    /**
                     * 回收其他Bitmap
                     */
                    duplicate.recycle();
                }
            }
        } else {
            Log.w(TAG, "[VImage]fail to get drawing cache from view, can not get it's bitmap");
        }
        // Caching is switched off on both the success and the failure path.
        view.setDrawingCacheEnabled(false);
        return result;
    }

    private static Bitmap view2BitmapSDK24(View view) {
        return view2BitmapByCanvas(view);
    }

    /**
     * Activity->bitmap
     */
    public static Bitmap activity2Bitmap(Activity activity) {
        Bitmap result = null;
        Window window = activity.getWindow();
        // A missing window or decor view gives null instead of a capture.
        if (window == null) {
            return result;
        }
        /**
         * 获取decorView，即当前窗口的最底部View
         */
        View decorView = window.getDecorView();
        if (decorView == null) {
            return result;
        }
        return view2Bitmap(decorView);
    }

    /**
     * 获取当前屏幕的截图
     */
    @SuppressLint("PrivateApi")
    public static Bitmap screenshot() {
        Bitmap result = null;
        try {
            Class<?> clazz;
            // The class holding the screenshot method is picked by API level: SurfaceControl from
            // KitKat, Surface before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                clazz = Class.forName("android.view.SurfaceControl");
            } else {
                clazz = Class.forName("android.view.Surface");
            }

            // Captures at the system display metrics size; a missing class or method, or a failed
            // invoke, is logged and leaves null.
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;

            Method method;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From P a seven-argument overload is called with an empty Rect, the display size,
                // three zero ints and true.
                method = clazz.getMethod("screenshot", Rect.class, int.class, int.class, int.class, int.class, boolean.class, int.class);
                result = (Bitmap) method.invoke(null, new Rect(), w, h, 0, 0, true, 0);
            } else {
                method =
                        clazz.getMethod("screenshot", int.class, int.class);
                result = (Bitmap) method.invoke(null, w, h);
            }
        } catch (Exception e) {
            Log.w(TAG, "[VImage]fail to get screenshot as " + e.getMessage());
        }
        return result;
    }

    /**
     * 根据要求大小解析图片
     */
    public static Bitmap decodeResourceForSpecifySize(Context context, int resId, int reqWidth,
                                                      int reqHeight) {
        return decodeResourceForSpecifySize(context.getResources(), resId, reqWidth, reqHeight);
    }

    public static Bitmap decodeResourceForSpecifySize(Resources res, int resId, int reqWidth,
                                                      int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        /**
         * 设置为true则只解析图片尺寸，不会分配内存空间
         */
        options.inJustDecodeBounds = true;
        // The return value of this bounds pass is ignored; only the sizes written into options are
        // used.
        BitmapFactory.decodeResource(res, resId, options);

        /**
         * 获得采样率
         */
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        /**
         * 通过设置后options的inSampleSize，然后再次进行调用解析图片
         */
        options.inJustDecodeBounds = false;
        // Second pass decodes pixels at the chosen sample size; BitmapFactory treats values <= 1
        // as 1 and may round others down to a power of two.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Takes the smaller rounded ratio so one side stays near its request. Example: 4000x3000
        // with a 1000x1000 request gives ratios 4 and 3, so 3. A side under half its request
        // rounds to 0, which the decoder treats like 1.
        if (width > reqWidth || height > reqHeight) {
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

}
