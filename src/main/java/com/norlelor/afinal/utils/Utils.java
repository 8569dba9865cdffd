package com.norlelor.afinal.utils;

import android.graphics.Bitmap;
import android.os.Build;

import java.io.File;

public class Utils {

    /**
     * From Lollipop (ART) on, bitmaps are decoded into the Java heap; before that into ashmem.
     */
    public static boolean shouldInJavaHeap() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? bitmap.getAllocationByteCount() : bitmap.getByteCount();
    }

    /**
     * Renames the file (its path plus suffix) before deleting it, so a new file of the same name
     * can be created at once.
     */
    public static void renameAndDelete(File file, String suffix) {
        File renamed = new File(file.getAbsolutePath() + suffix);
        if (file.renameTo(renamed)) {
            renamed.delete();
        } else {
            file.delete();
        }
    }
}
