/*
 * Maps a stored search record to a SearchItem carrying its program id, name, picture url and type
 * id; a null record yields null.
 */
package com.lordara.video.search.database.convert;

import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.database.bean.RecordBean;

/**
 * 搜索记录转换器
 */
public class SearchItemConverter {
    public static SearchItem convert(RecordBean bean) {
        if (bean == null) {
            return null;
        }
        return new SearchItem(bean.getProgramId(), bean.getProgramName(),
                bean.getPicUrl(), bean.getTypeId());
    }
}
