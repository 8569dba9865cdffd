/*
 * Declares turning text into a T, with bad input reported as JSONException.
 */
package com.valsaro.base.parser;

import org.json.JSONException;

public interface Parser<T> {
    T parse(String content) throws JSONException;
}
