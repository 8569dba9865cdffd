package com.valsaro.base.api;

import android.os.Handler;
import android.os.Looper;

import com.valsaro.base.log.SdkLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A task execution class, which manages several ThreadPoolExecutor
 * and a handler on the main looper.
 */
public class TaskExecutor {
    private static final String TAG = "TaskExecutor";
    private static TaskExecutor mInstance = null;

    /**
     * Orders tasks by priority (higher first), then by submission order.
     */
    private static class ComparableRunnable implements Comparable<ComparableRunnable>, Runnable {


        /**
         * The counter is shared by all pools, so sequence numbers are global. Tasks of equal
         * priority run first-in, first-out.
         */
        private static final AtomicLong mSeq = new AtomicLong(0);
        private long mSeqNum;
        private int mPriority = 0;
        private Runnable mCommand;
        private String mName;

        public ComparableRunnable(Runnable command, int priority) {
            mPriority = priority;
            mCommand = command;
            mSeqNum = mSeq.getAndIncrement();
        }

        public ComparableRunnable(Runnable command, int priority, String name) {
            mPriority = priority;
            mCommand = command;
            mName = name;
            mSeqNum = mSeq.getAndIncrement();
        }

        @Override
        public void run() {
            if (mName != null) SdkLogger.d("Task " + mName + " is ready to run, priority is " + mPriority);
            mCommand.run();
        }

        @Override
        public int compareTo(ComparableRunnable other) {
            // Equal priority falls back to submission order, earlier first. Otherwise the higher
            // priority sorts ahead.
            if (other == this || other.mPriority == this.mPriority) {
                return mSeqNum < other.mSeqNum ? -1 : 1;
            } else if (other.mPriority > this.mPriority) {
                return 1;
            } else {
                return -1;
            }
        }

    }

    /**
     * Every pool uses an unbounded PriorityBlockingQueue, so only Comparable tasks may enter it.
     * Pass ComparableRunnable through execute(); submit() would wrap the task in a non-comparable
     * FutureTask and fail. An unbounded queue never refuses a task, so a pool never runs more
     * threads than its core size, and the 1-second keep-alive has no extra threads to act on.
     */
    private BlockingQueue<Runnable> mSouthMediaCheckQueue = new PriorityBlockingQueue<Runnable>();
    private ThreadPoolExecutor mSouthMediaCheckExecutor = new ThreadPoolExecutor(1, 2, 1, TimeUnit.SECONDS, mSouthMediaCheckQueue);

    private BlockingQueue<Runnable> mLogServiceQueue = new PriorityBlockingQueue<Runnable>();
    private ThreadPoolExecutor mLogServiceExecutor = new ThreadPoolExecutor(2, 8, 1, TimeUnit.SECONDS, mLogServiceQueue);

    private BlockingQueue<Runnable> mInitPlayerParamsQueue = new PriorityBlockingQueue<Runnable>();
    private ThreadPoolExecutor mInitPlayerParamsExecutor = new ThreadPoolExecutor(1, 2, 1, TimeUnit.SECONDS, mInitPlayerParamsQueue);

    private BlockingQueue<Runnable> mPlayerDataSourceQueue = new  PriorityBlockingQueue<Runnable>();
    private ThreadPoolExecutor mPlayerDataSourceExecutor = new ThreadPoolExecutor(2, 8, 1, TimeUnit.SECONDS, mPlayerDataSourceQueue);


    private static class InnerHandler extends Handler {

        public InnerHandler(Looper looper) {
            super(looper);
        }

    }
    /**
     * Bound to the main looper, so posted commands run on the UI thread whatever thread posts
     * them.
     */
    private Handler mHandler = new InnerHandler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    /**
     * Get the task executor instance.
     *
     * @return the instance of task executor
     */
    public synchronized static TaskExecutor getInstance() {
        // Lazy creation under the class lock. After shutdown clears the instance, the next call
        // builds fresh pools.
        if (mInstance == null) {
            SdkLogger.d("TaskExecutor established");
            mInstance = new TaskExecutor();
        }
        return mInstance;
    }

    /**
     * run a low priority task on the init player params pool.
     * @param command
     *          the runnable object which should be run in background thread
     */
    public void executeUnimportantTask(Runnable command) {
        // After shutdown the task is logged and dropped instead of throwing
        // RejectedExecutionException.
        if(mInitPlayerParamsExecutor.isShutdown()) {
            SdkLogger.e("mExecutor is already shutdown");
            return;
        }

        // Priority -1 on the init pool, so this task waits behind any queued init tasks of
        // priority 0.
        ComparableRunnable c = new ComparableRunnable(command, -1);
        mInitPlayerParamsExecutor.execute(c);
    }

