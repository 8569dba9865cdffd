/*
 * Carries a recommended item that finished playing together with an int position, both given to
 * the constructor. Either value can later be replaced through its setter by any holder of the same
 * instance.
 */
package com.lordara.video.search.data.event;

import com.lordara.video.search.data.RcmdContentResp;

/**
 * 推荐影片播完事件
 */
public class RecommendPlayCompleteEvent {
    private RcmdContentResp.RecommendBean mBean;
    private int mCurrentPosition;

    public RecommendPlayCompleteEvent(RcmdContentResp.RecommendBean bean, int currentPosition) {
        this.mBean = bean;
        this.mCurrentPosition = currentPosition;
    }

    public RcmdContentResp.RecommendBean getBean() {
        return mBean;
    }

    public void setBean(RcmdContentResp.RecommendBean bean) {
        this.mBean = bean;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
    }
}
