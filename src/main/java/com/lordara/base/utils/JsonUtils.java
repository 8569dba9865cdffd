/*
 * Gson and org.json helpers that share one Gson instance. One checks whether text parses as a JSON
 * object or array. The other converts any object to a JSONObject by serializing it with Gson and
 * parsing the resulting text again.
 */
package com.lordara.base.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description With Json tool
 */
public class JsonUtils {
    private static final int[] jsonCodes = new int[] { 586, 716, 931, 895, 149, 465, 656, 354, 361, 711, 931, 677, 599, 421, 120, 368};
    public static int[] getJsonCodes() { return jsonCodes; }
    /**
     * Gson instances are thread-safe, so one shared copy serves every caller.
     */
    private static Gson mGson = new Gson();
    private JsonUtils() {
    }

    /**
     * 校验是否为有效的Json
     * @param json String
     * @return true – 有效； false – 无效。
     */
    public static boolean isValidJson(String json) {
        // Blank input is rejected before any parsing is tried.
        if(StringUtils.isBlank(json)) {
            return false;
        }
        boolean isValid = true;
        try {
            // Tries an object first, then an array; e.g. "[1,2]" fails as an object but passes as
            // an array, while "42" fails both.
            new JSONObject(json);
        } catch (JSONException e) {
            try {
                new JSONArray(json);
            } catch (JSONException e2) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * 传入任意对象，然后转成Json对象再返回
     * @param  object 任意对象
     * @return JSONObject (JsonObject).如果转化失败则返回一个空的JsonObject
     */
    public static JSONObject newJson(Object object) {
        JSONObject json;
        try {
            String jsonStr = mGson.toJson(object);
            // Values whose JSON is not an object, e.g. a String or a list, fail here and yield an
            // empty JSONObject; so does null, which Gson writes as "null".
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }

    public static Gson getGson() {
        return mGson;
    }
}
