/*
 * Builds an HTTPS POST that fetches login information. The constructor sets a bearer Authorization
 * header from the token, then reads device id, MAC addresses, app version, channel and IP address
 * from the Context and adds them as form fields. The domain comes from WaServer, the second-level
 * domain name is empty, and retries are turned off.
 */
package com.lordara.video.search.data;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.video.search.data.comm.WaPostRequest;
import com.lordara.video.search.data.comm.WaServer;
import com.lordara.video.search.utils.DeviceIdUtils;
import com.zalnotix.base.http.request.BaseRequest;

import java.util.Map;

/**
 * 说明：用于获取登录参数信息
 */
public class LoginInfoReq extends WaPostRequest {
    @Override
    public int reqType() {
        return 0;
    }

    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public String getApi() {
        return "/api/sdk/login-info";
    }

    @Override
    protected String getSecondDomainName() {
        return "";
    }

    @Override
    public BaseRequest addPostFormData(String key, String value) {
        return super.addPostFormData(key, value);
    }

    @Override
    public BaseRequest addPostFormMap(Map<String, String> map) {
        return super.addPostFormMap(map);
    }

    public LoginInfoReq(String token, String loginType, Context context) {
        addHeader("Authorization", "Bearer " + token);

        String deviceId = DeviceIdUtils.getDeviceId(context);
        // account is the fixed prefix followed by the device id, so it changes whenever the device
        // id changes.
        String account = "SNM_JS" + deviceId;
        String etherMac = NetworkUtils.getEthernetMac(context);
        String wifiMac = NetworkUtils.getWifiMac(context);
        // An empty Wi-Fi MAC is replaced by an all-zero placeholder, so the wifiMac field is never
        // sent blank.
        if(TextUtils.isEmpty(wifiMac)){
            wifiMac = "00:00:00:00:00:00";
        }
        String mac;
        // The Ethernet MAC is preferred. Only when it equals the all-zero placeholder does mac
        // fall back to the Wi-Fi value, which may itself be that placeholder.
        if(etherMac.equals("00:00:00:00:00:00")){
            mac = wifiMac;
        }else{
            mac = etherMac;
        }
        String version = PackageUtils.getVersionName(context);
        // qua joins platform, channel and version as ampersand-separated key=value pairs; for
        // example, channel 7 and version 2.1 give PT=snm&CHID=7&APP_VER=2.1.
        String qua = "PT=snm" + "&CHID=" + AppUtils.getChannel(context) + "&APP_VER="+ version;
        String clientIp = NetworkUtils.getIpAddress(context);

        addPostFormData("source", "snm_sohujs");
        addPostFormData("deviceId", deviceId);
        addPostFormData("account", account);
        addPostFormData("mac", mac);
        addPostFormData("wifiMac", wifiMac);
        addPostFormData("qua", qua);
        addPostFormData("clientIp", clientIp);
        addPostFormData("appver", version);
        addPostFormData("loginType", loginType);

        setMaxRetry(0);//不做重试
    }
}
