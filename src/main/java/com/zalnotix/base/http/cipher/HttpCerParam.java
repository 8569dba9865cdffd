/*
 * Derives identity values used by requests, each with a fallback. Every method tries a
 * transformation, and on an exception logs it and returns either the unchanged input or a random
 * code. Callers therefore get a value instead of an exception.
 */
package com.zalnotix.base.http.cipher;

import android.text.TextUtils;

import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.http.reporter.HttpStatusCodeReporter;
import com.zalnotix.base.http.request.presenter.RequestBR;

public class HttpCerParam {

    private static final String TAG = "HttpCerParam";

    /**
     * If RequestBR throws, the uuid is returned unchanged.
     */
    public static String getCerUUid(String uuid) {
        try {
            String id = RequestBR.getCerUUid(uuid);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG,
                    TranslationUtils.aesCipherStr(false, "5VoUCQPhdj3dXiDii6tu0hhEnDqmbiQNMphQG4oFtSI%3D", 32),
                    e);
        }

        return uuid;
    }

    public static String getCerSn(String sn) {
        try {
            // An empty serial or "0" skips the transformation and is returned as-is.
            if (!TextUtils.isEmpty(sn) && !TextUtils.equals("0", sn)) {
                return HttpStatusCodeReporter.getCerSn(sn);
            }
        } catch (Exception e) {
           L.d(TAG, TranslationUtils.aesCipherStr(false, "5OwyInGCRhTGWU%2FexH2MNw%3D%3D", 32), e);
        }

        return sn;
    }

    /**
     * Builds a 4-character code from an MD5 over the device fields plus a deciphered suffix. The
     * code is the last four characters of the hash. Any exception, including a null boxIDInfo,
     * falls back to HttpCer's 4-character random string.
     */
    public static String getRandomCode(BoxIDInfo boxIDInfo) {
        try {
            String src = boxIDInfo.channel + boxIDInfo.mac + boxIDInfo.model + boxIDInfo.sn + boxIDInfo.uuid
                    + TranslationUtils.cusAesCipher(false, "ThcnwpPDqDlBMm1YCcORw40gw6fDmg==");
            String md5 = MD5Utils.getMD5String(src);

            return md5.substring(md5.length() - 4);
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, TranslationUtils.cusAesCipher(false, "vgfY%2FGv6UTrS%2B9m6yx8ZiP50oDQWztMLI%2FivqPtTtfw%3D"), e);
            return HttpCer.getRandomString();
        }
    }
}
