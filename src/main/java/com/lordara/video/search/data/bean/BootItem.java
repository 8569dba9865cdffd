package com.lordara.video.search.data.bean;

/**
 * One boot ad: picture, display time, and what it opens.
 */
public class BootItem {
    public int id;
    public int groupId;
    public String name;
    public String pic;
    public int delay;
    public String type;
    public int showQrcode;
    public SearchItem info;
    public ActionCommon skipInfo;
    public AppBean appInfo;

    public boolean isShowQrcode() {
        return showQrcode == 1;
    }

    // an ad of a programme carries the programme in info
    public boolean isProgramAd() {
        return "info".equals(type) && info != null;
    }

    public String getName() {
        return name;
    }
}
