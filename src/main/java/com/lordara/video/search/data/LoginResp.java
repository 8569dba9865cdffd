/*
 * Serializable login response holding the QR code address, the background images, a description,
 * an interval and a flag for clearing the user. toString lists every field.
 */
package com.lordara.video.search.data;

import java.io.Serializable;

public class LoginResp implements Serializable {

    public String qr;//二维码地址
    public String background;//背景图
    public String firstSignBg;//弹层背景图
    public String desc;//描述
    public int interval;
    public boolean isClearUser;

    @Override
    public String toString() {
        return "LoginResp{" +
                "qr='" + qr + '\'' +
                ", background='" + background + '\'' +
                ", firstSignBg='" + firstSignBg + '\'' +
                ", desc='" + desc + '\'' +
                ", interval=" + interval +
                ", isClearUser=" + isClearUser +
                '}';
    }
}
