/*
 * A focusable card showing a poster, an episode label, a description, an optional badge and a
 * playing animation while activated. bind loads the poster through Glide, fills the texts and
 * picks the badge. updateStateColors sets the text colours and starts or clears the animation; it
 * runs after each bind and on every focus or activation change.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.Locale;

public class FsRcyItem extends TvConstraintLayout {

    private ImageView posterImg,activatedImg;
    private ImageView tagImg;
    private TextView dateText, descText;
    /**
     * Kept from the most recent bind that passed a non-null manager. Until then it is null and the
     * playing animation never starts.
     */
    private RequestManager glide;

    public FsRcyItem(Context context) {
        this(context, null);
    }

    public FsRcyItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FsRcyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cview_fs_rcy_item, this);
        posterImg =  findViewById(R.id.cview_fs_rcy_item_img);
        activatedImg = findViewById(R.id.cview_fs_rcy_item_activated_img);
        tagImg =  findViewById(R.id.cview_fs_rcy_item_tag_img);
        dateText =  findViewById(R.id.cview_fs_rcy_item_date_txt);
        descText =  findViewById(R.id.cview_fs_rcy_item_desc_txt);
        setFocusable(true);
        descText.setBackgroundColor(0x19ffffff);
    }

    public void bind(RequestManager glide, String posterUrl, String episodeNum, String desc) {
        // The short form shows no badge.
        bind(glide, posterUrl, episodeNum, desc, false, false, false);
    }

    public void bind(RequestManager glide, String posterUrl, String episodeNum, String desc, boolean isVip, boolean isWeixin, boolean isPurchasable) {
        // A null manager skips poster loading and keeps whatever image the view already held.
        if (glide != null) {
            this.glide = glide;
            try {
                glide.load(posterUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.history_default).centerCrop())
                        .into(posterImg);
            } catch (Exception e) {
                // If starting the load throws, the placeholder image is shown instead.
                posterImg.setImageResource(R.drawable.history_default);
            }
        }
        dateText.setText(String.format(Locale.CHINA, "第%s期", episodeNum));
        descText.setText(desc);
        // Only one badge is shown: isWeixin wins over isVip, which wins over isPurchasable, and
        // with none set the badge is removed from the layout.
        if (isWeixin) {
            tagImg.setVisibility(VISIBLE);
            tagImg.setImageResource(R.drawable.ic_video_item_tag_exclusive);
        } else if (isVip) {
            tagImg.setVisibility(VISIBLE);
            tagImg.setImageResource(R.drawable.ic_video_item_tag_vip);
        } else if (isPurchasable) {
            tagImg.setVisibility(VISIBLE);
            tagImg.setImageResource(R.drawable.ic_video_item_tag_purchasable);
        } else {
            tagImg.setVisibility(GONE);
        }
        updateStateColors();
    }

    private void updateStateColors() {
        // The episode label is blue when activated and otherwise white at 0xcc alpha, about 80%.
        if (isActivated()) {
            dateText.setTextColor(0xff18a1ff);
        } else {
            dateText.setTextColor(0xccffffff);
        }
        // The description turns blue on focus or activation.
        if (isFocused() || isActivated()) {
            descText.setTextColor(0xff18a1ff);
        } else {
            descText.setTextColor(0xffffffff);
        }
        // The animated GIF loads on every call while activated, including focus changes. A load
        // error, or no stored manager, clears the image and hides the view.
        if (isActivated() && glide != null) {
            activatedImg.setVisibility(VISIBLE);
            try {
                glide.asGif().load(R.raw.video_playing_effect).into(activatedImg);
            } catch (Exception e) {
                Glide.with(getContext()).clear(activatedImg);
                activatedImg.setVisibility(GONE);
            }
        } else {
            Glide.with(getContext()).clear(activatedImg);
            activatedImg.setVisibility(GONE);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateStateColors();
    }

    @Override
    public void dispatchSetActivated(boolean activated) {
        super.dispatchSetActivated(activated);
        updateStateColors();
    }
}
