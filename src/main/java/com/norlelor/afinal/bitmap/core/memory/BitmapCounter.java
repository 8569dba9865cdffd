/*
 * A process-wide singleton whose two totals change only inside synchronized methods, so concurrent
 * increase and decrease calls do not lose updates. Debug logging prints both totals after each
 * change.
 */
package com.norlelor.afinal.bitmap.core.memory;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.private_.BitmapModel;
import com.norlelor.imageprovider.util.ImageLog;

/**
 * Counts the bitmaps decoded into ashmem and their bytes, from decode until they are released.
 */
public class BitmapCounter {
    private static final String TAG = "ImageProvider/BitmapCounter";
    private static final BitmapCounter INSTANCE = new BitmapCounter();
    private int count;
    private long bytes;

    public static BitmapCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void increase(BitmapModel bitmapModel) {
        count++;
        // The size comes from Utils.getBitmapSize: the allocation size from KitKat on, and zero
        // for a null bitmap.
        bytes += Utils.getBitmapSize(bitmapModel.getBitmap());
        if (ImageLog.DEBUG) ImageLog.debug(TAG, "increase: count=" + count + ", bytes=" + bytes);
    }

    public synchronized void decrease(BitmapModel bitmapModel) {
        // At a count of zero a decrease changes nothing, so the count never goes negative.
        if (count > 0) {
            count--;
            bytes -= Utils.getBitmapSize(bitmapModel.getBitmap());
        }
        if (ImageLog.DEBUG) ImageLog.debug(TAG, "decrease: count=" + count + ", bytes=" + bytes);
    }
}
