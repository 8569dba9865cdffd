/*
 * Static, process-wide state for the key ("kl") and patch requests: their codes, content, error
 * message and fetch times in milliseconds, plus an update code. Most values live only in memory.
 * The update code is also saved to the HttpSpManager config store, and its getter reloads it from
 * there on each call, so a value saved by an earlier run is still returned.
 */
package com.zalnotix.base.http.request.base.bean;

import com.zalnotix.base.http.sp.HttpSpManager;

public class HttpConfig {

    /**
     * The store key for the update code. setUpdateAppCode and getUpdateAppCode must use the same
     * key, or a saved value would never be read back.
     */
    private static final String UPDATE_APP_CODE = "UPDATE_APP_CODE";

    /**
     * These fields are package-private and static, so other classes in this package can read or
     * write them directly, bypassing the accessors.
     */
    static int klCode;
    static String klContent;
    static String klErrorMsg;
    static long klTime; //单位毫秒
    static long patchTime; //单位毫秒
    static int patchCode;
    static String patchVersion;

    static int updateAppCode;  //更新码



    public static String getKlErrorMsg() {
        return klErrorMsg;
    }

    public static void setKlErrorMsg(String klErrorMsg) {
        HttpConfig.klErrorMsg = klErrorMsg;
    }

    public static String getKlContent() {
        return klContent;
    }

    public static void setKlContent(String klContent) {
        HttpConfig.klContent = klContent;
    }

    //更新钥匙取到的时间
    public static void updateKlTime() {
        klTime = System.currentTimeMillis();
    }

    //更新patch取到的时间
    public static void updatePatchTime() {
        patchTime = System.currentTimeMillis();
    }

    //设置升级码
    public static void setUpdateAppCode( int state ) {
        updateAppCode = state;
        //升级码本地保存
        HttpSpManager.getSpHttpConfig().putIntCommit( UPDATE_APP_CODE, updateAppCode);
    }

    //设置 钥匙 返回码
    public static void setKlCode(int klCode) {
        HttpConfig.klCode = klCode;
    }

    public static long getKlTime() {
        return klTime;
    }

    public static long getPatchTime() {
        return patchTime;
    }

    //返回 更新码
    public static int getUpdateAppCode() {
        // The field is overwritten with the stored value on every call, so a value put straight
        // into the field without setUpdateAppCode is lost here.
        updateAppCode = HttpSpManager.getSpHttpConfig().getInt( UPDATE_APP_CODE);
        return updateAppCode;
    }

    //返回 patch code
    public static int getPatchCode() {
        return patchCode;
    }

    //设置 patch code
    public static void setPatchCode(int patchCode) {
        HttpConfig.patchCode = patchCode;
    }

    //返回 patch version
    public static String getPatchVersion() {
        return patchVersion;
    }

    //设置 patch version
    public static void setPatchVersion(String patchVersion) {
        HttpConfig.patchVersion = patchVersion;
    }

    //返回 钥匙 状态码
    public static int getKlCode() {
        return klCode;
    }
}
