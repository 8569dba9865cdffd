/*
 * Holds the phone-binding reply: a QR code, a background, an interval, a pop time and a name, each
 * with a plain getter and setter. popTime has the same name and type as the value that
 * BindPhoneReq sends. toString prints all five fields for logging.
 */
package com.lordara.video.search.data;

public class BindPhoneResp {
    private String qrcode;
    private String background;
    private int interval;
    /**
     * Kept as a long, matching the type that BindPhoneReq reads from SharedPrefs for its own
     * popTime.
     */
    private long popTime;
    private String name;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public long getPopTime() {
        return popTime;
    }

    public void setPopTime(long popTime) {
        this.popTime = popTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null qrcode prints as
        // 'null'.
        return "BindPhoneResp{" +
                "qrcode='" + qrcode + '\'' +
                ", background='" + background + '\'' +
                ", interval=" + interval +
                ", popTime=" + popTime +
                ", name='" + name + '\'' +
                '}';
    }
}
