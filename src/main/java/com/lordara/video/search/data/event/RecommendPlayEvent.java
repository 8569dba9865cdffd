/*
 * Asks for playback of a video bean at an int position, both set by the constructor and
 * replaceable by setters; unlike the other recommendation events it holds the video bean type
 * rather than the recommendation bean.
 */
package com.lordara.video.search.data.event;

import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;

public class RecommendPlayEvent {
    private AiqiyiVideoBean mVideoBean;
    private int position;

    public RecommendPlayEvent(AiqiyiVideoBean bean, int position){
        this.mVideoBean = bean;
        this.position = position;
    }

    public AiqiyiVideoBean getVideoBean() {
        return mVideoBean;
    }

    public void setVideoBean(AiqiyiVideoBean videoBean) {
        this.mVideoBean = videoBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
