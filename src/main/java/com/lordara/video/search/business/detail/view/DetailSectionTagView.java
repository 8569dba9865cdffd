/*
 * Fixed-size focusable card with an image, a badge, a description, a tip and an animated overlay
 * shown while the card is activated. bindItem stores the RequestManager, loads the image, picks
 * the badge and sets the texts. After that, focus changes and activation dispatch keep text
 * colour, background and overlay in step with the card's current state. Marquee setup needs a
 * measured width, so it is posted again until layout has happened. The focus rect covers the image
 * plus the description, capped at the card's height.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.TextViewUtils;
import com.zalnotix.ui.focuslib.DecorationRectScaleInfo;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class DetailSectionTagView extends TvConstraintLayout implements DecorationRectScaleInfo {
    /**
     * Stored by bindItem and used by updateActivatedEffect to load the GIF, so a card activated
     * before any bind shows no overlay.
     */
    private RequestManager requestManager;
    private ImageView imageView;
    private ImageView tagImage;
    private TextView descText;
    private ImageView activatedImage;
    private TextView tipText;

    public DetailSectionTagView(Context context) {
        this(context, null);
    }

    public DetailSectionTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailSectionTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_detail_section_v2, this);
        imageView = (ImageView) findViewById(R.id.item_img);
        tagImage = (ImageView) findViewById(R.id.item_tag_img);
        descText = (TextView) findViewById(R.id.item_desc_txt);
        activatedImage = (ImageView) findViewById(R.id.item_activated_img);
        tipText = (TextView) findViewById(R.id.item_tip_txt);
        setFocusable(true);
    }

    public void bindItem(RequestManager requestManager, String imageUrl, String desc, String tip, boolean isVip, boolean isExclusive, boolean isPurchasable) {
        this.requestManager = requestManager;
        Glide.with(getContext()).clear(imageView);
        if (requestManager != null) {
            requestManager.load(imageUrl).apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565)).into(imageView);
        }

        // Badge priority is exclusive, then VIP, then purchasable; an item that is both VIP and
        // purchasable shows the VIP badge, and one with no flag hides the badge.
        if (isExclusive) {
            tagImage.setVisibility(VISIBLE);
            tagImage.setImageResource(R.drawable.ic_video_item_tag_exclusive);
        } else {
            if (isVip) {
                tagImage.setVisibility(VISIBLE);
                tagImage.setImageResource(R.drawable.ic_video_item_tag_vip);
            } else {
                if (isPurchasable) {
                    tagImage.setVisibility(VISIBLE);
                    tagImage.setImageResource(R.drawable.ic_video_item_tag_purchasable);
                } else {
                    tagImage.setVisibility(GONE);
                }
            }
        }
        descText.setText(desc);
        tipText.setText(tip);

        updateDescBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The card always measures at a design size of 405 by 316, scaled by LayoutRadio, whatever
        // specs the parent passes.
        int width = LayoutRadio.rWidthOf(405);
        int height = LayoutRadio.rHeightOf(316);
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        // Runs after super.onMeasure so the image height is known; the description may use only
        // the rest, for example 316 minus an image of 228 gives 88.
        descText.setMaxHeight(height - imageView.getMeasuredHeight());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus changes both the overlay state and the description styling.
        updateActivatedEffect();
        updateDescBackground();
    }

    @Override
    public void dispatchSetActivated(boolean activated) {
        super.dispatchSetActivated(activated);
        // Activation can change text colour without any change of focus, so the colour is
        // recomputed here as well.
        updateDescTextColor();
        updateActivatedEffect();
    }

    private void updateActivatedEffect() {
        // The overlay appears only when the card is activated and bindItem has stored a manager.
        if (isActivated() && requestManager != null) {
            activatedImage.setVisibility(VISIBLE);
            try {
                // If starting the GIF load throws, the overlay is cleared and hidden instead of
                // being left visible and empty.
                requestManager.asGif().load(Integer.valueOf(R.raw.video_playing_effect)).into(activatedImage);
            } catch (Exception e) {
                Glide.with(getContext()).clear(activatedImage);
                activatedImage.setVisibility(GONE);
            }

        } else {
            Glide.with(getContext()).clear(activatedImage);
            activatedImage.setVisibility(GONE);
        }
    }

    private void updateDescTextColor() {
        // Focus takes precedence over activation: dark text on the white background set in
        // updateDescBackground; activated but unfocused is blue; otherwise half-transparent white.
        if (isFocused()) {
            descText.setTextColor(0xff333333);
        } else if (isActivated()) {
            descText.setTextColor(0xff18a1ff);
        } else {
            descText.setTextColor(0x7fffffff);
        }
    }

    // Retries after layout when the view has not been measured yet
    private void updateDescBackground() {
        if (descText != null) {
            updateDescTextColor();
            if (isFocused()) {
                descText.setBackgroundColor(0xffffffff);
            } else if (isActivated()) {
                descText.setBackground(null);
            } else {
                descText.setBackground(null);
            }
            if (getMeasuredWidth() <= 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateDescBackground();
                    }
                });
            } else {
                // The marquee or ellipsis mode follows focus and is applied only once the card has
                // a measured width.
                TextViewUtils.setMarqueeEllipsis(descText, isFocused());
            }
        }
    }

    @Override
    public void getFocusedRect(Rect r) {
        // Height covers the image and the description but is capped at the card's height, so the
        // focus frame never extends past the view.
        int contentHeight = imageView.getMeasuredHeight() + descText.getMeasuredHeight();
        int focusedHeight = Math.min(getMeasuredHeight(), contentHeight);
        r.set(0, 0, getMeasuredWidth(), focusedHeight);
    }

    @Override
    public void getScalePivot(int[] xy) {
        xy[0] = getWidth() / 2;
        xy[1] = getHeight() / 2;
    }
}
