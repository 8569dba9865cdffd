/*
 * Sizes a landscape tile as 405 by 316 through LayoutRadio, with a 405 by 228 cover, which leaves
 * 88 of the height below the cover for the title.
 */
package com.lordara.video.search.view.video.item;

import android.content.Context;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 横版视频item
 */
public class LandscapeVideoItemView extends BaseVideoItemView {

    public LandscapeVideoItemView(Context context) {
        super(context);
    }

    @Override
    protected int getItemHeight() {
        return LayoutRadio.rHeightOf(316);
    }

    @Override
    protected int getItemWidth() {
        return LayoutRadio.rWidthOf(405);
    }

    @Override
    protected int getImgHeight() {
        // Returned unconverted; loadImage applies LayoutRadio.
        return 228;
    }

    @Override
    protected int getImgWidth() {
        return 405;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_video_landscape;
    }
}
