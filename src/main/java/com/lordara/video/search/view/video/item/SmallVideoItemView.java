/*
 * Sizes a small portrait tile as 234 by 404 through LayoutRadio, with a 234 by 324 cover, which
 * leaves 80 below it for the title.
 */
package com.lordara.video.search.view.video.item;

import android.content.Context;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 小竖版视频item
 */
public class SmallVideoItemView extends BaseVideoItemView {

    public SmallVideoItemView(Context context) {
        super(context);
    }

    @Override
    protected int getItemHeight() {
        return LayoutRadio.rHeightOf(404);
    }

    @Override
    protected int getItemWidth() {
        return LayoutRadio.rWidthOf(234);
    }

    @Override
    protected int getImgHeight() {
        return 324;
    }

    @Override
    protected int getImgWidth() {
        return 234;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain all five ids that BaseVideoItemView binds.
        return R.layout.item_video_small;
    }
}
