/*
 * Holds the list of SuggestItem entries returned for a suggestion request, with a plain getter and
 * setter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SuggestItem;

import java.util.List;

public class SuggestResp {
    private List<SuggestItem> list;

    public List<SuggestItem> getList() {
        return list;
    }

    public void setList(List<SuggestItem> list) {
        this.list = list;
    }
}
