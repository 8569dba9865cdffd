/*
 * The ILogger implementation that hands each level straight to android.util.Log with the tag and
 * message unchanged. It keeps no state, so getInstance can hand out one shared instance.
 */
package com.lordara.base.debug.logger;

import android.util.Log;

/**
 * Writes the log to logcat.
 */
public class ConsoleLogger implements ILogger {
    private static final ConsoleLogger INSTANCE = new ConsoleLogger();

    public static ConsoleLogger getInstance() {
        return INSTANCE;
    }

    /**
     * v is the verbose level, the lowest.
     */
    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
