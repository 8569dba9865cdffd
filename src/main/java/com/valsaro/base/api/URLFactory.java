/*
 * Builds the full request URL for each play API call. base() takes scheme and host from Java
 * system properties, falling back to http and 127.0.0.1. It appends the path and then the partner,
 * platform and device gid, each encoded. Each public method adds its own query parameters after
 * that.
 */
package com.valsaro.base.api;

import com.valsaro.base.utils.Util;
import com.valsaro.partner.DeviceConstant;
import com.valsaro.partner.SettingConstants;

/**
 * Addresses of the partner play API. Host and scheme come from the settings video.api.host and
 * video.api.scheme.
 */
public class URLFactory {

    private static String base(String path) {
        return System.getProperty("video.api.scheme", "http") + "://"
                + System.getProperty("video.api.host", "127.0.0.1") + path
                + "?partner=" + Util.encode(SettingConstants.getInstance().getPartnerNo())
                + "&plat=" + Util.encode(SettingConstants.getInstance().getPlatform())
                + "&gid=" + Util.encode(DeviceConstant.getInstance().getGID());
    }

    public static String filmCheckPermission(String vid, String uid, String gid, long aid, long cid) {
        // The gid passed in is sent as ugid, apart from the device gid that base() adds. Numbers
        // are appended without encoding.
        return base("/film/checkpermission") + "&vid=" + Util.encode(vid) + "&uid=" + Util.encode(uid)
                + "&ugid=" + Util.encode(gid) + "&aid=" + aid + "&cid=" + cid;
    }

    public static String getMKey(String appKey, String uid, String mobile, long aid, long vid,
                                 long tvid, String extra) {
        return base("/film/mkey") + "&appkey=" + Util.encode(appKey) + "&uid=" + Util.encode(uid)
                + "&mobile=" + Util.encode(mobile) + "&aid=" + aid + "&vid=" + vid + "&tvid=" + tvid
                + "&extra=" + Util.encode(extra);
    }

    public static String getPlayInfo(long vid, boolean isDownload, String playFormat) {
        return base("/video/playinfo") + "&vid=" + vid + "&download=" + (isDownload ? 1 : 0)
                + "&h265vers=" + Util.encode(playFormat);
    }

    public static String getSnmMediaCheckUrl() {
        return base("/snm/mediacheck");
    }

    public static String getPlayerConfig() {
        return base("/player/config");
    }

    public static String setDeviceInfo() {
        return base("/device/info");
    }
}
