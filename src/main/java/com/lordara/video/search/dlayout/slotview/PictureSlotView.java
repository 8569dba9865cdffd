/*
 * Renders a focusable picture tile for a dynamic-layout slot. onBindSlot clears old Glide
 * requests, reads the image, tag, tip, title and description from the VSlot content bundle, queues
 * the main image load and then styles the texts through bindTexts. Several of those values are
 * kept in fields (title, desc, hasTip, isVip, showTitle), and onFocusChanged reads them later to
 * show or hide the title, description and corner mask without rebinding. The constructor calls
 * getLayoutId to choose the inflated layout before ButterKnife binds the six child views by id.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;

public class PictureSlotView extends SlotConstraintLayout {

    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.slot_corner_tag_img)
    ImageView mTagImg;
    @BindView(R.id.slot_corner_mask)
    View mMaskView;
    @BindView(R.id.slot_corner_tip_txt)
    TextView mTipTxt;
    @BindView(R.id.title)
    TextView mTitleTxt;
    @BindView(R.id.desc)
    TextView mDescText;
    /**
     * Written only by a bind whose slot has a content bundle, and read later by onFocusChanged; a
     * bind without a bundle leaves the previous values in place.
     */
    String title;
    String desc;
    /**
     * Per-bind flags that are reset at the start of every onBindSlot. bindTexts reads hasTip and
     * isVip from these fields, not from its parameters.
     */
    private boolean hasTip;
    private boolean isVip;
    private boolean showTitle;

    public PictureSlotView(Context context) {
        this(context, null);
    }

    public PictureSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        // Inflates with this view as the root, so the layout's children become this view's
        // children. ButterKnife.bind has to run after inflation or the required-view lookups fail.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        ButterKnife.bind(this);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        // Cancelling requests still attached to a reused view stops a slow load from the previous
        // slot from landing on this one.
        Glide.with(activity).clear(mImageView);
        Glide.with(activity).clear(mTagImg);

        String imgUrl = "";
        String tagImgUrl = null;
        String tip = null;
        String title = null;
        String desc = null;
        boolean isHeightTipTxt = false;

        // Reset before the type check, so a non-VSlot bind, which updates no views, still leaves
        // clean flags for focus handling.
        showTitle = false;
        isVip = false;
        hasTip = false;

        if (slot instanceof VSlot) {
            VSlot vSlot = (VSlot) slot;
            // focus drawer type 1 marks a VIP slot
            isVip = vSlot.getFocusDrawerType() == 1;
            Bundle extra = vSlot.getContentData();
            if (null != extra) {
                imgUrl = extra.getString("img", "");
                tagImgUrl = extra.getString("imgTag");
                tip = extra.getString("tip");
                // The empty-string default makes trim safe when the bundle has no title, and
                // trimming makes an all-whitespace title count as empty.
                title = extra.getString("title", "").trim();
                this.title = title;
                desc = extra.getString("desc");
                this.desc = desc;
                isHeightTipTxt = extra.getBoolean("isScore");
                showTitle = extra.getBoolean("showTitle");
            }

            // Must be set before bindTexts runs, because bindTexts reads the field to decide
            // whether the corner mask can be hidden.
            hasTip = !TextUtils.isEmpty(tip);

            loadImage(imgUrl, priority);

            // Without a tag URL the tag image is both hidden and emptied, so a recycled view shows
            // no stale tag.
            if (TextUtils.isEmpty(tagImgUrl)) {
                mTagImg.setVisibility(GONE);
                mTagImg.setImageDrawable(null);
            } else {
                mTagImg.setVisibility(VISIBLE);
                Glide.with(activity).load(tagImgUrl).into(mTagImg);
            }

            bindTexts(title, desc, showTitle, tip, isHeightTipTxt);
        }
    }

    /**
     * Posts the request so it runs after the current bind returns, reads the activity again at
     * that point, and gives up if there is none. Sizes come from mSlotViewHelper. An expected 320
     * by 180 overrides Glide's target size, but a zero in either value skips the override and
     * leaves sizing to Glide. The placeholder is still built from the expected height, even when
     * that height is zero.
     */
    private void loadImage(final String imgUrl, final Priority priority) {
        this.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = PictureSlotView.this.getActivity();
                if (null == activity) {
                    return;
                }
                RequestBuilder<Drawable> drawableBuilder = Glide.with(activity).load(imgUrl);
                RequestOptions options = new RequestOptions();

                int expectedWidth = mSlotViewHelper.getExpectedWidth();
                int expectedHeight = mSlotViewHelper.getExpectedHeight();
                if (expectedWidth > 0 && expectedHeight > 0) {
                    options.override(expectedWidth, expectedHeight);
                }
                options.centerCrop();
                options.priority(PriorityConverter.convert(mSlotViewHelper.calculatePriority(priority)));
                // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the
                // cost of the alpha channel.
                options.format(DecodeFormat.PREFER_RGB_565);

                options.placeholder(PlaceholderUtils.createSizedPlaceholder(activity, expectedHeight));

                // thumbnail(0.1f) shows a tenth-size version of the same image while the full one
                // decodes.
                drawableBuilder.thumbnail(0.1f).apply(options).into(mImageView);
            }
        });
    }


    /**
     * Sets the tip, title and description, then settles visibility. The title style is chosen in
     * this order: VIP style first, then the always-shown style (transparent background with a
     * shadow), else the selector background. The closing block shows the title and mask when
     * showTitle is set; otherwise the title follows current focus. Example: title "A", showTitle
     * false, no tip and not focused leaves both the title and the mask GONE until focus arrives.
     */
    private void bindTexts(String title, String desc, boolean showTitle, String tip, boolean isHeightTipTxt) {
        // An empty tip clears the text but leaves the mask alone; the check at the end hides the
        // mask only when nothing else needs it.
        if (TextUtils.isEmpty(tip)) {
            mTipTxt.setText(null);
        } else {
            mTipTxt.setText(tip);
            mMaskView.setVisibility(VISIBLE);

            // When isScore is set the tip gets a fixed highlight color. A plain tip is white with
            // a black shadow so it stays legible over the picture.
            if (isHeightTipTxt) {
                mTipTxt.setTextColor(0xFFFFBD00);
            } else {
                mTipTxt.setTextColor(0xFFFFFFFF);
                mTipTxt.setShadowLayer(5f, 0, 0, 0xFF000000);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            Log.i("desc:title:", title);
            if (!TextUtils.isEmpty(desc)) {
                Log.i("desc:", desc);
            }

            mTitleTxt.setText(title);

            if (isVip) {
                mTitleTxt.setBackgroundResource(R.drawable.selector_video_item_title_bg_vip);
                mTitleTxt.setTextColor(getResources().getColorStateList(R.color.slot_pure_title_vip));
            } else if (showTitle) {
                mTitleTxt.setBackgroundColor(Color.parseColor("#00000000"));
                mTitleTxt.setTextColor(getResources().getColorStateList(R.color.slot_picture_title_desc));
                mTitleTxt.setShadowLayer(5f, 0, 0, 0xFF000000);

                if (!TextUtils.isEmpty(desc)) {
                    mDescText.setVisibility(VISIBLE);
                    mDescText.setText(desc);
                    mDescText.setTextColor(getResources().getColorStateList(R.color.slot_picture_title_desc));
                    mDescText.setShadowLayer(5f, 0, 0, 0xFF000000);
                } else {
                    mDescText.setVisibility(GONE);
                }
            } else {
                mTitleTxt.setBackgroundResource(R.drawable.selector_video_item_title_bg);
                mTitleTxt.setTextColor(getResources().getColorStateList(R.color.slot_pure_title));

                if (!TextUtils.isEmpty(desc)) {
                    mDescText.setText(desc);
                    mDescText.setTextColor(getResources().getColorStateList(R.color.slot_pure_title));
                    mDescText.setBackgroundResource(R.drawable.selector_video_item_title_bg);
                } else {
                    mDescText.setVisibility(GONE);
                }
            }
        } else {
            // Without a title the description can still appear, styled in the same two ways as in
            // the titled branch.
            mTitleTxt.setText(null);
            mTitleTxt.setVisibility(GONE);
            if (showTitle) {
                if (!TextUtils.isEmpty(desc)) {
                    mDescText.setVisibility(VISIBLE);
                    mDescText.setText(desc);
                    mDescText.setTextColor(getResources().getColorStateList(R.color.slot_picture_title_desc));
                    mDescText.setShadowLayer(5f, 0, 0, 0xFF000000);
                } else {
                    mDescText.setVisibility(GONE);
                }
            } else {
                if (!TextUtils.isEmpty(desc)) {
                    mDescText.setText(desc);
                    mDescText.setTextColor(getResources().getColorStateList(R.color.slot_pure_title));
                    mDescText.setBackgroundResource(R.drawable.selector_video_item_title_bg);
                } else {
                    mDescText.setVisibility(GONE);
                }
            }
        }

        if (showTitle) {
            if (!TextUtils.isEmpty(title)) {
                mTitleTxt.setVisibility(VISIBLE);
            }
            mMaskView.setVisibility(VISIBLE);
        } else {
            mTitleTxt.setVisibility(hasFocus() && !TextUtils.isEmpty(title) ? VISIBLE : GONE);
        }

        // The mask is hidden only when there is no tip, no permanent title and no focus; otherwise
        // it keeps its current state.
        boolean focusMaskInvisible = !hasTip && !showTitle && !hasFocus();
        if (focusMaskInvisible) {
            mMaskView.setVisibility(GONE);
        }
    }

    /**
     * Recomputes visibility from the stored fields. The title shows when it is non-empty and the
     * view is focused or showTitle is set. The description follows focus only when showTitle is
     * off. The mask shows for a tip or a visible title. Example: with showTitle false, title "A"
     * and no tip, gaining focus shows the title and the mask, and losing focus hides both.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        boolean titleVisible = (focused || showTitle) && !TextUtils.isEmpty(title);
        mTitleTxt.setVisibility(titleVisible ? VISIBLE : GONE);

        if (!TextUtils.isEmpty(desc) && !showTitle) {
            mDescText.setVisibility(focused ? VISIBLE : GONE);
        }

        boolean maskViewVisible = hasTip || titleVisible;
        mMaskView.setVisibility(maskViewVisible ? VISIBLE : GONE);
    }

    /**
     * Called from the constructor, so an override runs before the overriding class's own field
     * initializers.
     */
    protected int getLayoutId() {
        return R.layout.layout_picture;
    }

    @Override
    public String getSlotType() {
        return "picture";
    }
}
