/*
 * Holds remote parameters as a list of key and value strings; finding a key is left to callers,
 * and duplicate keys are not merged here.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * Remote parameters.
 */
public class ParamsResp {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
