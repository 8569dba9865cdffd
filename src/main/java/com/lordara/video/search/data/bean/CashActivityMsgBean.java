package com.lordara.video.search.data.bean;

/**
 * One line of the cash activity news ticker.
 */
public class CashActivityMsgBean {
    private String nickname;
    private String money;
    private boolean cash;

    public String getNickname() {
        return nickname;
    }

    public String getMoney() {
        return money;
    }

    public boolean isCash() {
        return cash;
    }
}
