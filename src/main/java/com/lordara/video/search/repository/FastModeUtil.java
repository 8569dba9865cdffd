package com.lordara.video.search.repository;

import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.SystemInfo;

public class FastModeUtil {

    public static boolean isFastMode() {
        int value = SystemInfo.getCachedValue();
        // Fast by default only for cached values 1 to 511. A saved fastModeKey preference
        // overrides this default.
        boolean defaultFast = value > 0 && value < 512;
        return SharedPrefs.getInstance().getBoolean(Constants.fastModeKey, defaultFast);
    }
}
