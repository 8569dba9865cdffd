package com.zalnotix.ui.focuslib;

import android.view.View;

/**
 * 焦点View过滤器.
 */
public interface ViewFilter {

    /**
     * @param focusView {@link View#isFocused() 焦点View}
     * @return true 同意, false 不同意
     */
    boolean apply(View focusView);
}
