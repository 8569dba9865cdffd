/*
 * Serializable holder for a fans popup payload: qr, desc, an int interval and two background
 * strings. All fields are public, and toString lists each one for logging.
 */
package com.lordara.video.search.data;

import java.io.Serializable;

public class FansPopupResp implements Serializable {
    public String qr;
    public String desc;
    public int interval;
    public String background;
    public String firstSignBg;

    @Override
    public String toString() {
        return "FansPopupResp{" +
                "qr='" + qr + '\'' +
                ", desc='" + desc + '\'' +
                ", interval=" + interval +
                ", background='" + background + '\'' +
                ", firstSignBg='" + firstSignBg + '\'' +
                '}';
    }
}
