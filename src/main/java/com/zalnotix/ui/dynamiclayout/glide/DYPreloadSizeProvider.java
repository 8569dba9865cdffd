/*
 * Reports to Glide's ListPreloader the pixel size to preload for a slot. That is the width and
 * height of a sized ExactSize slot, converted through LayoutRadio, or null for any slot without a
 * known exact size.
 */
package com.zalnotix.ui.dynamiclayout.glide;

import com.bumptech.glide.ListPreloader;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.ExactSize;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class DYPreloadSizeProvider implements ListPreloader.PreloadSizeProvider<Slot> {
    private static final String TAG = "#DYPreloadSizeProvider";

    @Override
    public int[] getPreloadSize(Slot slot, int adapterPosition, int itemPosition) {
        if (slot instanceof ExactSize) {
            if (((ExactSize) slot).hasSize()) {
                return new int[]{
                        LayoutRadio.rWidthOf(((ExactSize) slot).getWidth()),
                        LayoutRadio.rHeightOf(((ExactSize) slot).getHeight())
                };
            }
        }
        return null;
    }
}
