/*
 * Holds the logout answer: a success flag and a description text.
 */
package com.lordara.video.search.data;

/**
 * Answer of a logout.
 */
public class LogoutResp {
    private boolean status;
    private String desc;

    public boolean isStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
