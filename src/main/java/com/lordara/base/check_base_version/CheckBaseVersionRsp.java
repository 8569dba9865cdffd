package com.lordara.base.check_base_version;

import android.text.TextUtils;

/**
 * Answer of the base library version check.
 */
public class CheckBaseVersionRsp {
    public long baseVersion;
    public long forceVersion;
    public boolean isShowDialog;
    public String[] desc;
    public String[] appBlackList;

    /**
     * The lines of desc, one a line.
     */
    public String descriptions() {
        return desc == null ? "" : TextUtils.join("\n", desc);
    }
}
