package com.valsaro.base.logsystem;

import com.valsaro.base.logsystem.bean.Logable;

/**
 * Hands log records to the log service.
 */
public class Logger {
    public static void log(Logable item) {
        LogService.getInstance().sendItem(LogService.CMD_LOG_RECEIVED, item);
    }
}
