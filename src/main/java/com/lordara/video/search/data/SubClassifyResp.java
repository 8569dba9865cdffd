package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SearchItem;
import java.util.List;

/**
 * One page of a category.
 */
public class SubClassifyResp {
    public int total;
    public int offset;
    public List<SearchItem> list;
}
