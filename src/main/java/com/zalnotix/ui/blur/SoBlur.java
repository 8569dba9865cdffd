/*
 * Blurs a mutable ARGB_8888 copy of the source with the native stack-blur routine, split across a
 * thread pool sized to the processor count. For each thread index there is a round-1 task and a
 * round-2 task. invokeAll waits for a whole batch, so every round-1 slice finishes before any
 * round-2 slice starts. Any error, including a native failure rethrown by future.get, is turned
 * into BlurException, and the source bitmap is never written.
 */
package com.zalnotix.ui.blur;

import android.graphics.Bitmap;

import com.enrique.stackblur.NativeBlurProcess;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SoBlur implements IBlur {

    private static final int EXECUTOR_THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * The pool is static and shared by all instances, is sized once when the class loads, and is
     * never shut down.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(EXECUTOR_THREADS);

    @Override
    public Bitmap blur(Bitmap src, float radius) throws BlurException {
        try {
            // The copy must be mutable because the native routine writes into it in place.
            final Bitmap bitmapOut = src.copy(Bitmap.Config.ARGB_8888, true);
            final int totalCores = EXECUTOR_THREADS;
            ArrayList<NativeTask> preTasks = new ArrayList<>(totalCores);
            ArrayList<NativeTask> postTasks = new ArrayList<>(totalCores);
            int coreIndex = 0;
            while (coreIndex < totalCores) {
                // The radius is truncated, so 7.9 becomes 7, and every slice gets the same total
                // count and its own index.
                preTasks.add(new NativeTask(bitmapOut, (int) radius, totalCores, coreIndex, 1));
                postTasks.add(new NativeTask(bitmapOut, (int) radius, totalCores, coreIndex, 2));
                ++coreIndex;
            }
            // throws InterruptedException if any of the threads are interrupted
            try {
                // future.get rethrows a task's failure as ExecutionException, which the outer
                // catch turns into BlurException.
                for (Future<Void> future : EXECUTOR.invokeAll(preTasks)) {
                    future.get();
                }
            } catch (InterruptedException e) {
                // On interruption the interrupt status is kept and the blur is reported as failed.
                Thread.currentThread().interrupt();
                throw new BlurException("SoBlur");
            }
            try {
                for (Future<Void> future : EXECUTOR.invokeAll(postTasks)) {
                    future.get();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new BlurException("SoBlur");
            }
            return bitmapOut;
        } catch (Throwable throwable) {
            throw new BlurException("SoBlur");
        }
    }

    @Override
    public String toString() {
        // Matches Object's default format, but with the simple class name instead of the qualified
        // one.
        return SoBlur.class.getSimpleName() + '@' + Integer.toHexString(hashCode());
    }

    /**
     * Runs one slice: the native call handles the part of mBitmapOut at mCoreIndex out of
     * mTotalCores for round mRound.
     */
    private static class NativeTask implements Callable<Void> {
        private final Bitmap mBitmapOut;
        private final int mRadius;
        private final int mTotalCores;
        private final int mCoreIndex;
        private final int mRound;

        NativeTask(Bitmap bitmapOut, int radius, int totalCores, int coreIndex, int round) {
            mBitmapOut = bitmapOut;
            mRadius = radius;
            mTotalCores = totalCores;
            mCoreIndex = coreIndex;
            mRound = round;
        }

        @Override
        public Void call() {
            NativeBlurProcess.functionToBlur(mBitmapOut, mRadius, mTotalCores, mCoreIndex, mRound);
            return null;
        }
    }
}
