package com.lordara.base.debug;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.lordara.base.utils.TranslationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 调试广播
 */
public class DebugReceiver extends BroadcastReceiver {

    private static final String TAG = "Base-Debug";

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        DebugReceiver receiver = new DebugReceiver();
        filter.addAction(receiver.getShowAppInfoAction());
        filter.addAction(receiver.getPrintAppInfoAction());
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.equals(getShowAppInfoAction(), action)) {
            showAppInfo(context);
        } else if (TextUtils.equals(getPrintAppInfoAction(), action)) {
            printAppInfo(context);
        }
    }

    private String getShowAppInfoAction() {
        return TranslationUtils.aesCipherStr(false, "fnJqCyfATOKP%2FDMEaUOLDui%2Fw9RXVukM8%2Fvq4Xg2KX8%3D", 32);
    }

    private String getPrintAppInfoAction() {
        return TranslationUtils.aesCipherStr(false, "fnJqCyfATOKP%2FDMEaUOLDtu000O6fhwvrHYsX8WImY4%3D", 32);
    }

    private String getAppInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        InputStream fis = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            fis = context.getAssets().open("appinfo.xml");
            inputStreamReader = new InputStreamReader(fis);
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "appinfo.xml open error");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    private void printAppInfo(Context context) {
        Log.d(TAG, getAppInfo(context));
    }

    private void showAppInfo(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("AppInfo")
                .setMessage(getAppInfo(context))
                .create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alertDialog.show();
        }
    }
}
