/*
 * Parses text into one object of a fixed class with Gson, and turns Gson's parse errors into
 * JSONException so callers of Parser handle a single checked type.
 */
package com.valsaro.base.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * Parses a JSON object into the given class with Gson.
 */
public class JsonObjectParser<T> implements Parser<T> {
    private final Class<T> mClazz;

    public JsonObjectParser(Class<T> clazz) {
        mClazz = clazz;
    }

    @Override
    public T parse(String content) throws JSONException {
        try {
            return new Gson().fromJson(content, mClazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
