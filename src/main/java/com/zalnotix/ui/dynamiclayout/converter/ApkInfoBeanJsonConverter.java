/*
 * Writes the seven ApkInfoBean fields into a flat JSONObject under fixed keys.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import com.zalnotix.ui.dynamiclayout.bean.ApkInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApkInfoBeanJsonConverter  映射
 * "apkInfo": {
 * "name": "",第三方应用名称
 * "packageName": "",第三方应用包名
 * "url":"",第三方APK下载地址
 * "md5": "",
 * "icon": "" 小图标
 * "version":"", 版本号
 * "forceUpdate": 是否强制更新
 * },
 *
 */

public class ApkInfoBeanJsonConverter implements Converter<ApkInfoBean, JSONObject> {

    @Override
    public JSONObject convert(ApkInfoBean input) {
        JSONObject json = new JSONObject();
        try {
            // A null field value leaves its key out, since JSONObject.put with null removes the
            // key; input itself must be non-null.
            json.put("name", input.getName());
            json.put("packageName", input.getPackageName());
            json.put("url", input.getUrl());
            json.put("md5", input.getMd5());
            json.put("icon", input.getIcon());
            json.put("version", input.getVersion());
            json.put("forceUpdate", input.isForceUpdate());
        } catch (JSONException e) {
            //不可能异常
        }
        // A JSONException would leave the object holding only the keys put so far.
        return json;
    }

}
