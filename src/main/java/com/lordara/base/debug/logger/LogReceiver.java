package com.lordara.base.debug.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordara.base.utils.TranslationUtils;

/**
 * 日志级别广播
 */
public class LogReceiver extends BroadcastReceiver {

    @Keep
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        LogReceiver receiver = new LogReceiver();
        filter.addAction(receiver.getLogAction());
        filter.addAction(receiver.getLogLevelAction());
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            String packageName = null;
            int level = 0;
            boolean keep = false;
            if (TextUtils.equals(action, getLogAction())) {
                String[] strings = bundle.getString("PARAMS", " -0-false").split("-");
                packageName = strings[0];
                level = Integer.parseInt(strings[1]);
                keep = Boolean.parseBoolean(strings[2]);
            } else if (TextUtils.equals(action, getLogLevelAction())) {
                packageName = bundle.getString("PACKAGE_NAME", "");
                level = bundle.getInt("LOG_LEVEL", 0);
                keep = bundle.getBoolean("KEEP", false);
            }

            changeLogLevel(context, packageName, level, keep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeLogLevel(Context context, String packageName, int level, boolean keep) {
        if (TextUtils.equals(context.getPackageName(), packageName)) {
            saveLogLevel(context, level, keep);
            L.setLogLevel(context, level);
            Toast.makeText(context, packageName + "'s logcat mode change to level " + level, Toast.LENGTH_SHORT).show();
        }
    }

    private void saveLogLevel(Context context, int level, boolean keep) {
        SharedPreferences sp = context.getSharedPreferences("log", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (keep) {
            editor.putInt(L.LEVEL_LOG_KEY, level);
        } else {
            editor.clear();
        }
        editor.apply();
    }


    private String getLogLevelAction() {
        return TranslationUtils.aesCipherStr(false, "l5xYgP8sEVwFlk1zWmJo1aKfI974OSTfHTuR7u8vyFM%3D", 48);
    }

    private String getLogAction() {
        return TranslationUtils.aesCipherStr(false, "Iwme%2FoN1I7lB34o7CxyWnsUHY%2Fqt%2Bh9YGAD9LcQrjSQ%3D", 48);
    }

}
