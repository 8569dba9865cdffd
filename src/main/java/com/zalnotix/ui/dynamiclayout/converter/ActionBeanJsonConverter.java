/*
 * Serialises an ActionBean into a JSONObject, delegating the nested apk info and intent to the two
 * injected converters; the no-argument constructor fills these with the standard ones.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import com.zalnotix.ui.dynamiclayout.bean.ActionBean;
import com.zalnotix.ui.dynamiclayout.bean.ApkInfoBean;
import com.zalnotix.ui.dynamiclayout.bean.IntentBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ActionBean转 JSONObject
 *
 * "action": {
 * "apkInfo": "ApkInfoBean JSON",
 * "actionType": "ActionType",
 * "component": "接口类名",
 * "intent": "IntentBean JSON"
 * }
 *
 */

public class ActionBeanJsonConverter implements Converter<ActionBean, JSONObject> {

    private Converter<ApkInfoBean, JSONObject> mApkInfoBeanJsonConverter;
    private Converter<IntentBean, JSONObject> mIntentBeanJsonConverter;

    public ActionBeanJsonConverter() {
        mApkInfoBeanJsonConverter = new ApkInfoBeanJsonConverter();
        mIntentBeanJsonConverter = new IntentBeanJsonConverter();
    }

    public ActionBeanJsonConverter(
            Converter<ApkInfoBean, JSONObject> apkInfoBeanJsonConverter,
            Converter<IntentBean, JSONObject> intentBeanJsonConverter) {
        mApkInfoBeanJsonConverter = apkInfoBeanJsonConverter;
        mIntentBeanJsonConverter = intentBeanJsonConverter;
    }

    @Override
    public JSONObject convert(ActionBean input) {
        JSONObject json = new JSONObject();
        try {
            // apkInfo and intent appear only when present, so the nested converters never receive
            // null.
            if (input.getApkInfo() != null) {
                json.put("apkInfo", mApkInfoBeanJsonConverter.convert(input.getApkInfo()));
            }
            // These two keys are always put, but JSONObject.put with a null value removes the key,
            // so a null field leaves no entry.
            json.put("actionType", input.getActionType());
            json.put("component", input.getComponent());
            if (input.getIntent() != null) {
                json.put("intent", mIntentBeanJsonConverter.convert(input.getIntent()));
            }
        } catch (JSONException e) {
            //不可能异常
        }
        // If a put throws, the exception is swallowed and the object is returned with only the
        // keys put before it.
        return json;
    }

}
