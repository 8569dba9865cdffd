/*
 * Holds the login gifts reply: the server's code and message plus a list of Data items, each
 * holding only a description.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * Gifts granted after login.
 */
public class BenefitResp {
    private String code;
    private String msg;
    /**
     * Stays null when the reply has no data list, so callers check before iterating.
     */
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
