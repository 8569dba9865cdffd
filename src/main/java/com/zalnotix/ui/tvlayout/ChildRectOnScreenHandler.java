package com.zalnotix.ui.tvlayout;

import android.graphics.Rect;
import android.view.ViewGroup;

/**
 * Works out how far a scroll view scrolls to bring a child rect on screen.
 */
public interface ChildRectOnScreenHandler {
    int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup parent, Rect rect);
}
