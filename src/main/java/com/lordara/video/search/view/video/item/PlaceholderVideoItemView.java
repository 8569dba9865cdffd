/*
 * A portrait tile that shows a fixed default background while the cover loads, and draws its title
 * above the other children in a fixed color.
 */
package com.lordara.video.search.view.video.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lordara.video.search.R;

/**
 * 占位的视频Item
 */
public class PlaceholderVideoItemView extends NormalVideoItemView {

    public PlaceholderVideoItemView(Context context) {
        super(context);
    }

    @Override
    protected Drawable getPlaceholder() {
        return android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.bg_video_item_view_default);
    }

    @Override
    protected void setTitleStyle(String title) {
        // The color is set after super, which replaces the title's color selector, so the title no
        // longer changes color with state; bringToFront draws it above the cover.
        super.setTitleStyle(title);
        mTitleTxt.bringToFront();
        mTitleTxt.setTextColor(Color.parseColor("#ff333333"));
    }
}
