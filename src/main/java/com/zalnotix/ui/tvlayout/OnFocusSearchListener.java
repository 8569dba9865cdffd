package com.zalnotix.ui.tvlayout;

import android.view.View;

/**
 * Lets a Tv layout replace the result of a focus search; the returned view is used as is.
 */
public interface OnFocusSearchListener {
    View onFocusSearch(View focused, int direction, View defResult);
}
