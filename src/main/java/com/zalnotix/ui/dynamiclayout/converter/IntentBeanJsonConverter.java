/*
 * Serializes an IntentBean into a JSONObject with its action, categories, package, class, data,
 * type and extras.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import com.zalnotix.ui.dynamiclayout.bean.IntentBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将IntentBean 对象转换为jsonobject
 */

public class IntentBeanJsonConverter implements Converter<IntentBean, JSONObject> {

    @Override
    public JSONObject convert(IntentBean t) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", t.getAction());
            // Categories are copied into a JSONArray in list order; a null list leaves the key
            // out.
            if (t.getCategoryList() != null) {
                JSONArray jsonArray = new JSONArray();
                for (String category : t.getCategoryList()) {
                    jsonArray.put(category);
                }
                obj.put("categoryList", jsonArray);
            }

            obj.put("packageName", t.getPackageName());
            obj.put("className", t.getClassName());

            obj.put("data", t.getData());
            obj.put("type", t.getType());

            if (t.getExtras() != null) {
                // Extras are written as their raw strings, so a typed value such as I#5 stays
                // encoded rather than parsed.
                obj.put("extras", new JSONObject(t.getExtras()));
            }

        } catch (JSONException e) {
            // ignore
        }
        // A JSONException is swallowed, and the object is returned with whatever fields were put
        // before it.
        return obj;
    }

}
