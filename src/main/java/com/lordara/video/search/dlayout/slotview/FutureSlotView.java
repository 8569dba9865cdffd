/*
 * Shows one cell with an image, a title and a description. Focus scales the inner mLayoutView
 * rather than the cell itself. onBindSlot sizes the image request from the size mSlotViewHelper
 * expects, minus fixed margins. For focus decoration, the DecorationRectScaleInfo methods report
 * the inner layout's scale, the image's rect as the focus rect, and a pivot relative to the image.
 */
package com.lordara.video.search.dlayout.slotview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;
import com.zalnotix.ui.focuslib.DecorationRectScaleInfo;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;

/**
 * 未来页 子控件组合
 */
public class FutureSlotView extends SlotConstraintLayout implements DecorationRectScaleInfo {

    /**
     * Filled by ButterKnife.bind in the constructor and set back to null by
     * FutureSlotView_ViewBinding.unbind.
     */
    @BindView(R.id.image) ImageView mImageView;
    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.desc) TextView mDescView;
    @BindView(R.id.layout_image_title) View mLayoutView;

    public FutureSlotView(Context context) {
        this(context, null);
    }

    public FutureSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FutureSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        // Turning off clipping lets the scaled-up mLayoutView draw past this cell's bounds when
        // focused.
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(context).inflate(R.layout.layout_slot_future_2, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);
        // The texts stay null when the slot is not a VSlot or has no bundle, so both text views
        // are cleared, but the image view is not touched in that case.
        String title = null, desc = null;
        if (slot instanceof VSlot) {
            Bundle bundle = ((VSlot) slot).getContentData();
            if (bundle != null) {
                title = bundle.getString("title");
                desc = bundle.getString("desc");
                String img = bundle.getString("img");

                int width = mSlotViewHelper.getExpectedWidth();
                int height = mSlotViewHelper.getExpectedHeight();

                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                // For example, a 300x400 cell with rWidthOf(40)=40 and
                // rHeightOf(80)+rHeightOf(60)=140 gives an override of 260x260. Because height is
                // reduced in place, the placeholder below also gets the reduced value.
                if (width > 0 && height > 0) { // 如果控件设置了尺寸，根据当前宽高设置目标尺寸
                    int targetWidth = width - LayoutRadio.rWidthOf(40);
                    height -= LayoutRadio.rHeightOf(80) + LayoutRadio.rHeightOf(60);
                    requestOptions = requestOptions.override(targetWidth, height);
                }
                requestOptions = requestOptions.placeholder(PlaceholderUtils.createSizedPlaceholder(activity, height));
                Glide.with(activity).load(img).thumbnail(0.1f).apply(requestOptions).into(mImageView);
            }
        }
        mTitleView.setText(title);
        mDescView.setText(desc);
    }

    @Override
    public ValueAnimator onCreateFocusChangeAnimator() {
        if (isFocused()) {
            int maxLength = Math.max(mSlotViewHelper.getExpectedWidth(), mSlotViewHelper.getExpectedHeight());
            // Scales so that the longer side grows by 18 px. A 300 px long side gives 318/300 =
            // 1.06, and an unknown size falls back to 1.1.
            float scale = maxLength > 0 ? (float) (maxLength + 18) / (float) maxLength : 1.1f; // 按长边放大 18 像素计算缩放比例
            return VAnimFactory.createScaleAnim(mLayoutView, scale);
        } else {
            // Losing focus animates the inner layout back to its natural size.
            return VAnimFactory.createScaleAnim(mLayoutView, 1.0f);
        }
    }

    @Override
    public void getFocusedRect(Rect r) {
        // The focus rect is the image's own drawing rect mapped into this view's coordinates, so
        // it leaves out the title and description.
        mImageView.getDrawingRect(r);
        offsetDescendantRectToMyCoords(mImageView, r);
    }

    @Override
    public float getScaleX() {
        // Reports the inner layout's scale, since the focus animation never scales this view
        // itself.
        return mLayoutView.getScaleX();
    }

    @Override
    public float getScaleY() {
        return mLayoutView.getScaleY();
    }

    @Override
    public void getScalePivot(int[] pivot) {
        // Gives the centre of mLayoutView relative to the image's top-left corner. For example, a
        // 300 px wide layout with the image at left 20 gives 130.
        pivot[0] = mLayoutView.getWidth() / 2 - mImageView.getLeft();
        pivot[1] = mLayoutView.getHeight() / 2 - mImageView.getTop();
    }

    @Override
    public String getSlotType() {
        return "future";
    }
}
