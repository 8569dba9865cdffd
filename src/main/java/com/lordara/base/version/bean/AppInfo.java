/*
 * Describes this app for an update check: its package name, a channel read through MetaUtils under
 * "LINKIN_CHANNEL", and the system language.
 */
package com.lordara.base.version.bean;

import android.content.Context;

import com.lordara.base.utils.HwInfoHelper;
import com.lordara.base.utils.MetaUtils;

public final class AppInfo {

    public String packname;
    public String channel;
    public String lang;

    public AppInfo(String pkg, String channel) {
        this.packname = pkg;
        this.channel = channel;
        // The language always comes from the system, whichever constructor is used.
        this.lang = initLang();
    }

    public AppInfo(Context context) {

        this.packname = context.getPackageName();

        this.channel = readChannel(context);

        this.lang = initLang();
    }

    private String initLang() {
        return HwInfoHelper.getInstance().getSystemLanguage();
    }

    private static String readChannel(Context context) {
        String channel = MetaUtils.getString(context, "LINKIN_CHANNEL", "");
        // A missing key yields "", and the value "commond" is also mapped to "".
        return "commond".equals(channel) ? "" : channel;
    }
}
