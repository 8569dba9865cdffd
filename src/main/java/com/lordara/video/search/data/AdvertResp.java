/*
 * Read-only holder for one advert: version, name, picture URL, app info and the action to perform.
 * getPictureUrl returns the field pic and getActionCommon returns common, so the getter names
 * differ from the field names.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.ActionCommon;
import com.lordara.video.search.data.bean.AppBean;

/**
 * 广告接口返回数据
 */

public class AdvertResp {
    private int version;
    private String name;
    private String pic;
    private AppBean appInfo;
    private ActionCommon common;

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pic;
    }

    public AppBean getAppInfo() {
        return appInfo;
    }

    public ActionCommon getActionCommon() {
        return common;
    }
}
