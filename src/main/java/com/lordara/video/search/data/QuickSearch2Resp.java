package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SearchItem;
import java.util.List;

/**
 * One page of a quick search.
 */
public class QuickSearch2Resp {
    public int total;
    public List<SearchItem> list;
}
