/*
 * Builds the app-start report, an HTTPS POST of form fields to the report server. Building it also
 * records the start time in UserSession. The constructor collects the device id, a licence id
 * derived from it, version, channel, manufacturer, model and Android release. It adds screen
 * resolution, RAM and storage totals, the IP and both MAC addresses. When the session is valid it
 * also adds login type, account and display name. Several fields are sent as fixed or empty
 * values, and up to three retries are allowed.
 */
package com.lordara.video.search.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.video.search.data.comm.WaPostRequest;
import com.lordara.video.search.data.comm.WaServer;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.DeviceIdUtils;
import com.lordara.video.search.utils.SystemInfo;
import com.zalnotix.base.http.request.BaseRequest;

import java.util.Map;

/**
 * app start日志上报接口
 */

public class AppStartReportReq extends WaPostRequest {


    @Override
    public BaseRequest addPostFormData(String key, String value) {
        return super.addPostFormData(key, value);
    }

    @Override
    public BaseRequest addPostFormMap(Map<String, String> map) {
        return super.addPostFormMap(map);
    }

    public AppStartReportReq(Context context) {
        String guid = DeviceIdUtils.getDeviceId(context);
        // The licence id is the device id with a fixed SNM_JS prefix; a null device id gives the
        // text SNM_JSnull.
        String licenceId = "SNM_JS"+guid;
        String startTime = String.valueOf(System.currentTimeMillis());
        // The start time is saved when the request object is built, not when it is sent, so
        // building a request without sending it still overwrites the stored value.
        UserSession.saveAppStartTime(startTime);
        String versionName = PackageUtils.getVersionName(context);
        String channel = AppUtils.getChannel(context);
        String vendorInfo = Build.MANUFACTURER;
        String modelNo = PropertyUtils.get("ro.product.model");
        PropertyUtils.get("ro.product.device");
        String ip =  NetworkUtils.getIpAddress(context);
        String resolution =SystemInfo.getScreenResolution(context);
        String ramSzie = SystemInfo.getTotalMemorySize(context);
        String flashSize = SystemInfo.getTotalStorageSize();
        String androidVer = Build.VERSION.RELEASE;
        String loginType = "";
        String loginAccount = "";
        String displayname = "";
        if(UserSession.isSessionValid()){
            loginType = UserSession.getSavedLoginType();
            // Only the saved type 1 maps to WX; any other value, including an unknown one, is
            // reported as phone.
            if(loginType.equals("1")){
                loginType = "WX";
            }else{
                loginType = "phone";
            }
            loginAccount = UserSession.getUsername();
            // displayname comes from getLoginPhoneWholeCached, while loginAccount comes from
            // getUsername.
            displayname = UserSession.getLoginPhoneWholeCached();
        }

        // 有线mac
        String mac = NetworkUtils.getEthernetMac(context);

        // 无线mac
        String wifiMac = NetworkUtils.getWifiMac(context);

        // This is the same fallback as in the exit report: wifiMac is defaulted first, and mac
        // takes its value when the wired lookup returns the placeholder.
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
        addPostFormData("eventType","appStart");
        addPostFormData("licenceId", licenceId);
        addPostFormData("startTime", startTime);
        addPostFormData("versionName", versionName);
        addPostFormData("productLine", "snm");
        addPostFormData("channel", channel);
        addPostFormData("vendorInfo", vendorInfo);
        addPostFormData("modelNo", modelNo);
        addPostFormData("vendorInfoCPU", "");
        addPostFormData("modelNoCPU", "");
        addPostFormData("androidVer", androidVer);
        addPostFormData("resolution",resolution);
        addPostFormData("ramSize", ramSzie);
        addPostFormData("flashSize",flashSize);
        addPostFormData("ip", ip);
        addPostFormData("adChid", "");
        addPostFormData("playerVer","");
        addPostFormData("loginType", loginType);
        addPostFormData("loginAccount", loginAccount);
        addPostFormData("displayname", displayname);
        // Three retries here, where the exit report and the activation-code request set none.
        setMaxRetry(3);
    }


    @Override
    protected String getDomainName() {
        return WaServer.getSohuReportServer();
    }

    @Override
    public String getApi() {
        return "/api/sync/appStart";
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
