/*
 * Blurs bitmaps, whole activity screenshots or single view snapshots through one pipeline:
 * downscale by a factor, paint a mask color when it is not fully transparent, then pass the result
 * to an IBlur backend. The backend is chosen once in the static initializer by reflectively
 * calling a factory method, with FakeBlur as the fallback when that throws. Scale, mask color and
 * radius are static defaults read by the shorter blur overloads; setBlurParams,
 * resetBlurParamsToDefault and adjustScaleByScreen change them for all later calls. A scaled copy
 * made along the way is recycled before returning.
 */
package com.zalnotix.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zalnotix.ui.blur.BlurException;
import com.zalnotix.ui.blur.FakeBlur;
import com.zalnotix.ui.blur.IBlur;

import java.lang.reflect.Method;

/**
 * 模糊工具，支持全屏、局部、任意View模糊
 */
public class VBlurUtils {

    private static final String TAG = "UISDK:VBlurUtils";
    /**
     * Verbose timing logs are on only when the Blur tag is loggable at VERBOSE; the check runs
     * once at class load.
     */
    private static final boolean VERBOSE = Log.isLoggable("Blur", Log.VERBOSE);

    /**
     * 缩放比例
     */
    private static final float DEFAULT_SCALE = 0.3f;
    /**
     * Shared scale for every blur call that does not pass one; 0.3 turns a 1000 px side into 300
     * px.
     */
    private static float sScale = DEFAULT_SCALE;

    /**
     * 模糊半径
     */
    private static final int DEFAULT_RADIUS = 16;
    private static int sBlurRadius = DEFAULT_RADIUS;

    /**
     * 覆盖的颜色
     * 如模糊前大图是蓝色的，可选背景为白色的#FFFFFFFF进行颜色覆盖
     */
    private static final int DEFAULT_MASK_COLOR = 0;
    /**
     * A color of 0 has alpha 0, so by default no mask is painted.
     */
    private static int sMaskColor = DEFAULT_MASK_COLOR;

    /**
     * Backend shared by all calls, assigned once by the static initializer.
     */
    private static IBlur sBlur;

    private static final String FACTORY_CLASS = "com.zalnotix.ui.blur.BlurFactory";
    private static final String FACTORY_METHOD = "createBlur";

    static {
        // Runs before any static method of the class, so blur() always sees the value createBlur
        // produced.
        sBlur = createBlur();
    }

    private VBlurUtils() {
    }

    public static void setBlurParams(int maskColor, int blurRadius) {
        // Keeps the current scale and changes only mask color and radius.
        setBlurParams(sScale, maskColor, blurRadius);
    }

    /**
     * Values are taken as given: a scale of 1 or <= 0 later means no resizing, because scaleBitmap
     * skips those values.
     */
    public static void setBlurParams(float scale, int maskColor, int blurRadius) {
        sScale = scale;
        sMaskColor = maskColor;
        sBlurRadius = blurRadius;
    }

    public static void resetBlurParamsToDefault() {
        sScale = DEFAULT_SCALE;
        sMaskColor = DEFAULT_MASK_COLOR;
        sBlurRadius = DEFAULT_RADIUS;
    }

    /**
     * 模糊处理
     *
     * @param image 原始图片
     * @return 模糊后的图片，模糊失败时返回原始图片
     */
    public static Bitmap blur(Bitmap image) {
        return blur(image, sBlurRadius);
    }

    /**
     * 模糊处理
     *
     * @param image  原始图片
     * @param radius 模糊半径，使用该参数而不是默认的半径
     * @return 模糊后的图片，模糊失败时返回原始图片
     */
    public static Bitmap blur(Bitmap image, int radius) {
        return blur(image, sScale, sMaskColor, radius);
    }

