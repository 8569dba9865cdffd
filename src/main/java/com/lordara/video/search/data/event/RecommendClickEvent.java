/*
 * Wraps the clicked recommendation bean; setBean can replace it, so a receiver sees whichever bean
 * was set last.
 */
package com.lordara.video.search.data.event;

import com.lordara.video.search.data.RcmdContentResp;

public class RecommendClickEvent {
    private RcmdContentResp.RecommendBean mBean;

    public RecommendClickEvent(RcmdContentResp.RecommendBean bean){
        this.mBean = bean;
    }

    public RcmdContentResp.RecommendBean getBean() {
        return mBean;
    }

    public void setBean(RcmdContentResp.RecommendBean bean) {
        this.mBean = bean;
    }
}
