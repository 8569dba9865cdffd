package com.lordara.video.search.data.bean;

import java.util.List;

/**
 * Post body of the upload of old records: the items.
 */
public class UpPostData {
    private List<SearchItem> list;

    public UpPostData(List<SearchItem> list) {
        this.list = list;
    }

    public List<SearchItem> getList() {
        return list;
    }
}
