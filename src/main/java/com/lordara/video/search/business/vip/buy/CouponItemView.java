/*
 * A fixed-size, focusable coupon tile. It shows a cover image loaded with Glide as its own
 * background and lays a full-size mask over it while checked. The Checkable methods only switch
 * the mask's visibility. loadCover skips a URL it already requested and ignores callbacks from any
 * target replaced by a newer load. onMeasure forces the size to 400×162 scaled by LayoutRadio, the
 * same size requested from Glide.
 */
package com.lordara.video.search.business.vip.buy;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class CouponItemView extends TvFrameLayout
                            implements Checkable
{
    /**
     * Child overlay covering the whole tile; GONE until the tile is checked.
     */
    private View maskView;
    private boolean checked;
    /**
     * Last URL passed to loadCover, used to skip reloading the same image.
     */
    private String imageUrl;
    /**
     * Target of the newest load; each callback checks that it is still this target, so a slower,
     * older load cannot overwrite a newer cover.
     */
    private SimpleTarget<Drawable> coverTarget;

    public CouponItemView(Context context)
    {
        this(context, null);
    }

    public CouponItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CouponItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        maskView = new View(context);
        maskView.setVisibility(GONE);
        maskView.setBackgroundResource(R.drawable.img_coupon_mask);
        addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The default coupon background is also Glide's placeholder and error image, so the tile
        // looks the same before a load, during it and after a failure.
        setBackgroundResource(R.drawable.bg_default_coupon_item);
        setFocusable(true);
    }

    public void loadCover(Activity activity, String imageUrl)
    {
        if (this.imageUrl == null || !this.imageUrl.equals(imageUrl)) {
            this.imageUrl = imageUrl;
            coverTarget = new SimpleTarget<Drawable>()
            {
                @Override
                public void onLoadStarted(Drawable placeholder)
                {
                    if (coverTarget == this && placeholder != null) {
                        setBackground(placeholder);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable)
                {
                    if (coverTarget == this && errorDrawable != null) {
                        setBackground(errorDrawable);
                    }
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                {
                    if (coverTarget == this) {
                        setBackground(resource);
                    }
                }
            };
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .override(LayoutRadio.rWidthOf(400), LayoutRadio.rHeightOf(162))
                            .placeholder(R.drawable.bg_default_coupon_item)
                            .error(R.drawable.bg_default_coupon_item))
                    .into(coverTarget);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the parent's measure specs: the tile always measures exactly the scaled 400×162.
        super.onMeasure(MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(400), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(162), MeasureSpec.EXACTLY));
    }

    @Override
    public void setChecked(boolean checked)
    {
        // The mask is updated only on a real change; repeating the current value does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            updateMaskVisibility();
        }
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void toggle()
    {
        setChecked(!checked);
    }

    private void updateMaskVisibility()
    {
        maskView.setVisibility(checked ? VISIBLE : GONE);
    }
}
