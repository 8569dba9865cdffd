package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SubItem;
import java.util.List;

/**
 * A first-level category with its second-level ones.
 */
public class SubListItem {
    public int typeId;
    public String typeName;
    public List<SubItem> items;
}
