package com.lordara.video.search.data.bean;

/**
 * Result code of the cash activity API (0 = ok).
 */
public class CashActivityResCodeBean {
    private int resCode;

    public int getResCode() {
        return resCode;
    }
}
