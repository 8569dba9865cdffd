/*
 * Renders a focusable slot tile whose title, when shown, takes space at the bottom of the picture.
 * onBindSlot clears old Glide requests, reads the image, tag, tip, title and description from the
 * VSlot bundle, queues the image load and styles the texts through bindTexts. The title appears
 * only when showTitle is set, and in that case the image height is reduced to leave room for it.
 * The desc and showTitle fields carry the bind's values to onFocusChanged, which changes only the
 * description's visibility.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zalnotix.ui.dynamiclayout.view.SlotRelativeLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class PureSlotView extends SlotRelativeLayout {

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
     * Written only when the bound slot has a content bundle; otherwise they still hold the
     * previous slot's values.
     */
    String desc;
    boolean showTitle;

    public PureSlotView(Context context) {
        this(context, null);
    }

    public PureSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PureSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        // Inflates into this view itself; ButterKnife.bind has to follow, or the required-view
        // lookups find no children.
        LayoutInflater.from(context).inflate(R.layout.layout_pure, this);
        ButterKnife.bind(this);
    }

    @Override
    public String getSlotType() {
        return "pure";
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        // Cancelling requests on a reused view keeps a late load from the previous slot from
        // overwriting this slot's image or tag.
        Glide.with(activity).clear(mImageView);
        Glide.with(activity).clear(mTagImg);
        if (slot instanceof VSlot) {
            String img = "";
            String tagImgUrl = null;
            String tip = null;
            String title = null;
            String desc = null;
            boolean isHighlightTip = false;
            boolean showTitle = false;
            boolean isVip = false;
            VSlot vSlot = (VSlot) slot;
            Bundle extra = vSlot.getContentData();
            if (null != extra) {
                img = extra.getString("img", "");
                tagImgUrl = extra.getString("imgTag");
                tip = extra.getString("tip");
                title = extra.getString("title");
                // The chained assignments keep the local variable and the field in step, so
                // onFocusChanged sees the same values bindTexts used.
                desc = this.desc = extra.getString("desc");
                isHighlightTip = extra.getBoolean("isScore");
                showTitle = this.showTitle = extra.getBoolean("showTitle");
            }

            // Passing showTitle lets the deferred load shrink its target height for the title bar.
            loadImage(img, showTitle, priority);
            if (!TextUtils.isEmpty(tagImgUrl)) {
                mTagImg.setVisibility(VISIBLE);
                Glide.with(activity).load(tagImgUrl).into(mTagImg);
            } else {
                // Hidden and emptied, so a recycled view shows no leftover tag.
                mTagImg.setVisibility(GONE);
                mTagImg.setImageDrawable(null);
            }

            // focus drawer type 2 marks a VIP slot
            isVip = vSlot.getFocusDrawerType() == 2;

            bindTexts(title, desc, tip, isHighlightTip, showTitle, isVip);
        }

    }

    /**
     * Runs after the current bind returns and skips the load if the view has no activity by then.
     * When a title shows, the height loses LayoutRadio.rHeightOf(80): if that call returned 60, a
     * 400-pixel slot requests 340. If the reduced height is zero or below, no override is set, but
     * the placeholder is still built with that height.
     */
    private void loadImage(final String imgUrl, final boolean isShowTitle, final Priority priority) {
        this.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = PureSlotView.this.getActivity();
                if (null == activity) {
                    return;
                }
                RequestBuilder<Drawable> drawableBuilder = Glide.with(activity).load(imgUrl);
                RequestOptions options = new RequestOptions();

                int expectedWidth = mSlotViewHelper.getExpectedWidth();
                int expectedHeight = mSlotViewHelper.getExpectedHeight();
                // leave room for the title bar below the image
                if (isShowTitle) {
                    expectedHeight -= LayoutRadio.rHeightOf(80);
                }
                if (expectedWidth > 0 && expectedHeight > 0) {
                    options.override(expectedWidth, expectedHeight);
                }
                options.centerCrop();
                options.priority(PriorityConverter.convert(mSlotViewHelper.calculatePriority(priority)));
                options.format(DecodeFormat.PREFER_RGB_565);

                options.placeholder(PlaceholderUtils.createSizedPlaceholder(activity, expectedHeight));

                drawableBuilder.thumbnail(0.1f).apply(options).into(mImageView);
            }
        });
    }


    private void bindTexts(String title, String desc, String tip, boolean isHighlightTip, boolean isShowTitle, boolean isVip) {
        // An empty tip hides the mask at once, and nothing later in this method shows it again.
        if (TextUtils.isEmpty(tip)) {
            mTipTxt.setText(null);
            mMaskView.setVisibility(GONE);
        } else {
            mTipTxt.setText(tip);
            mMaskView.setVisibility(VISIBLE);

            if (isHighlightTip) {
                mTipTxt.setTextColor(0xFFFFBD00);
            } else {
                mTipTxt.setTextColor(0xFFFFFFFF);
                mTipTxt.setShadowLayer(5f, 0, 0, 0xFF000000);
            }
        }

        if (isShowTitle && !TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
            mTitleTxt.setVisibility(VISIBLE);
            if (isVip) {
                mTitleTxt.setBackgroundResource(R.drawable.selector_video_item_title_bg_vip);
                mTitleTxt.setTextColor(getResources().getColorStateList(R.color.slot_pure_title_vip));
            } else {
                mTitleTxt.setBackgroundResource(R.drawable.selector_video_item_title_bg);
                mTitleTxt.setTextColor(getResources().getColorStateList(R.color.slot_pure_title));
            }
        } else {
            mTitleTxt.setText(null);
            mTitleTxt.setVisibility(GONE);
            // With no visible title, a description is shown in plain white with a black shadow and
            // no background.
            if (!TextUtils.isEmpty(desc)) {
                mDescText.setVisibility(VISIBLE);
                mDescText.setBackgroundColor(0);
                mDescText.setTextColor(Color.parseColor("#ffffff"));
                mDescText.setShadowLayer(5f, 0, 0, 0xFF000000);
            }
        }

        // A description raises the title by LayoutRadio.rHeightOf(35) so the two lines do not
        // overlap. When showTitle is set and there is no description, the description hides and
        // the margin goes back to zero.
        if (!TextUtils.isEmpty(desc)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleTxt.getLayoutParams();
            params.bottomMargin = LayoutRadio.rHeightOf(35);
            mTitleTxt.setLayoutParams(params);
            mDescText.setText(desc);
        } else if (isShowTitle) {
            mDescText.setVisibility(GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleTxt.getLayoutParams();
            params.bottomMargin = 0;
            mTitleTxt.setLayoutParams(params);
        }

    }

    /**
     * Focus matters only when both a description and showTitle are set. INVISIBLE keeps the
     * description's space, so the title margin set in bindTexts stays correct.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (!TextUtils.isEmpty(desc) && showTitle) {
            mDescText.setVisibility(focused ? VISIBLE : INVISIBLE);
        }
    }
}
