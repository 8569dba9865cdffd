package com.lordara.video.search.data.bean;

import java.util.HashMap;

/**
 * An app install started from a slot, kept until the package is installed.
 */
public class AppInstallBean {
    public String appName;
    public String pkgName;
    public int version;
    public HashMap<String, Object> reportData;

    public AppInstallBean(String appName, String pkgName, int version, HashMap<String, Object> reportData) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.version = version;
        this.reportData = reportData;
    }
}
