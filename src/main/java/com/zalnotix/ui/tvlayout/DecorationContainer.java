package com.zalnotix.ui.tvlayout;

import android.graphics.drawable.Drawable;

/**
 * A view that draws decorations (focus frames and the like) with its children.
 */
public interface DecorationContainer {
    void addDecoration(Drawable drawable);

    void removeDecoration(Drawable drawable);

    void addDecoration(Decoration decoration);

    void removeDecoration(Decoration decoration);

    void removeAllDecoration();
}
