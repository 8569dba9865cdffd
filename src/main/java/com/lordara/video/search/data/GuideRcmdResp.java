/*
 * Page of guide recommendations. tagTotal is an int total carried with the response, and list
 * reuses RcmdContentResp.RecommendBean entries; both have a plain getter and setter.
 */
package com.lordara.video.search.data;

import java.util.List;

public class GuideRcmdResp {
    private int tagTotal;
    private List<RcmdContentResp.RecommendBean> list;

    public int getTagTotal() {
        return tagTotal;
    }

    public void setTagTotal(int tagTotal) {
        this.tagTotal = tagTotal;
    }

    public List<RcmdContentResp.RecommendBean> getList() {
        return list;
    }

    public void setList(List<RcmdContentResp.RecommendBean> list) {
        this.list = list;
    }
}
