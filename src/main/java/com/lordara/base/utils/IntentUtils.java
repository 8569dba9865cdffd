/*
 * Intent helpers: checking whether an intent resolves to any activity or to an exported one,
 * asking another component by broadcast to start a given activity, logging an intent's action,
 * component and extras, and turning an implicit service intent into an explicit one when exactly
 * one service matches. canBeUsedToStartActivity logs the intent through printIntentInfo before it
 * queries PackageManager.
 */
package com.lordara.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.lordara.base.debug.logger.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Description intent相关工具类
 */

public class IntentUtils {
    private static final int[] intentCodes = new int[] { 0xB5E9, 0x604A, 0xCB8E, 0xC444, 0xA2C3, 0x6B73, 0x9FD3, 0x7A40};
    public static int[] getIntentCodes() { return intentCodes; }
    private static final String TAG = "IntentUtils";
    private IntentUtils() { }

    /**
     * @param context 上下文
     * @param intent 意图
     * @return true 如果该Intent是可用于启动activity的 ;否则返回false
     */
    public static boolean canBeUsedToStartActivity(Context context, Intent intent) {
        // Only activities matched under MATCH_DEFAULT_ONLY, i.e. those accepting CATEGORY_DEFAULT,
        // are considered; a null intent gives false.
        boolean result = false;
        if(intent != null) {
            printIntentInfo(intent);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : infoList) {
                // A non-exported activity cannot be started by other apps, so at least one
                // exported match is required.
                if (info.activityInfo.exported) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * @param context 上下文
     * @param intent 意图
     * @return true 返回值不为空; 否则返回false
     */
    public static boolean hasCandidate(Context context, Intent intent) {
        boolean result = false;
        if(intent != null) {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Unlike canBeUsedToStartActivity, any match counts here, exported or not.
            result = !infoList.isEmpty();
        }
        return result;
    }

    /**
     * 通过广播请求启动指定组件
     * @param context 上下文
     * @param component 组件对象
     */
    public static void startPrivateActivity(Context context,
                                            ComponentName component) {
        // A null component sends nothing.
        if (component == null) {
            return;
        }

        // The broadcast carries the package under "pkg" and a one-element class list under
        // "classes"; a receiver for this action has to do the actual start.
        Intent start = new Intent("com.lordara.action.START_COMPONENT");
        start.putExtra("pkg", component.getPackageName());
        ArrayList<String> list = new ArrayList<String>(1);
        list.add(component.getClassName());
        start.putStringArrayListExtra("classes", list);
        context.sendBroadcast(start);
    }

    public static void printIntentInfo(Intent intent) {
        if (intent != null) {
            L.d(TAG, "action = " + intent.getAction());
            if (intent.getComponent() != null) {
                ComponentName component = intent.getComponent();
                L.d(TAG, "pkg = " + component.getPackageName());
                L.d(TAG, "cls = " + component.getClassName());
            }
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for(String key : bundle.keySet()) {
                    L.d(TAG, "key = " + key + ", value = " + bundle.get(key));
                }
            }
        }
    }

    /**
     * 将隐式的Intent转换为显式的intent, 使用于启动service
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        // Flags 0 means the query applies no extra filtering.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        // Zero matches or several matches both return null, since no single target can be chosen,
        // e.g. when two apps declare the same action.
        if (null != resolveInfo && resolveInfo.size() == 1) {
            // Get component info and create ComponentName
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);

            // Create a new intent. Use the old one for extras and such reuse
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        }
        return null;
    }
}
