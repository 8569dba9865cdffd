package com.norlelor.imageprovider.util;

/**
 * A thread that runs the given task.
 */
public class RunnableThread extends Thread {
    public RunnableThread(Runnable runnable) {
        super(runnable);
    }
}
