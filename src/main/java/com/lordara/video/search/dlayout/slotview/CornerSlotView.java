/*
 * Shows a poster-style tile from a VSlot's content bundle: a cropped main image, an optional
 * corner tag image and an optional tip line over a mask. onBindSlot first cancels earlier Glide
 * loads on both image views so a reused view drops the previous slot's pictures. It then loads the
 * main image in a posted task sized from the slot helper, and sets the tag and tip directly.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.PriorityConverter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;

public class CornerSlotView extends SlotFrameLayout {
    @BindView(R.id.slot_corner_img)
    ImageView mImg;
    @BindView(R.id.slot_corner_tag_img)
    ImageView mTagImg;
    @BindView(R.id.slot_corner_tip_txt)
    TextView mTipTxt;
    @BindView(R.id.slot_corner_mask)
    View mMaskView;

    /**
     * Both shorter constructors chain to the three-argument one, which inflates and binds the
     * layout.
     */
    public CornerSlotView(Context context) {
        this(context, null);
    }

    public CornerSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation must come before ButterKnife.bind because the bound fields are looked up among
        // these children.
        inflater.inflate(R.layout.slot_item_corner, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onBindSlot(Activity activity, Slot s, Priority priority) {
        super.onBindSlot(activity, s, priority);

        // The clears run before the type check, so even a bind with a non-VSlot leaves both images
        // empty.
        Glide.with(activity).clear(mImg);
        Glide.with(activity).clear(mTagImg);

        if (!(s instanceof VSlot)) {
            return;
        }

        VSlot slot = (VSlot) s;

        String img = "", imageTag = null;
        String tipInfo = null;
        boolean isScore = false;
        Bundle contentBundle = slot.getContentData(); // content
        if (contentBundle != null) {
            img = contentBundle.getString("img", "");
            imageTag = contentBundle.getString("imgTag");
            tipInfo = contentBundle.getString("tip");
            // A missing isScore key reads as false, giving a white tip.
            isScore = contentBundle.getBoolean("isScore");
        }

        loadCornerImage(img, priority);
        // An empty tag URL both hides the view and drops its drawable, so a reused tile shows no
        // stale tag.
        if (TextUtils.isEmpty(imageTag)) {
            mTagImg.setVisibility(GONE);
            mTagImg.setImageDrawable(null);
        } else {
            mTagImg.setVisibility(VISIBLE);
            Glide.with(activity).load(imageTag).into(mTagImg);
        }

        showTip(tipInfo, isScore);
    }

    /**
     * Posted so it runs after the current bind pass, and returns if no activity is available then.
     * The image is resized to the expected size only when both width and height are positive;
     * otherwise Glide sizes it from the view.
     */
    private void loadCornerImage(final String imgUrl, final Priority loadPriority) {
        post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                RequestBuilder<Drawable> thumbnail = Glide.with(activity).load(imgUrl);

                RequestOptions options = new RequestOptions();
                int width = mSlotViewHelper.getExpectedWidth();
                int height = mSlotViewHelper.getExpectedHeight();
                if (width > 0 && height > 0) {
                    options = options.override(width, height);
                }

                RequestBuilder<Drawable> glideRequest = thumbnail.thumbnail(0.1f);
                options = options.centerCrop()
                        .priority(PriorityConverter.convert(mSlotViewHelper.calculatePriority(loadPriority)))
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(PlaceholderUtils.createSizedPlaceholder(activity, height));

                glideRequest.apply(options).into(mImg);
            }
        });
    }

    /**
     * An empty tip clears the text and hides the mask. A non-empty tip shows the mask, in a fixed
     * ARGB color for scores and white otherwise.
     */
    private void showTip(String tipInfo, boolean isScore) {
        if (TextUtils.isEmpty(tipInfo)) {
            mTipTxt.setText(null);
            mMaskView.setVisibility(GONE);
        } else {
            mTipTxt.setText(tipInfo);
            mMaskView.setVisibility(VISIBLE);
            if (isScore) {
                mTipTxt.setTextColor(0xFFFFBD00);
            } else {
                mTipTxt.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public String getSlotType() {
        return "corner";
    }
}
