package com.lordara.video.search.data.bean;

import com.lordara.video.search.database.app.AppItem;
import java.util.List;

/**
 * Content of the app recommendation slot.
 */
public class AppRcmdBean {
    public String title;
    public List<AppItem> appList;
}
