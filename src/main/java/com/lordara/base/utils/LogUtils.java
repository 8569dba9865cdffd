package com.lordara.base.utils;

import com.lordara.base.debug.logger.L;

/**
 * The logger under its older name: every call goes to {@link L}.
 */
public class LogUtils extends L {

    private LogUtils() {
    }
}