    /**
     * 模糊处理
     *
     * @param image     原始图片
     * @param scale     缩放比例
     * @param maskColor 覆盖颜色
     * @param radius    模糊半径，使用该参数而不是默认的半径
     * @return 模糊后的图片，模糊失败时返回原始图片
     */
    public static Bitmap blur(Bitmap image, float scale, int maskColor, int radius) {
        final IBlur blur = sBlur;
        // A null backend can come only from the factory returning null; the call then fails with
        // AssertionError.
        if (blur == null) {
            throw new AssertionError();
        }
        if (VERBOSE) {
            Log.v(TAG, blur + " blur " + image + "[" + image.getWidth() + " x " + image.getHeight() + "] with scale=" + scale
                    + ", maskColor=" + String.format("#%08X", maskColor) + ", radius=" + radius);
        }

        long startTime = 0;
        if (VERBOSE) {
            startTime = SystemClock.elapsedRealtime();
        }

        Bitmap finalImage = image;

        /**
         * 先缩放图片，避免颜色覆盖或模糊处理的数据太大，占用资源和时间
         */
        final Bitmap pendingBlur = VImageUtils.scaleBitmap(image, scale);
        if (VERBOSE) {
            if (pendingBlur != image) {
                Log.v(TAG, "resize to " + pendingBlur + "[" + pendingBlur.getWidth() + " x " + pendingBlur.getHeight() + "] in " + (SystemClock.elapsedRealtime() - startTime) + "ms");
                startTime = SystemClock.elapsedRealtime();
            }
        }
        // finalImage is now either the caller's bitmap (scale 1 or <= 0) or a new scaled copy; the
        // finally block uses that difference to decide whether to recycle.
        finalImage = pendingBlur;

        /**
         * 覆盖颜色
         */
        if (Color.alpha(maskColor) != 0) {
            VImageUtils.drawColor2Bitmap(finalImage, maskColor);
            if (VERBOSE) {
                Log.v(TAG, "paint " + finalImage + "[" + finalImage.getWidth() + " x " + finalImage.getHeight() + "] in " + (SystemClock.elapsedRealtime() - startTime) + "ms");
                startTime = SystemClock.elapsedRealtime();
            }
        }

        /**
         * 模糊
         */
        Bitmap blurImage = finalImage;
        try {
            blurImage = blur.blur(finalImage, radius);
            if (VERBOSE) {
                Log.v(TAG, "blur " + finalImage + "[" + finalImage.getWidth() + " x " + finalImage.getHeight() + "]"
                        + " to " + blurImage + "[" + blurImage.getWidth() + " x " + blurImage.getHeight() + "] in " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            }
        } catch (BlurException e) {
            // On failure the caller's bitmap is returned at its original size.
            Log.w(TAG, "Failed to blur Bitmap.", e);
            /**
             * 模糊失败，直接返回原始数据
             */
            blurImage = image;
        } finally {
            // The scaled copy is recycled on both outcomes; a backend returning finalImage itself
            // would therefore get a recycled bitmap back to the caller.
            if (finalImage != image && !finalImage.isRecycled()) {
                //缩放时生成了新的图片，用完后回收
                if (VERBOSE) {
                    Log.v(TAG, "recycle " + finalImage + "[" + finalImage.getWidth() + " x " + finalImage.getHeight() + "]");
                }
                /**
                 * 回收其他Bitmap
                 */
                finalImage.recycle();
            }
        }

        /**
         * 模糊的图片返回
         */
        return blurImage;
    }

    /**
     * 模糊页面
     */
    public static Bitmap blurActivity(Activity activity) {
        //对整个Activity进行截图
        Bitmap screenshot = VImageUtils.activity2Bitmap(activity);
        // A null capture gives null. The screenshot was created here, so it is recycled once a
        // different blurred bitmap exists; when blur handed back the screenshot itself, as on
        // failure, it is kept.
        if (screenshot != null) {
            Bitmap blur = blur(screenshot);
            if (blur != screenshot && !screenshot.isRecycled()) {
                screenshot.recycle();
            }
            return blur;
        }
        return null;
    }

    /**
     * 模糊View
     */
    public static Bitmap blurView(View view) {
        //对View进行截图
        Bitmap screenshot = VImageUtils.view2Bitmap(view);
        // Same capture and ownership rule as blurActivity, applied to a single view.
        if (screenshot != null) {
            Bitmap blur = blur(screenshot);
            if (blur != screenshot && !screenshot.isRecycled()) {
                screenshot.recycle();
            }
            return blur;
        }
        return null;
    }

    /**
     * 基于屏幕尺寸计算模糊缩放率，使屏幕长边缩放到 300 px
     *
     * @param context 使用模糊的上下文
     * @return 模糊缩放率
     */
    public static float adjustScaleByScreen(Context context) {
        int screenWidth;
        int screenHeight;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            /**
             * 先拿到windowManager的默认显示器
             */
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();

            /**
             * SDK 17 提供了 getRealSize 方法，可以获取包括NavigationBar的全尺寸大小
             */
            Point point = new Point();
            display.getRealSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            /**
             * 通过display metrics获取宽高，这个尺寸是缩减掉NavigationBar的
             */
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        // Makes the longer side 300 px after scaling, e.g. 300 / 1920 = 0.15625 on a 1920x1080
        // screen; the result also replaces sScale for later default blurs.
        sScale = 300f / Math.max(screenWidth, screenHeight);
        return sScale;
    }

    /**
     * 通过反射创建模糊实现，失败时使用 FakeBlur
     *
     * @return 模糊实现
     */
    private static IBlur createBlur() {
        // Any Throwable, such as a missing factory class, a missing method or a
        // ClassCastException, ends in the FakeBlur fallback.
        try {
            final Class<?> factory = Class.forName(FACTORY_CLASS);
            // The factory must expose a public no-argument createBlur, and invoke(null) requires
            // it to be static.
            final Method method = factory.getMethod(FACTORY_METHOD);
            return (IBlur) method.invoke(null);
        } catch (final Throwable e) {
            Log.w(TAG, "Failed to create IBur, we will use a fake blur.", e);
        }
        return new FakeBlur();
    }

}
