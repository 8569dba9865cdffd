/*
 * Static lookups of the host app through the Application that SNMOTTClient holds, so the SDK must
 * have that application before they are called. The version lookups turn package manager failures
 * into defaults.
 */
package cn.gd.snmottclient.http;

import android.app.Application;
import android.content.pm.PackageInfo;

import cn.gd.snmottclient.SNMOTTClient;
import cn.gd.snmottclient.SNMOTTClientConfig;
import cn.gd.snmottclient.bean.SDKInitParamBean;

/**
 * Facts about the host app, read from the application the SDK was initialised with.
 */
public class AppInfo2 {

    public static SDKInitParamBean getInitParamBean() {
        return SNMOTTClientConfig.getInstance().getInitParam();
    }

    public static String getPackageName() {
        return SNMOTTClient.getInstance().getApplication().getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // A failed lookup gives "" here and 0 in getVersionCode.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    /**
     * The app's name, as the group id is its package.
     */
    public static String getArtifactId() {
        Application app = SNMOTTClient.getInstance().getApplication();
        // loadLabel gives the label from the manifest, or the package name when the app sets none.
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    private static PackageInfo packageInfo() {
        Application app = SNMOTTClient.getInstance().getApplication();
        try {
            // Flags 0 fetch only the basic package info; any failure returns null.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
