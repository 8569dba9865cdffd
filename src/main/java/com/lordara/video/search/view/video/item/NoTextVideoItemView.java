/*
 * Keeps the portrait tile's size and layout but hides the title and tip text, and shrinks the
 * focus rect to the cover alone.
 */
package com.lordara.video.search.view.video.item;

import android.content.Context;
import android.view.View;

/**
 * 无标题和副标题的视频Item
 */
public class NoTextVideoItemView extends NormalVideoItemView {

    public NoTextVideoItemView(Context context) {
        super(context);
    }

    @Override
    protected void setTitleStyle(String title) {
        mTitleTxt.setVisibility(View.GONE);
    }

    @Override
    protected void setTipStyle(String tip) {
        // Only the text is hidden; the mask keeps whatever visibility it already had.
        mTipTxt.setVisibility(View.GONE);
    }

    @Override
    protected int getRectBottom() {
        // Example: a 360-high cover gives a rect running from -5 to 350.
        return mPicImg.getMeasuredHeight() - 10;
    }

    @Override
    protected int getRectTop() {
        return -5;
    }
}
