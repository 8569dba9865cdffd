package com.lordara.base.debug.logger;

interface ILogger {
    /**
     * 详细 Level Verbose
     */
    public void v(String tag, String msg);

    /**
     * 调试 Level Debug
     */
    public void d(String tag, String msg);

    /**
     * 信息 Level Info
     */
    public void i(String tag, String msg);

    /**
     * 警告 Level Warn
     */
    public void w(String tag, String msg);

    /**
     * 错误 Level Error
     */
    public void e(String tag, String msg);
}
