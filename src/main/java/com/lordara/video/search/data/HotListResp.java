/*
 * Holds the hot rank screens as a list of HotScreen, read through one getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.HotScreen;
import java.util.List;

/**
 * Hot rank screens.
 */
public class HotListResp {
    private List<HotScreen> list;

    public List<HotScreen> getList() {
        return list;
    }
}
