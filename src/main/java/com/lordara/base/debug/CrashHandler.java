package com.lordara.base.debug;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.version.VManager;
import com.zalnotix.base.reporter.app_online_duration.AppOnLineDurationManager;

/**
 * 自定义异常处理
 * <p>
 * 用于捕获全局异常
 */
public enum CrashHandler implements Thread.UncaughtExceptionHandler {
    INSTANCE();

    private static final String TAG = "CrashHandler";
    private CrashTask mExtraTask;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        VManager.getInstance().execute();
        AppOnLineDurationManager.getInstance().end("意外崩溃");
        BaseApplicationLike.getSpMangager().clearCrash();
        if (mExtraTask != null) {
            mExtraTask.run(t, e);
        }
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(t, e);
    }

    public void setExtraTask(CrashTask extraTask) {
        mExtraTask = extraTask;
    }
}
