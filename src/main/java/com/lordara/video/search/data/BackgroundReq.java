/*
 * Requests a background or text resource from the is second domain, where a single int type picks
 * which one. The constructor is private, so each resource is reached through a named factory that
 * fixes its type code. The Params object carries only that code.
 */
package com.lordara.video.search.data;

import android.support.annotation.Keep;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 背景数据获取接口
 */

public class BackgroundReq extends WaGetRequest {

    private BackgroundReq(int type) {
        setParamObject(new Params(type));
    }

    /**
     * Codes 1 to 14 follow the order of the factories below. After that the codes jump to 21 and
     * no longer follow the order of the methods.
     */
    public static BackgroundReq ofVipRight() {
        return new BackgroundReq(1);
    }

    public static BackgroundReq ofContact() {
        return new BackgroundReq(2);
    }

    public static BackgroundReq ofAdTipWindow() {
        return new BackgroundReq(3);
    }

    public static BackgroundReq ofAdTipFullscreen() {
        return new BackgroundReq(4);
    }

    public static BackgroundReq ofRenewDirection() {
        return new BackgroundReq(5);
    }

    public static BackgroundReq ofWaBiRule() {
        return new BackgroundReq(6);
    }

    public static BackgroundReq ofTaskPoster() {
        return new BackgroundReq(7);
    }

    public static BackgroundReq ofRecommendAdTip() {
        return new BackgroundReq(8);
    }

    public static BackgroundReq ofTaskLoginTip() {
        return new BackgroundReq(9);
    }

    public static BackgroundReq ofEventDescription() {
        return new BackgroundReq(10);
    }

    public static BackgroundReq ofBuyButtonText() {
        return new BackgroundReq(11);
    }

    public static BackgroundReq ofLotteryRule() {
        return new BackgroundReq(12);
    }

    public static BackgroundReq ofPaySuccess() {
        return new BackgroundReq(13);
    }

    public static BackgroundReq ofUploadLogSuccess() {
        return new BackgroundReq(14);
    }

    public static BackgroundReq ofMainTopNumber() {
        return new BackgroundReq(21);
    }

    public static BackgroundReq ofSplashBg() {
        return new BackgroundReq(22);
    }

    /**
     * The numbering is crossed: PayTip1 sends 24, PayTip2 sends 23 and PayTip3 sends 25, so the
     * factory name does not give the code.
     */
    public static BackgroundReq ofPayTip1() {
        return new BackgroundReq(24);
    }

    public static BackgroundReq ofPayTip2() {
        return new BackgroundReq(23);
    }

    public static BackgroundReq ofPayTip3() {
        return new BackgroundReq(25);
    }

    /**
     * 关于备案界面
     */
    public static BackgroundReq ofAboutRecord() {
        // Record uses 27 and contact uses 26, again the reverse of their order here.
        return new BackgroundReq(27);
    }

    /**
     * 关于联系界面
     */
    public static BackgroundReq ofAboutContact() {
        return new BackgroundReq(26);
    }

    @Override
    public String getApi() {
        return "v3/videotv/bg";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }

    /**
     * Keep stops code shrinking from removing or renaming the class and its type field, so the
     * field keeps the name type at runtime.
     */
    @Keep
    private static class Params {
        @Keep
        int type;

        Params(int type) {
            this.type = type;
        }
    }
}
