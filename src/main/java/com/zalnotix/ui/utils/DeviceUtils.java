/*
 * Static helpers that query device traits through Android system services, Build and the system
 * display metrics, and that read or write the ValueAnimator global duration scale by reflection on
 * its private sDurationScale field. Nothing is cached, so each call queries again.
 */
package com.zalnotix.ui.utils;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 是否为移动设备
     */
    public static boolean isMobilePhone(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service also counts as a phone; only a device that reports
        // PHONE_TYPE_NONE is treated as non-phone.
        if (telManager == null || telManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }
        return false;
    }

    /**
     * 是否支持OpenGL ES2.0
     */
    public static boolean isSupportGLES20(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES
            // 2.0, and any later version also passes.
            return configurationInfo.reqGlEsVersion >= 0x20000;
        }
        return false;
    }

    /**
     * Reads the system Resources display metrics, so no Context is needed; the result is in
     * pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获取ValueAnimator设定的默认时长因子
     */
    public static float getValueAnimatorGlobalDurationScale() {
        // -1 is what callers get when the field lookup or read throws; every exception is
        // swallowed.
        float originScale = -1.0F;
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            // The field is static, so it is read with a null instance and unboxed from Float.
            return (Float) field.get(null);
        } catch (Exception e) {
        }
        return originScale;
    }

    /**
     * 设置ValueAnimator的默认时长因子
     */
    public static boolean setValueAnimatorGlobalDurationScale(float durationScale) {
        // Stays true only when every reflection step completes; any exception turns the result
        // into false.
        boolean result = true;
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            field.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            field.set(null, durationScale);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
