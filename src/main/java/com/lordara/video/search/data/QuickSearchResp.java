package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.SearchTypeItem;
import java.util.List;

/**
 * One page of search results with the result types.
 */
public class QuickSearchResp {
    public int total;
    public List<SearchItem> list;
    public List<SearchTypeItem> types;
}
