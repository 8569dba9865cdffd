package com.lordara.video.search.data;

import com.lordara.video.search.database.bean.RecordBean;
import java.util.List;

/**
 * Play records of the user after a sync.
 */
public class PlayRecordResp {
    private List<RecordBean> list;

    public List<RecordBean> getList() {
        return list;
    }
}
