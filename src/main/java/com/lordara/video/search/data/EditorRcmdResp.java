/*
 * Response for editor recommendations with a title and a list of recommended videos. There are
 * getters only, and getList returns null when no list was set.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.VideoRecommendBean;

import java.util.List;

public class EditorRcmdResp {
    private String title;
    private List<VideoRecommendBean> list;

    public String getTitle() {
        return title;
    }

    public List<VideoRecommendBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "EditorRcmdResp{" +
                "title='" + title + '\'' +
                ", list=" + list +
                '}';
    }
}
