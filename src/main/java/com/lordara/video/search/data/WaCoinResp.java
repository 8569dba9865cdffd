/*
 * One page of coin history entries, each with a description, a timestamp and a coin amount, read
 * through getters.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * Coin history.
 */
public class WaCoinResp {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private String desc;
        private long timestamp;
        private int wacoin;

        public String getDesc() {
            return desc;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getWacoin() {
            return wacoin;
        }
    }
}
