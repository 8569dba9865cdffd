package com.lordara.video.search.repository;

import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.SystemInfo;

public class FastModeUtil {

    public static boolean isFastMode() {
        int totalMemoryMb = SystemInfo.getCachedTotalMemoryMb();
        // Fast by default only for 1 to 511 MB of memory. A saved fastModeKey preference
        // overrides this default.
        boolean defaultFast = totalMemoryMb > 0 && totalMemoryMb < 512;
        return SharedPrefs.getInstance().getBoolean(Constants.fastModeKey, defaultFast);
    }
}
