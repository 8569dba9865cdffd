/*
 * Stores player settings in PrefUtil under fixed keys and builds the playback URL from them; the
 * getters always read the stored values, while the static fields only mirror what the setters last
 * wrote in this process.
 */
package com.valsaro.player.utils;

import android.content.Context;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.partner.PrefUtil;

/**
 * 通用参数工具类
 *
 */
public class Util {

    public static int play_type;//0:搜狐播放器；1:系统播放器

    public static void setPlayParams(Context context, int value) {
        PrefUtil.putInt(context, "play_type", value);
        Util.play_type = value;
    }

    public static int getPlayParams(Context context) {
        return PrefUtil.getInt(context, "play_type", 0);
    }

    public static void setHttpsParams(Context context, int value) {
        PrefUtil.putInt(context, "https_type", value);
    }

    public static int getHttpsParams(Context context) {
        return PrefUtil.getInt(context, "https_type", 0);
    }

	public static String h265_vers;

	public static void setH265Vers(Context context, String value) {
		PrefUtil.putString(context, "h265_vers", value);
		Util.h265_vers = value;
	}

	public static String getH265Vers(Context context) {
		return PrefUtil.getString(context, "h265_vers", "");
	}

    public static String getVideoPlayPath(Context context, String path) {
        // Play type 1 returns the path untouched, even when the https flag is 1.
        if (Util.getPlayParams(context) == 1) {
            // 使用系统播放器
            SdkLogger.d("use system player " + (Util.getHttpsParams(context) == 1 ? "https" : "http"));
            return path;
        } else {
            // 使用搜狐播放器
            SdkLogger.d("use sohu player " + (Util.getHttpsParams(context) == 1 ? "https" : "http"));
        }
        SdkLogger.d(path);
        return getHttpsParams(context) == 1 ? path.replaceFirst("^http://", "https://") + "&ssl=1" : path;
    }
}
