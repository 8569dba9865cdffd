/*
 * Reads a platform system property, choosing which one with HwInfoUtils.isYunOS(). When that
 * property is empty, it falls back to a random java.util.UUID with the dashes removed. It returns
 * MD5Utils' MD5 of the chosen value.
 */
package com.lordara.base.app.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.PropertyUtils;

import java.util.UUID;

public class DefaultUuidGeneration implements IAppId.IUuidGeneration {
    private static final String TAG = "AppId";

    @Override
    public String generateUuid(Context context) {
        String prop = HwInfoUtils.isYunOS() ? "ro.aliyun.clouduuid" : "ro.mos.uuid";
        String chipId = PropertyUtils.get(prop);
        String uuid;
        if (TextUtils.isEmpty(chipId)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
        } else {
            uuid = chipId;
        }
        // As the default generator, this result must pass AppIdImpl.checkUuid: 32 characters and
        // not all digits.
        String md5Uuid = MD5Utils.getMD5String(uuid);
        LogUtils.v(TAG, "DefaultUuidGeneration " +
                "chipId =  " + chipId +
                " , uuid =  " + uuid +
                " Md5( uuid ) = " + md5Uuid);
        return md5Uuid;
    }
}
