/*
 * Builds a focusable TV tile with a cover image, an optional tag badge, an optional tip over a
 * mask, and a title. Subclasses supply the layout and sizes. init inflates and binds the views,
 * setData fills them, loadImage fetches the cover through Glide, and onMeasure forces the tile to
 * the subclass item size. Focus changes toggle the title marquee, and getFocusedRect builds its
 * rect from the cover and title heights. The three cached tag drawables are static and shared by
 * every instance.
 */
package com.lordara.video.search.view.video.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.TextViewUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public abstract class BaseVideoItemView extends TvConstraintLayout {
    @BindView(R.id.video_item_img)
    ImageView mPicImg;
    @BindView(R.id.video_item_tag_img)
    ImageView mTagImg;
    @BindView(R.id.video_item_tip_mask)
    View mMaskView;
    @BindView(R.id.video_item_tip_txt)
    TextView mTipTxt;
    @BindView(R.id.video_item_title_txt)
    TextView mTitleTxt;

    /**
     * When true, setTitleStyle disables the title; it only takes effect on the next setData call.
     */
    private boolean childStyle;
    /**
     * Loaded on first need in getTagDrawable and then reused by every tile; the free badge is not
     * cached.
     */
    private static Drawable vipDrawable;
    private static Drawable exclusiveDrawable;
    private static Drawable purchasableDrawable;

    BaseVideoItemView(Context context) {
        super(context);
        init(context);
    }

    BaseVideoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs inside both constructors, so getLayoutId is called before any subclass constructor body
     * and must return a constant. Inflation has to come before ButterKnife.bind, which looks up
     * the bound ids among the inflated children.
     */
    private void init(Context context) {
        setFocusable(true);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        ButterKnife.bind(this);
    }

    public void setChildStyle(boolean childStyle) {
        this.childStyle = childStyle;
    }

    /**
     * Passes a null tip and a null drawable, so the tip, its mask and the tag badge are all
     * hidden.
     */
    public void setData(RequestManager requestManager, String imageUrl, String title) {
        setData(requestManager, imageUrl, title, null, null);
    }

    /**
     * This path always shows a badge, because getTagDrawable falls back to the free badge.
     */
    public void setData(RequestManager requestManager, String imageUrl, String title, String tip,
                        boolean isVip, boolean isExclusive, boolean isPurchasable) {
        setData(requestManager, imageUrl, title, tip,
                getTagDrawable(isVip, isExclusive, isPurchasable));
    }

    public void setData(RequestManager requestManager, String imageUrl,
                        String title, String tip, Drawable drawable) {
        setTipStyle(tip);
        setTitleStyle(title);
        loadImage(requestManager, imageUrl);

        if (drawable != null) {
            mTagImg.setVisibility(VISIBLE);
            mTagImg.setImageDrawable(drawable);
        } else {
            mTagImg.setVisibility(GONE);
        }
    }

    protected void setTitleStyle(String title) {
        mTitleTxt.setText(title);
        mTitleTxt.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(getContext(), R.color.selector_video_item_title_txt));
        // Enabled is reset on every bind, so a reused tile follows the current childStyle.
        mTitleTxt.setEnabled(!childStyle);
    }

    protected void setTipStyle(String tip) {
        mTipTxt.setText(tip);
        // Resets to white on every bind, which undoes highlightTip; call highlightTip after
        // setData.
        mTipTxt.setTextColor(Color.WHITE);
        if (TextUtils.isEmpty(tip)) {
            mTipTxt.setVisibility(GONE);
            mMaskView.setVisibility(GONE);
        } else {
            mTipTxt.setVisibility(VISIBLE);
            mMaskView.setVisibility(VISIBLE);
        }
    }

    public void highlightTip() {
        // Changes only the color; an empty tip stays hidden.
        mTipTxt.setTextColor(0xffffbd00);
    }

    private void loadImage(RequestManager requestManager, String imageUrl) {
        // Clearing first stops a reused tile from keeping the old cover or receiving a late
        // result; with a null requestManager the image stays cleared.
        Glide.with(getContext()).clear(mPicImg);

        if (requestManager == null) {
            return;
        }

        // Cover sizes go through LayoutRadio here, while item sizes are converted inside the
        // subclasses.
        int width = LayoutRadio.rWidthOf(getImgWidth());
        int height = LayoutRadio.rHeightOf(getImgHeight());

        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(getPlaceholder())
                .centerCrop()
                .override(width, height);

        requestManager.load(imageUrl)
                .apply(requestOptions)
                .into(mPicImg);
    }

    protected Drawable getPlaceholder() {
        return PlaceholderUtils.createDefaultPlaceholder();
    }

    protected abstract int getLayoutId();

    protected abstract int getItemWidth();

    protected abstract int getItemHeight();

    protected abstract int getImgWidth();

    protected abstract int getImgHeight();

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateMarquee();
    }

    /**
     * Until the view is measured it re-posts itself and retries, then passes the current focus
     * state to TextViewUtils.setMarqueeEllipsis.
     */
    private void updateMarquee() {
        if (mTitleTxt != null) {
            if (getMeasuredWidth() <= 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateMarquee();
                    }
                });
            } else {
                TextViewUtils.setMarqueeEllipsis(mTitleTxt, isFocused());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored.
        int width = getItemWidth();
        int height = getItemHeight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void getFocusedRect(Rect r) {
        // Example: cover 360, title 40, tile 448 gives bottom 360 - 3 + 40 = 397, which stays
        // under 448, so the rect runs from (0, -2) to (width, 397).
        int bottom = getRectBottom();
        int top = getRectTop();
        bottom = Math.min(getMeasuredHeight(), bottom);

        r.set(0, top, getMeasuredWidth(), bottom);
    }

    protected int getRectBottom() {
        return mPicImg.getMeasuredHeight() - 3 + mTitleTxt.getMeasuredHeight();
    }

    protected int getRectTop() {
        return -2;
    }


    private Drawable getTagDrawable(boolean isVip, boolean isExclusive, boolean isPurchasable) {
        // Branch order sets precedence. Purchasable wins only when not vip, then exclusive, then
        // vip, else free. Vip plus purchasable plus exclusive gives exclusive; vip plus
        // purchasable alone gives vip.
        if (isPurchasable && !isVip) {
            if (purchasableDrawable == null) {
                purchasableDrawable = getResources().getDrawable(R.drawable.ic_video_item_tag_purchasable);
            }
            return purchasableDrawable;
        } else if (isExclusive) {
            if (exclusiveDrawable == null) {
                exclusiveDrawable = getResources().getDrawable(R.drawable.ic_video_item_tag_exclusive);
            }
            return exclusiveDrawable;
        } else if (isVip) {
            if (vipDrawable == null) {
                vipDrawable = getResources().getDrawable(R.drawable.item_tag_vip);
            }
            return vipDrawable;
        } else {
            return getResources().getDrawable(R.drawable.item_tag_free);
        }
    }
}
