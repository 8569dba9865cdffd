/*
 * ViewPager that registers its own page listener in the constructor and forwards only
 * onPageSelected to one optional OnPageChangedListener. Scroll and scroll-state callbacks are not
 * passed on.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the episode pickers; reports the selected page through {@link OnPageChangedListener}.
 */
public class FocusViewPager extends ViewPager {

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

    /**
     * Layout params of a page: fills the pager.
     */
    public static class PageLayoutParams extends ViewPager.LayoutParams {
    }

    /**
     * Holds one listener at a time: setting a new one replaces the old, and null stops reports.
     */
    private OnPageChangedListener onPageChangedListener;

    public FocusViewPager(Context context) {
        this(context, null);
    }

    public FocusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The field is read at each selection, so a listener set after construction still
                // receives later page changes.
                if (onPageChangedListener != null) {
                    onPageChangedListener.onPageChanged(position);
                }
            }
        });
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }
}
