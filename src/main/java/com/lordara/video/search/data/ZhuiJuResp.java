/*
 * Catch-up answer: a list of dates, each holding its programmes.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.DateItems;
import java.util.List;

/**
 * Catch-up programmes by date.
 */
public class ZhuiJuResp {
    private List<DateItems> list;

    public List<DateItems> getList() {
        return list;
    }
}
