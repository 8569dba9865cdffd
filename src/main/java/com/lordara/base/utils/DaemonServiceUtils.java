/*
 * Starts the app's background services: a boss service whose class name comes from manifest
 * meta-data with a built-in default, optionally bound as well as started, and DaemonService. Also
 * hands out a "daemon" preference store through the shared SpManager.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.lordara.base.daemon_service.DaemonService;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;

/**
 *  Daemon service interface
 */
public class DaemonServiceUtils {

    public static SharePreferenceUtils getSharePreference(Context context){
        context = context.getApplicationContext();
        // Goes through AppUtils.getSpManager, so the store hangs off the single process-wide
        // SpManager.
        return AppUtils.getSpManager(context).add(context, "daemon", true);
    }

    public static void startBossService(Context context) {
        // Any failure, including a meta-data class name that does not exist, is printed and
        // dropped.
        try {
            Intent bossIntent = new Intent(context, getBossServiceClass(context));
            context.startService(bossIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBindBossService(Context context, ServiceConnection conn, int flags) {
        try {
            Intent bossIntent = new Intent(context, getBossServiceClass(context));
            // Started before binding, so the service keeps running after the connection is
            // unbound.
            context.startService(bossIntent);
            context.bindService(bossIntent, conn, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Class.forName throws ClassNotFoundException when the meta-data names a missing class; both
     * start methods catch it.
     */
    public static Class getBossServiceClass(Context context) throws ClassNotFoundException {
        return Class.forName(
                MetaUtils.getString(context.getApplicationContext(), "boss_service", "com.lordara.base.daemon_service.BossService")
                );
    }

    public static void startDaemonService(Context context) {
        // Uses the application context both for the intent and for the call.
        context.getApplicationContext().startService(new Intent(context.getApplicationContext(), DaemonService.class));
    }

}
