/*
 * Integer codes for log output levels: release, debug and file.
 */
package com.lordara.base.debug.logger.bean;

/**
 * 日志打印规则
 */
public interface LogConstant {
    /**
     * 日志打印级别
     */
    @interface Level {
        int RELEASE = 0;
        int DEBUG = 1;
        int FILE = 2;
    }
}
