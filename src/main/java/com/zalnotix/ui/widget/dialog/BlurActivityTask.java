package com.zalnotix.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.zalnotix.ui.utils.VBlurUtils;
import com.zalnotix.ui.utils.VImageUtils;

/**
 * Takes a screenshot of an activity on a background thread and returns a blurred copy, or null.
 * Only the first activity passed to execute is used; subclasses decide what to do with the bitmap
 * in onPostExecute.
 */
public class BlurActivityTask extends AsyncTask<Activity, Void, Bitmap> {
    private static final String TAG = "UISDK:BlurActivityTask";
    /**
     * Read once when the class loads; the timing logs appear only if the Blur tag is loggable at
     * verbose level.
     */
    private static final boolean VERBOSE = Log.isLoggable("Blur", Log.VERBOSE);

    @Override
    protected Bitmap doInBackground(Activity... params) {
        Activity activity = params[0];
        if (activity == null)
            return null;
        // Up to six captures are tried, with a 20 ms sleep after each failure, the last one
        // included. A screen that never yields a bitmap therefore costs about 120 ms of sleeping
        // before null is returned.
        int attempts = 6;
        long beginTime = 0;

        while (attempts > 0) {
            if (VERBOSE) {
                beginTime = SystemClock.elapsedRealtime();
                Log.v(TAG, "start blur " + activity + " #" + attempts);
            }
            Bitmap bitmap;
            // 截屏
            try {
                bitmap = VImageUtils.activity2Bitmap(activity);
                if (VERBOSE) {
                    Log.v(TAG, "capture screenshot " + bitmap + " in " + (SystemClock.elapsedRealtime() - beginTime) + " ms");
                    beginTime = SystemClock.elapsedRealtime();
                }
            } catch (Exception e) {
                Log.w(TAG, "Failed to capture " + activity + " #" + attempts);
                bitmap = null;
            }
            attempts--;
            if (bitmap != null) {
                // 模糊截屏
                Bitmap blurred = VBlurUtils.blur(bitmap);
                if (VERBOSE) {
                    Log.v(TAG, "blur screenshot " + bitmap + " to " + blurred + " in " + (SystemClock.elapsedRealtime() - beginTime) + " ms");
                }
                bitmap.recycle();
                return blurred;
            }
            if (VERBOSE) Log.v(TAG, "screenshot is null, we will sleep for a while, #" + attempts);
            SystemClock.sleep(20);
        }
        return null;
    }
}
