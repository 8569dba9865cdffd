/*
 * Holds the exit dialog's recommendation: version, type, name, picture, an info block, the action
 * to run on selection and an app to offer, each read-only through a getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.ActionCommon;
import com.lordara.video.search.data.bean.AppBean;
import com.lordara.video.search.data.bean.LogoutRdInfo;

/**
 * Recommendation of the exit dialog.
 */
public class LogoutRdResp {
    private int version;
    private String type;
    private String name;
    private String pic;
    private LogoutRdInfo info;
    /**
     * skipInfo and appInfo are separate fields; either stays null when the reply lacks it.
     */
    private ActionCommon skipInfo;
    private AppBean appInfo;

    public int getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public LogoutRdInfo getInfo() {
        return info;
    }

    public ActionCommon getSkipInfo() {
        return skipInfo;
    }

    public AppBean getAppInfo() {
        return appInfo;
    }
}
