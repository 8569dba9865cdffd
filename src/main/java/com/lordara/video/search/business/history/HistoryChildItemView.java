/*
 * One grid tile with a picture, an optional tag icon and a title strip whose bottom corners are
 * rounded. bindItemWithTag clears any earlier image load, starts a new rounded-corner load through
 * the caller's Glide request manager, sets the title, and shows or hides the tag. The title's
 * overflow handling is recomputed on every bind and every focus change. Depending on fitText it
 * either auto-ellipsizes or runs as a marquee while the tile is focused.
 */
package com.lordara.video.search.business.history;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.DrawableUtils;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.RoundedCornersTransform;
import com.lordara.video.search.utils.TextViewUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class HistoryChildItemView extends TvFrameLayout {

    @BindView(R.id.item_history_child_img)
    ImageView mPicImg;
    @BindView(R.id.item_history_child_tag_img)
    ImageView mTagImg;
    @BindView(R.id.item_history_child_title_txt)
    TextView mTitleTxt;

    /**
     * When true, TextViewUtils decides the ellipsis from the focus state. When false, the title is
     * forced into a single-line marquee. The value is read each time the title is updated, so it
     * should be set before binding.
     */
    private boolean fitText = true;

    public void setFitText(boolean fitText) {
        this.fitText = fitText;
    }

    public HistoryChildItemView(Context context) {
        this(context, null);
    }

    public HistoryChildItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before ButterKnife.bind, so the fields exist when the
     * title background is built. 0xCC000000 is black at 204/255, about 80% opacity.
     */
    public HistoryChildItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_history_child, this);
        ButterKnife.bind(this);

        setFocusable(true);

        int radius = LayoutRadio.rWidthOf(15);
        mTitleTxt.setBackground(DrawableUtils.createRoundedDrawable(new float[]{0, 0, 0, 0, radius, radius, radius, radius},
                0xCC000000));
    }

    public void bindItem(RequestManager requestManager, String picUrl, String title) {
        bindItemWithTag(requestManager, picUrl, title, null);
    }

    /**
     * Any earlier request on mPicImg is cleared first, so a recycled tile does not flash the
     * previous picture. If requestManager is null, the image stays cleared with no placeholder.
     */
    public void bindItemWithTag(RequestManager requestManager, String picUrl, String title, Drawable tagDrawable) {
        Glide.with(getContext()).clear(mPicImg);

        int radius = LayoutRadio.rWidthOf(15);
        if (requestManager != null) {
            requestManager.asBitmap()
                    .load(picUrl)
                    .apply(new RequestOptions()
                            .placeholder(PlaceholderUtils.createSizedPlaceholderDrawable(getContext(), PlaceholderUtils.placeholderColor, radius))
                            .transform(new RoundedCornersTransform(radius)))
                    .into(mPicImg);
        }

        mTitleTxt.setText(title);
        updateTitleMarquee();

        // A null tag hides the icon completely (GONE), so it takes no space.
        if (tagDrawable != null) {
            mTagImg.setVisibility(VISIBLE);
            mTagImg.setImageDrawable(tagDrawable);
        } else {
            mTagImg.setVisibility(GONE);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        updateTitleMarquee();
    }

    /**
     * The null check covers calls that arrive before the fields are bound.
     */
    private void updateTitleMarquee() {
        if (mTitleTxt == null) {
            return;
        }
        // Not laid out yet: retry once the view has been measured
        if (getMeasuredWidth() <= 0) {
            // A retry that still finds zero width posts again, so this keeps retrying until layout
            // gives the view a width.
            post(new Runnable() {
                @Override
                public void run() {
                    updateTitleMarquee();
                }
            });
            return;
        }
        if (fitText) {
            TextViewUtils.setAutoEllipsis(mTitleTxt, isFocused());
        } else {
            // A repeat limit of -1 makes the marquee scroll forever. Selection starts it only
            // while the tile holds focus.
            mTitleTxt.setSingleLine(true);
            mTitleTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleTxt.setMarqueeRepeatLimit(-1);
            mTitleTxt.setSelected(isFocused());
        }
    }
}
