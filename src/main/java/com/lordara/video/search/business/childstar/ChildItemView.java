/*
 * A fixed-size, focusable image tile for one star item. onMeasure pins its size, focus changes
 * scale it and swap its background, and loadImage fills it through the Glide request manager it is
 * given.
 */
package com.lordara.video.search.business.childstar;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VViewUtils;

public class ChildItemView extends AppCompatImageView {

    public ChildItemView(Context context) {
        this(context, null);
    }

    public ChildItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are replaced, so the tile is always exactly 260 by 360 units
        // scaled by LayoutRadio, even though the page adds it with WRAP_CONTENT params.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(260), View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(360), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Scaling to 1.1 on focus and back to 1 on blur gives the highlight, and the slot
        // background frames only the focused tile.
        VViewUtils.scaleTo(this, gainFocus ? 1.1f : 1f);
        if (gainFocus) {
            setBackgroundResource(R.drawable.bg_star_slot);
        } else {
            setBackground(null);
        }
    }

    public void loadImage(RequestManager requestManager, String imageUrl, Priority priority) {
        // A null priority falls back to NORMAL, so callers may pass null.
        if (priority == null) {
            priority = Priority.NORMAL;
        }
        // thumbnail(0.1f) first shows a tenth-size load of the same URL, the placeholder is built
        // for the 360 height, and RESOURCE keeps only the decoded result in the disk cache.
        requestManager.load(imageUrl)
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .placeholder(PlaceholderUtils.createPlaceholder(360))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .priority(priority))
                .into(this);
    }
}
