/*
 * Serialises any list to a JSON array string with Gson.
 */
package com.valsaro.base.parser;

import com.google.gson.Gson;

import java.util.List;

public class JsonTool {
    public static String list2Json(List<?> list) {
        return new Gson().toJson(list);
    }
}
