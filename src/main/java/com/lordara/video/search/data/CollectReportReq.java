/*
 * Builds the form POST that reports a video collect event to the report host from WaServer over
 * HTTPS. The constructor gathers device data (ID, MAC addresses, IP, version, channel), login data
 * when a session is valid, and the video and album IDs. It adds each as a form field, blanking the
 * fields this report does not use. The report is retried up to three times.
 */
package com.lordara.video.search.data;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.video.search.data.comm.WaPostRequest;
import com.lordara.video.search.data.comm.WaServer;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.DeviceIdUtils;
import com.zalnotix.base.http.request.BaseRequest;

import java.util.Map;

public class CollectReportReq extends WaPostRequest {


    public CollectReportReq(String eventType, Context context, String videoId, String plId, String plName) {
        super();
        // Taken when the request is built, in milliseconds, so the collect time reflects
        // construction, not sending.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String versionName = PackageUtils.getVersionName(context);
        String channel = AppUtils.getChannel(context);
        String ip = NetworkUtils.getIpAddress(context);
        // Login fields default to empty strings and are filled only for a valid session, so the
        // form always has these keys.
        String loginType = "";
        String userName = "";
        String mobile = "";
        if (UserSession.isSessionValid()) {
            // A saved login type of "1" is reported as "WX"; any other value is reported as
            // "phone".
            loginType = UserSession.getSavedLoginType().equals("1") ? "WX" : "phone";
            userName = UserSession.getUsername();
            mobile = UserSession.getLoginPhoneWholeCached();
        }
        // For example, channel "abc" and version "1.2.0" give "PT=snm&CHID=abc&APP_VER=1.2.0".
        final String qua = "PT=snm&CHID=" + channel + "&APP_VER=" + versionName;
        String guid = DeviceIdUtils.getDeviceId(context);
        String ethernet = NetworkUtils.getEthernetMac(context);
        String wifi = NetworkUtils.getWifiMac(context);
        // An empty Wi-Fi MAC becomes the all-zero address, so wifiMac is never blank.
        if (TextUtils.isEmpty(wifi)) {
            wifi = "00:00:00:00:00:00";
        }
        // The Ethernet MAC wins unless it is all zeros; in that case the Wi-Fi MAC, itself
        // possibly all zeros, is used.
        String mac = ethernet.equals("00:00:00:00:00:00") ? wifi : ethernet;
        this.addPostFormData("guid", guid);
        this.addPostFormData("mac", mac);
        this.addPostFormData("wifiMac", wifi);
        this.addPostFormData("eventType", eventType);
        this.addPostFormData("videoType", "点播");
        this.addPostFormData("videoId", videoId);
        this.addPostFormData("albumId", plId);
        this.addPostFormData("albumName", plName);
        // The playlist, room and generic id/name fields are not used for this event type, but they
        // are still sent empty so the form keeps a fixed set of keys.
        this.addPostFormData("playListId", "");
        this.addPostFormData("playListName", "");
        this.addPostFormData("room", "");
        this.addPostFormData("roomName", "");
        this.addPostFormData("id", "");
        this.addPostFormData("name", "");
        this.addPostFormData("loginType", loginType);
        this.addPostFormData("loginAccount", userName);
        this.addPostFormData("displayname", mobile);
        this.addPostFormData("collectTime", timeStamp);
        this.addPostFormData("ip", ip);
        this.addPostFormData("qua", qua);
        // Up to three retries; the same timestamp is kept on each retry because it was set once
        // above.
        this.setMaxRetry(3);
    }


    @Override
    public BaseRequest addPostFormData(String key, String value) {
        return super.addPostFormData(key, value);
    }

    @Override
    public BaseRequest addPostFormMap(Map<String, String> form) {
        return super.addPostFormMap(form);
    }

    @Override
    protected String getDomainName() {
        return WaServer.getSohuReportServer();
    }


    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public int reqType() {
        return 0;
    }


    @Override
    public String getApi() {
        return "/api/sync/appCollect";
    }

    @Override
    protected String getSecondDomainName() {
        return "";
    }


    private static class Params {
        private String mobile;

        Params(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mobile=" + "" +
                    '}';
        }
    }
}
