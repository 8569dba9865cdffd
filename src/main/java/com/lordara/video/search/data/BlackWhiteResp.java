/*
 * Serializable reply holding the white list and black list as public string lists, as returned by
 * the server.
 */
package com.lordara.video.search.data;

import java.io.Serializable;
import java.util.List;

/**
 * 获取黑白名单返回
 */
public class BlackWhiteResp implements Serializable {
    /**
     * May be null if the reply has no such field; callers should check before iterating.
     */
    public List<String> whiteList;
    public List<String> blackList;

    @Override
    public String toString() {
        return "BlackWhiteResp{" +
                "whiteList=" + whiteList +
                ", blackList=" + blackList +
                '}';
    }
}
