package com.lordara.base.debug;

/**
 * 程序发生未经处理的异常后的收尾任务
 * CrashHandler会在交给默认异常处理器之前执行该任务
 */
public interface CrashTask {

    void run(Thread t, Throwable e);
}
