/*
 * Key-driven paging is switched off: executeKeyEvent always returns false, reporting every key
 * event as unhandled by the pager.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.support.v4.view.TvViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class FrozenViewPager extends TvViewPager {

    public FrozenViewPager(Context context) {
        this(context, null);
    }

    public FrozenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
