/*
 * A process-wide singleton whose add and remove calls all forward to one BitmapTaskLoader created
 * with it, so every caller shares that loader's queues. It also carries an optional statistics
 * callback, which stays null until it is set.
 */
package com.norlelor.imageprovider.private_;

import com.norlelor.imageprovider.base.IStatisticCallback;
import com.norlelor.imageprovider.task.BitmapHttpTask;
import com.norlelor.imageprovider.task.BitmapTaskLoader;

/**
 * Holds the one task loader every bitmap task runs on.
 */
public class BitmapTaskManager {
    private static final BitmapTaskManager INSTANCE = new BitmapTaskManager();
    private final BitmapTaskLoader taskLoader = new BitmapTaskLoader();
    /**
     * Neither volatile nor guarded, so a set on one thread is only reliably seen by others after
     * some other synchronization.
     */
    private IStatisticCallback statisticCallback;

    public static BitmapTaskManager getInstance() {
        return INSTANCE;
    }

    public BitmapTaskLoader getTaskLoader() {
        return taskLoader;
    }

    public void addTask(BitmapHttpTask task) {
        taskLoader.addTask(task);
    }

    public void addRunningTask(BitmapHttpTask task) {
        taskLoader.addRunningTask(task);
    }

    public void removeRunningTask(BitmapHttpTask task) {
        taskLoader.removeRunningTask(task);
    }

    public IStatisticCallback getIStatisticCallback() {
        return statisticCallback;
    }

    public void setIStatisticCallback(IStatisticCallback callback) {
        statisticCallback = callback;
    }
}
