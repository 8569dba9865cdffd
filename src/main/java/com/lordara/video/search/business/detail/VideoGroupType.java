package com.lordara.video.search.business.detail;

/**
 * Kinds of video group shown on the detail page. UNKNOWN is the default kind.
 */
public enum VideoGroupType {
    /**
     * 未知
     */
    UNKNOWN,
    /**
     * 分集看点
     */
    EPISODE,
    /**
     * 花絮
     */
    BLOOPER,
    /**
     * 更多推荐
     */
    RECOMMEND,
    /**
     * 演员信息
     */
    ACTOR,
    /**
     * 推荐看点
     */
    HIGHLIGHT,
    /**
     * 历史观看
     */
    HISTORY
}
