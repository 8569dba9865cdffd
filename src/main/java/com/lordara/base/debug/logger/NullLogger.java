package com.lordara.base.debug.logger;

public class NullLogger implements ILogger {
    private static volatile NullLogger sInstance = null;

    public static NullLogger getInstance() {
        if (sInstance == null) {
            synchronized (NullLogger.class) {
                sInstance = new NullLogger();
            }
        }
        return sInstance;
    }


    @Override
    public void v(String tag, String msg) {

    }

    @Override
    public void d(String tag, String msg) {

    }

    @Override
    public void i(String tag, String msg) {

    }

    @Override
    public void w(String tag, String msg) {

    }

    @Override
    public void e(String tag, String msg) {

    }
}
