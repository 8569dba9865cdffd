/*
 * Builds three shared executors when the class loads, each with its own thread factory that
 * numbers its threads and sets their priority. The cache pool has no core threads and no queue, so
 * it starts a new thread whenever none is idle and drops threads after 30 idle seconds. The single
 * pool runs tasks one at a time in submission order. The io pool keeps a bounded queue and drops
 * the oldest queued task under overload. Nothing here shuts the pools down.
 */
package com.lordara.base.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class XMThreadPool {
    private static final String LOG_TAG = "XMThreadPool";

    //CPU核数，核心线程数最少为4
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * At least 4 even on small devices: 2 CPUs gives 4, 8 CPUs gives 8; the io pool's maximum is
     * then 2 * core + 1, so 9 or 17.
     */
    private static final int CORE_POOL_SIZE = Math.max(4, CPU_COUNT);
    private static final int KEEP_ALIVE_SECONDS = 30;

    //线程工厂
    //io,低优先级，设置为后台线程
    private static final ThreadFactory sIoThreadFactory = new ThreadFactory() {
        // Counting starts at 1, so the first thread is "#1"; the counter is atomic because several
        // submitting threads may create workers at once.
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "XMThreadPool-io #" + mCount.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY + 1);
            // Daemon threads do not keep the JVM alive, so pending io work is abandoned at exit.
            thread.setDaemon(true);
            return thread;
        }
    };

    //single，略低于普通优先级
    private static final ThreadFactory sSingleThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "XMThreadPool-single #" + mCount.getAndIncrement());
            // Unlike the io and cache factories, single-pool threads are not daemons.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    };
    //cache，最低优先级，设置为后台线程
    private static final ThreadFactory sCacheThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "XMThreadPool-cache #" + mCount.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.setDaemon(true);
            return thread;
        }
    };

    //默认线程池，线程数不限，空闲线程超时回收
    public static final Executor CACHE_THREAD_POOL = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            sCacheThreadFactory);

    //串行线程池，同时最多一个任务执行，一般用于任务串行化处理
    public static final Executor SINGLE_THREAD_POOL = initSingleThreadPool();

    //io线程池
    public static final Executor IO_THREAD_POOL = initIoThreadPool();

    private static Executor initSingleThreadPool() {
        // One thread and an unbounded queue keep tasks strictly ordered.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                sSingleThreadFactory);
        // The lone thread exits after 60 idle seconds, and the next task starts a new one with the
        // next number.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private static Executor initIoThreadPool() {
        // With a bounded queue, threads above the core count start only once the queue is full:
        // with core 4, tasks 5 to 132 wait in the queue, then up to 9 threads run, and later tasks
        // push out the oldest queued task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                CORE_POOL_SIZE * 2 +1,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                sIoThreadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy());//队列满时丢弃最早的任务
        // Core threads also exit after 30 idle seconds.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
