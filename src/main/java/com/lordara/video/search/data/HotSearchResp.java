/*
 * Holds two lists from the hot search reply, as public fields read directly: searches as
 * SearchItem and hot words grouped as KeyList.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.KeyList;
import com.lordara.video.search.data.bean.SearchItem;
import java.util.List;

/**
 * Hot searches and hot words.
 */
public class HotSearchResp {
    public List<SearchItem> list;
    public List<KeyList> keyList;
}