    /**
     * shutdown the task executor.
     * @param immediate
     *          whether throw all the pending tasks
     */
    public void shutdown(boolean immediate) {
        if (immediate) {
            // shutdownNow interrupts running tasks and discards queued ones. shutdown lets queued
            // tasks finish but accepts no new ones.
            mInitPlayerParamsExecutor.shutdownNow();
            mSouthMediaCheckExecutor.shutdownNow();
            mLogServiceExecutor.shutdownNow();
            mPlayerDataSourceExecutor.shutdownNow();

        } else {
        	mInitPlayerParamsExecutor.shutdown();
        	mSouthMediaCheckExecutor.shutdown();
        	mLogServiceExecutor.shutdown();
        	mPlayerDataSourceExecutor.shutdown();
        }
        // Callers still holding this instance see shut-down pools, and their tasks are dropped.
        // getInstance() will create a new instance.
        synchronized (TaskExecutor.class) {
            TaskExecutor.mInstance = null;
        }
        // Removes every pending UI-thread post of this handler.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Set the download thread pool's size.
     * @param poolSize
     *          the download thread pool's size
     */
    public void setDownloadPoolSize(int poolSize) {
        // Non-positive or unchanged sizes are ignored.
        if (poolSize <= 0 || poolSize == mPlayerDataSourceExecutor.getCorePoolSize()) return;

        // Sizes of 5 or more are capped at 5. For example, 8 sets both core and maximum to 5.
        if (poolSize >= 5) {
            mPlayerDataSourceExecutor.setMaximumPoolSize(5);
            mPlayerDataSourceExecutor.setCorePoolSize(5);
        } else if (poolSize > mPlayerDataSourceExecutor.getMaximumPoolSize()) {
            // core size may not exceed the maximum, so grow the maximum first
            mPlayerDataSourceExecutor.setMaximumPoolSize(poolSize);
            mPlayerDataSourceExecutor.setCorePoolSize(poolSize);
        } else {
            // Here poolSize is no larger than the maximum, so the core is set first and the
            // maximum can then drop to meet it. From core 2 and maximum 8, a request of 3 sets
            // core 3, then maximum 3.
            mPlayerDataSourceExecutor.setCorePoolSize(poolSize);
            mPlayerDataSourceExecutor.setMaximumPoolSize(poolSize);
        }
    }

    /**
     * use the pre configure thread to run the command
     * @param command
     *          the runnable object which should be run in background thread
     */
    public void executeInitPlayerParamsTask(Runnable command) {
        if(mInitPlayerParamsExecutor.isShutdown()) {
            SdkLogger.w("mInitPlayerParamsExecutor is already shutdown");
            return;
        }

        ComparableRunnable c = new ComparableRunnable(command, 0);
        mInitPlayerParamsExecutor.execute(c);
    }

    public void executeSouthMediaCheckTask(Runnable command) {
        if(mSouthMediaCheckExecutor.isShutdown()) {
            SdkLogger.w("mSouthMediaCheckExecutor is already shutdown");
            return;
        }

        ComparableRunnable c = new ComparableRunnable(command, 1);
        mSouthMediaCheckExecutor.execute(c);
    }

    public void executeLogServiceTask(Runnable command) {
        if(mLogServiceExecutor.isShutdown()) {
            SdkLogger.w("mLogServiceExecutor is already shutdown");
            return;
        }

        ComparableRunnable c = new ComparableRunnable(command, 1);
        mLogServiceExecutor.execute(c);
    }

    /**
     * execute a task on the UI thread.
     * @param command
     *          the runnable object which should be run in UI thread
     * @return
     *          the run result, 'true' will run successfully
     */
    public boolean executeOnUIThread(Runnable command) {
        return executeOnUIThreadDelayed(command, 0);
    }

    /**
     * execute a task on the UI thread after a time.
     * @param command
     *          the runnable object which should be run in UI thread
     * @param delayMillis
     *          the time to execute the command
     * @return
     *          the run result, 'true' will run successfully
     */
    public boolean executeOnUIThreadDelayed(Runnable command, long delayMillis) {
        // Returns false if the main looper is quitting. A delay of 0 still queues the command
        // rather than running it inline.
        return mHandler.postDelayed(command, delayMillis);
    }


    public void executePlayerDataSourceTask(Runnable command) {
        if(mPlayerDataSourceExecutor.isShutdown()) {
            SdkLogger.e("PlayerDataSource is already shutdown");
            return;
        }
        ComparableRunnable c = new ComparableRunnable(command, 0);
        mPlayerDataSourceExecutor.execute(c);
    }

    /**
     * Remove a task from the playerDataSourceExecutor
     *
     * @param command
     *           the runnable object which should be removed from thread pool inner queue
     * @return
     *            the remove result, 'true' as success
     */
    public boolean removePlayerDataSourceTask(Runnable command) {
        if(mPlayerDataSourceExecutor.isShutdown()) {
            SdkLogger.e("PlayerDataSource is already shutdown");
            return false;
        }
        for (Runnable r : mPlayerDataSourceQueue) {
            if (r instanceof ComparableRunnable && ((ComparableRunnable) r).mCommand == command) {
                return mPlayerDataSourceExecutor.remove(r);
            }
        }
        return mPlayerDataSourceExecutor.remove(command);

    }

}
