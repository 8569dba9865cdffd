/*
 * Shows one grid cell built from a cover image, an optional corner tag image, a tip line over a
 * mask, and a title. The constructor inflates the layout and binds the child views. Each
 * onBindSlot first clears any earlier Glide loads and then reads its values from a VSlot's content
 * Bundle. It loads the tag image directly, but posts the cover load to run later at the size
 * mSlotViewHelper expects. getFocusedRect trims the bottom title strip off the focus area.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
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
import com.bumptech.glide.load.DecodeFormat;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.PriorityConverter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 图片、标签图、提示文本与标题 的子控件组合
 */
public class CornerTitleSlotView extends SlotFrameLayout {

    /**
     * Filled by ButterKnife.bind in the constructor through the matching _ViewBinding class, and
     * set back to null by its unbind.
     */
    @BindView(R.id.slot_corner_title_img) ImageView mImg;
    @BindView(R.id.slot_corner_title_mask) View mMaskView;
    @BindView(R.id.slot_corner_title_tag_img) ImageView mTagImg;
    @BindView(R.id.slot_corner_title_tip_txt) TextView mTipTxt;
    @BindView(R.id.slot_corner_title_txt) TextView mTitleTxt;

    public CornerTitleSlotView(Context context) {
        this(context, null);
    }

    public CornerTitleSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerTitleSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        // Inflation has to come before ButterKnife.bind, because bind looks up these ids among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.slot_item_corner_title, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);
        // Both image views are cleared before the slot type is checked, so a cell reused for a
        // non-VSlot slot never keeps the previous slot's pictures.
        Glide.with(activity).clear(mImg);
        Glide.with(activity).clear(mTagImg);
        if (!(slot instanceof VSlot)) {
            return;
        }
        String img = "";
        String imgTag = null;
        String tip = null;
        String title = null;
        boolean isScore = false;
        Bundle bundle = ((VSlot) slot).getContentData();
        if (bundle != null) {
            img = bundle.getString("img", "");
            imgTag = bundle.getString("imgTag");
            tip = bundle.getString("tip");
            title = bundle.getString("title");
            // getBoolean gives false when the key is absent, so a missing "isScore" means the
            // white tip colour.
            isScore = bundle.getBoolean("isScore");
        }
        loadImage(img, priority);

        // A null or empty tag hides the tag view and drops its drawable, so a reused cell shows no
        // old tag.
        if (TextUtils.isEmpty(imgTag)) {
            mTagImg.setVisibility(View.GONE);
            mTagImg.setImageDrawable(null);
        } else {
            mTagImg.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imgTag).into(mTagImg);
        }
        showTexts(title, tip, isScore);
    }

    private void loadImage(final String img, final Priority priority) {
        // The load runs later from this view's message queue, so getActivity() is checked again in
        // case no activity is reachable by then.
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) return;
                com.bumptech.glide.RequestBuilder<Drawable> request = Glide.with(activity).load(img);
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                // For example, with an expected 300x400 cell and rHeightOf(60) returning 60, the
                // image is decoded at 300x340, leaving out the title band. If either size is
                // unknown, no override is set.
                int width = mSlotViewHelper.getExpectedWidth();
                int height = mSlotViewHelper.getExpectedHeight();
                if (width > 0 && height > 0) {
                    requestOptions = requestOptions.override(width, height - LayoutRadio.rHeightOf(60));
                }

                // centerCrop fills the override box. The slot priority is mapped to a Glide
                // priority, and RGB_565 uses 2 bytes per pixel instead of 4. The placeholder is
                // sized from the full height, not the reduced one.
                requestOptions = requestOptions.centerCrop()
                        .priority(PriorityConverter.convert(mSlotViewHelper.calculatePriority(priority)))
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(PlaceholderUtils.createSizedPlaceholder(activity, height));
                // thumbnail(0.1f) first shows a 10%-size version while the full image decodes.
                request.thumbnail(0.1f).apply(requestOptions).into(mImg);
            }
        });
    }

    private void showTexts(String title, String tip, boolean isScore) {
        // The title is shown only together with a tip. An empty tip clears both texts and hides
        // the mask.
        if (TextUtils.isEmpty(tip)) {
            mTipTxt.setText(null);
            mMaskView.setVisibility(View.GONE);
            mTitleTxt.setText(null);
        } else {
            mTipTxt.setText(tip);
            mMaskView.setVisibility(View.VISIBLE);
            if (isScore) {
                // The colour is set on every bind, amber for a score and opaque white otherwise,
                // so a reused cell never keeps the wrong colour.
                mTipTxt.setTextColor(0xFFFFBD00);
            } else {
                mTipTxt.setTextColor(0xFFFFFFFF);
            }
            mTitleTxt.setText(title);
        }
    }

    @Override
    public void getFocusedRect(Rect r) {
        getDrawingRect(r);
        // Takes the title's layout height as a fixed pixel value, so it assumes the layout gives a
        // real height rather than a match/wrap constant. For example, a 0..400 drawing rect with a
        // 60 px title gives a top of -3 and a bottom of 337.
        int offset = mTitleTxt.getLayoutParams().height; // 底部的偏移距离
        r.set(r.left, r.top - 3, r.right, r.bottom - offset - 3);
    }

    @Override
    public String getSlotType() {
        return "cornerTitle";
    }
}
