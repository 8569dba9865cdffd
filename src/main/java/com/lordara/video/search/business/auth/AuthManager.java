package com.lordara.video.search.business.auth;

import android.app.Application;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.constant.ConstSb;
import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.DeviceIdUtils;

import org.json.JSONObject;

import cn.gd.snmottclient.SNMOTTClient;
import cn.gd.snmottclient.http.ResultListener;

/**
 * Checks the box's licence with the licence holder's client: initAuth verifies the client
 * (c_verify), then the box is authorised for this partner's content (pauth). Content may play
 * only once the licence server has answered "000" to both.
 */
public class AuthManager {
    private static final String TAG = "AuthManager";
    private static final AuthManager INSTANCE = new AuthManager();

    private volatile boolean clientVerified;
    private volatile boolean authorized;

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * Verifies the licence client with the app's licence keys (settings constsb.a000 and
     * constsb.a001), then authorises the box.
     */
    public void initAuth() {
        Application app = BaseApplication.getContext();
        try {
            JSONObject initParam = new JSONObject();
            initParam.put("appid", ConstSb.build(0xa000));
            initParam.put("secretkey", ConstSb.build(0xa001));
            initParam.put("channel", AppUtils.getChannel(app));
            SNMOTTClient.getInstance().init(app, initParam.toString(), new ResultListener() {
                @Override
                public void onSuccess(String result) {
                    AppLog.info(TAG, "c_verify: " + result);
                    clientVerified = isAccepted(result);
                    if (clientVerified) {
                        initSohuAuth();
                    }
                }

                @Override
                public void onFail(String result) {
                    AppLog.info(TAG, "c_verify failed: " + result);
                    clientVerified = false;
                    authorized = false;
                }
            });
        } catch (Exception e) {
            AppLog.error(TAG, "c_verify: " + e.getMessage());
        }
    }

    /**
     * Asks the licence server whether this box may play the partner's content; the client is
     * verified first when it is not yet.
     */
    public void initSohuAuth() {
        if (!clientVerified) {
            initAuth();
            return;
        }
        Application app = BaseApplication.getContext();
        try {
            String guid = DeviceIdUtils.getDeviceId(app);
            JSONObject params = new JSONObject();
            params.put("source", "snm_sohujs");
            params.put("cp", "sohu");
            params.put("guid", guid);
            params.put("snmaccount", "SNM_JS" + guid);
            params.put("qua", "PT=snm&CHID=" + AppUtils.getChannel(app));
            SNMOTTClient.getInstance().requestBiz("pauth", params.toString(), new ResultListener() {
                @Override
                public void onSuccess(String result) {
                    AppLog.info(TAG, "pauth: " + result);
                    authorized = isAccepted(result);
                }

                @Override
                public void onFail(String result) {
                    AppLog.info(TAG, "pauth failed: " + result);
                    authorized = false;
                }
            });
        } catch (Exception e) {
            AppLog.error(TAG, "pauth: " + e.getMessage());
        }
    }

    private static boolean isAccepted(String result) {
        try {
            return "000".equals(new JSONObject(result).optString("returncode"));
        } catch (Exception e) {
            return false;
        }
    }
}
