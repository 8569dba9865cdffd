/*
 * No fields, so receivers learn nothing beyond the event type.
 */
package com.lordara.video.search.data.event;

/**
 * 隐藏\显示 推荐列表
 */

public class RecommendRViewChangeEvent {
    public RecommendRViewChangeEvent(){
    }
}
