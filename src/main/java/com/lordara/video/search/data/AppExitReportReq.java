/*
 * Builds the app-exit report, an HTTPS POST of form fields to the report server. The constructor
 * gathers every value when the object is built. These are the stored start time, the current time
 * as the exit time, the whole seconds between the two, and the device id. It also adds the wired
 * and wireless MAC, the IP, a qua string with channel and version, and the account name when the
 * session is valid. Retries are set to zero.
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

/**
 * app exit日志上报接口
 */

public class AppExitReportReq extends WaPostRequest {


    @Override
    public BaseRequest addPostFormData(String key, String value) {
        return super.addPostFormData(key, value);
    }

    @Override
    public BaseRequest addPostFormMap(Map<String, String> map) {
        return super.addPostFormMap(map);
    }

    public AppExitReportReq(Context context) {
        // The start time is read through UserSession.getLoginPhone and is sent as the raw string,
        // even when it cannot be parsed.
        String startTime = UserSession.getLoginPhone();
        long currentTimeMillis = System.currentTimeMillis();
        String exitTime = String.valueOf(currentTimeMillis);
        long exitTv ;
        // A null or non-numeric value makes parseLong throw NumberFormatException. The catch then
        // counts from 0, so useTime becomes the current time divided by 1000 rather than a session
        // length.
        try{
            exitTv = Long.parseLong(startTime);
        }catch (NumberFormatException e){
            e.printStackTrace();
            exitTv = 0;
        }
        // Example: a start of 1000000 and a current time of 1065500 give 65500 / 1000 = 65.
        // Integer division drops the remainder before the int cast.
        int useTime = (int) ((currentTimeMillis - exitTv) / 1000L);
        String ip =  NetworkUtils.getIpAddress(context);
        String appVersion = PackageUtils.getVersionName(context);
        // Example: channel C and version V give PT=snm&CHID=C&APP_VER=V.
        String qua = "PT=snm"+"&CHID="+ AppUtils.getChannel(context)+"&APP_VER="+appVersion;
        String loginAccount = "";
        if(UserSession.isSessionValid()){
            loginAccount = UserSession.getUsername();
        }

        String guid = DeviceIdUtils.getDeviceId(context);

        // 有线mac
        String mac = NetworkUtils.getEthernetMac(context);

        // 无线mac
        String wifiMac = NetworkUtils.getWifiMac(context);
        // The wireless default is applied before the wired check, so when both lookups fail, mac
        // ends up as the placeholder and not an empty value.
        if (TextUtils.isEmpty(wifiMac)) {
            wifiMac = "00:00:00:00:00:00";
        }
        // 判断mac规则：有线优先，无线次之，默认值00:00:00:00:00:00
        if (mac.equals("00:00:00:00:00:00")) {
            mac = wifiMac;
        }
        addPostFormData("guid", guid);
        addPostFormData("mac", mac);
        addPostFormData("wifiMac",wifiMac);
        addPostFormData("eventType","appExit");
        addPostFormData("startTime", startTime);
        addPostFormData("exitTime", exitTime);
        addPostFormData("useTime", useTime + "");
        addPostFormData("loginAccount", loginAccount);
        addPostFormData("ip", ip);
        addPostFormData("qua",qua);
        setMaxRetry(0);
    }


    @Override
    protected String getDomainName() {
        return WaServer.getSohuReportServer();
    }

    @Override
    public String getApi() {
        return "/api/sync/appExit";
    }

    @Override
    protected String getSecondDomainName() {
        return "";
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public int reqType() {
        return 0;
    }


    private static class Params {
        private String mobile;

        Params(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            return "Params{mobile=" + "" + "}";
        }
    }
}
