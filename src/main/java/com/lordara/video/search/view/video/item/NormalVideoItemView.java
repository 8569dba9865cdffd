/*
 * Sizes a portrait tile as 260 by 448 through LayoutRadio, with a 260 by 360 cover, which leaves
 * 88 below it for the title. Unlike the other subclasses here, it also offers the constructor that
 * takes attributes and a style.
 */
package com.lordara.video.search.view.video.item;

import android.content.Context;
import android.util.AttributeSet;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 竖版视频Item
 */
public class NormalVideoItemView extends BaseVideoItemView {

    public NormalVideoItemView(Context context) {
        super(context);
    }

    public NormalVideoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getItemHeight() {
        return LayoutRadio.rHeightOf(448);
    }

    @Override
    protected int getItemWidth() {
        return LayoutRadio.rWidthOf(260);
    }

    @Override
    protected int getImgHeight() {
        // The cover sizes are raw values; loadImage converts them.
        return 360;
    }

    @Override
    protected int getImgWidth() {
        return 260;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_video_normal;
    }
}
