/*
 * Static entry point that forwards UUID lookup and configuration to one IAppId instance, an
 * AppIdImpl created when the class loads; callers can swap the generation strategy, the reporter
 * and the read/write stores on it.
 */
package com.lordara.base.app;

import android.content.Context;

import com.lordara.base.app.impl.AppIdImpl;

/**
 * 获取APP的UUID
 */
public class AppId {
    public static final String TAG = "AppId";
    private static IAppId sAppIdImpl = new AppIdImpl();

    /**
     * Synchronized, so concurrent readers are serialized; the setters below are not synchronized.
     */
    public static synchronized String value(Context context) {
        return sAppIdImpl.getUUID(context);
    }

    public static void addReadWriteUuid(IAppId.IReadWriteUuid readWriteUuid) {
        sAppIdImpl.addReadWriteUuid(readWriteUuid);
    }

    /**
     * 设置UUID生成方式
     *
     * @param uuidGeneration UUID生成方式
     */
    public static void setUuidGeneration(IAppId.IUuidGeneration uuidGeneration) {
        sAppIdImpl.setUuidGeneration(uuidGeneration);
    }

    public static void setUuidReporter(IAppId.IUuidReporter uuidReporter) {
        sAppIdImpl.setUuidReporter(uuidReporter);
    }
}
