/*
 * Swaps the scroller that a scroll view animates with by writing its private mScroller field
 * through reflection. It searches up the class chain, so subclasses of the framework scroll views
 * are handled too.
 */
package com.zalnotix.ui.tvlayout;

import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

final class InnerUtils {
    private static final String TAG = "UISDK:InnerUtils";

    private InnerUtils() {
    }

    /**
     * Puts the scroller into the private mScroller field that ScrollView and HorizontalScrollView
     * scroll with.
     */
    static void setOverScrollerTo(View scrollView, OverScroller scroller) {
        try {
            Field field = findScrollerField(scrollView.getClass());
            field.setAccessible(true);
            field.set(scrollView, scroller);
        } catch (Exception e) {
            // Any failure is only logged, and the view keeps its own scroller.
            Log.w(TAG, "can't set the scroller of " + scrollView.getClass().getSimpleName(), e);
        }
    }

    private static Field findScrollerField(Class<?> cls) throws NoSuchFieldException {
        // The loop stops when getSuperclass returns null past Object.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException("mScroller");
    }
}
