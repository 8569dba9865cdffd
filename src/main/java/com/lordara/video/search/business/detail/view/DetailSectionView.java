/*
 * Focusable list card with an image, a date, a description and an animated overlay, drawn on a
 * fixed dark background. bindItem stores the RequestManager, loads the image and sets both texts.
 * Focus changes and activation dispatch both call updateActivatedState, which recomputes the text
 * colours and the overlay from the current state.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class DetailSectionView extends TvConstraintLayout {
    /**
     * Stored by bindItem for the overlay GIF; while it is null, activation shows no overlay.
     */
    private RequestManager requestManager;
    private ImageView imageView;
    private TextView dateText;
    private TextView descText;
    private ImageView activatedImage;

    public DetailSectionView(Context context) {
        this(context, null);
    }

    public DetailSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_detail_section_v1, this);
        imageView = (ImageView) findViewById(R.id.item_img);
        dateText = (TextView) findViewById(R.id.item_date_txt);
        descText = (TextView) findViewById(R.id.item_desc_txt);
        activatedImage = (ImageView) findViewById(R.id.item_activated_img);
        // Fixed dark background for the whole card.
        setBackgroundColor(Color.parseColor("#3A4354"));
        setFocusable(true);
    }

    public void bindItem(RequestManager requestManager, String imageUrl, String date, String desc) {
        this.requestManager = requestManager;
        // Cancels any earlier load into the reused ImageView before starting the new one.
        Glide.with(getContext()).clear(imageView);
        if (requestManager != null) {
            requestManager.load(imageUrl).apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565)).into(imageView);
        }
        dateText.setText(date);
        descText.setText(desc);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateActivatedState();
    }

    @Override
    public void dispatchSetActivated(boolean activated) {
        super.dispatchSetActivated(activated);
        updateActivatedState();
    }

    private void updateActivatedState() {
        // The date colour depends only on activation; focus leaves it white.
        if (isActivated()) {
            dateText.setTextColor(0xff18a1ff);
        } else {
            dateText.setTextColor(0xffffffff);
        }
        // Activation takes precedence over focus, so a card that is both activated and focused
        // shows a blue description.
        if (isActivated()) {
            descText.setTextColor(0xff18a1ff);
        } else if (isFocused()) {
            descText.setTextColor(0xffffffff);
        } else {
            descText.setTextColor(0x80ffffff);
        }

        // The overlay needs both activation and a manager stored by bindItem.
        if (isActivated() && requestManager != null) {
            activatedImage.setVisibility(VISIBLE);
            try {
                // Loads the raw resource as a GIF; if this throws, the overlay is cleared and
                // hidden.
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
}
