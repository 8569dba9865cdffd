/*
 * Result of a series and movie filter: total is an int reported by the response, and list holds
 * the returned search items.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SearchItem;

import java.util.List;

/**
 * desc : 筛选电影和剧集的返回类
 */
public class FilterVideoResp {
    public int total;
    public List<SearchItem> list;

    @Override
    public String toString() {
        return "FilterVideoResp{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
