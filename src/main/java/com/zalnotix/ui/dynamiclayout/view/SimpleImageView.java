/*
 * Shows a slot as an image. onBindSlot records the activity and slot in a SlotViewHelper, then
 * reads the base image and an optional background from a VSlot's content bundle, and posts the
 * load to run later on the view. The posted loadImage passes one or two images to
 * LoadMultipleImageHelper. Its callback writes the results back only while the same slot is still
 * bound. A missing loader, activity or image shows a solid error color instead. Focus animation,
 * measuring, layout suppression and debug text all go through the same helper.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.zalnotix.ui.dynamiclayout.DynamicLayoutConfig;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;
import com.zalnotix.ui.dynamiclayout.imageloader.LoadMultipleImageHelper;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;

public class SimpleImageView extends ExactSizeImageView implements IImageSlotView {
    private static final String TAG = "DL:SimpleImageView";

    private ImageLoader mImageLoader;
    /**
     * Holds the bound activity and slot. getSlot and getActivity read through it, so it must be
     * updated before anything here calls them.
     */
    private SlotViewHelper mSlotViewHelper = new SlotViewHelper(this);
    /**
     * loadImage sets this on each call, and onAllImageReady reads it to decide whether the result
     * array carries a second drawable for the background.
     */
    private boolean mHasBg;

    private static final int ERROR_COLOR = 0xffbd3019;

    public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
    }

    public SimpleImageView(Context context) {
        this(context, null);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority pagePriority) {
        // The helper is updated first so that the getActivity check below and the later slot
        // comparisons in the callback see this binding.
        mSlotViewHelper.onBindSlot(activity, slot, pagePriority);
        if (mImageLoader == null) {
            Log.e(TAG, "无图片加载器, 无法加载图片");
            setErrorImg();
            return;
        }
        if (getActivity() == null) {
            Log.e(TAG, "无绑定Activity, 无法加载图片");
            setErrorImg();
            return;
        }
        String image = null;
        String background = null;
        // alpha stays true when the bundle is absent or lacks the key.
        boolean alpha = true;
        // For a slot that is not a VSlot, the helper still records it, but no load starts and the
        // current drawable is left as it is.
        if (slot instanceof VSlot) {
            Bundle bundle = ((VSlot) slot).getContentData();
            if (bundle != null) {
                background = bundle.getString("background");
                image = bundle.getString("img");
                alpha = bundle.getBoolean("alpha", true);
            }
            // A bundle with a "background" but no "img" ends here with the error image, and the
            // background is ignored.
            if (TextUtils.isEmpty(image)) {
                Log.e(TAG, slot + "没有基础图片");
                setErrorImg();
                return;
            }
            final boolean finalAlpha = alpha;
            final String finalImage = image;
            final String finalBackground = background;
            // The lambda-free anonymous Runnable can capture only effectively final locals, hence
            // the final copies. Posting defers the load until after the current message on the
            // view's queue.
            post(new Runnable() {
                @Override
                public void run() {
                    loadImage(pagePriority, finalAlpha, finalImage, finalBackground);
                }
            });
        }
    }

    private void setErrorImg() {
        // Clearing the background keeps an earlier slot's background from showing around the error
        // color.
        setBackgroundDrawable(null);
        setImageDrawable(new ColorDrawable(ERROR_COLOR));
    }

    private void loadImage(Priority priority, boolean alpha, String image, String background) {
        Activity activity = getActivity();
        Slot slot = getSlot();
        // A posted load that finds the loader, activity or slot cleared is stale and is skipped.
        if (mImageLoader == null
                || activity == null
                || slot == null) {
            return;
        }
        // If background is "b", images is {image, "b"} and resource[1] later becomes the view
        // background. If background is empty or null, images has only the base image.
        mHasBg = !TextUtils.isEmpty(background);
        String[] images = mHasBg ? new String[]{image, background} : new String[]{image};
        mLoadMultipleImageHelper.setImageLoader(mImageLoader);
        mLoadMultipleImageHelper.setThumbnail(0.1f);
        mLoadMultipleImageHelper.setAlpha(alpha);
        mLoadMultipleImageHelper.load(activity, slot, images, mCallback, priority);
    }

    private LoadMultipleImageHelper mLoadMultipleImageHelper = new LoadMultipleImageHelper(this, 2);
    /**
     * Each callback compares the reported slot with the currently bound one. A load started for an
     * earlier binding that finishes after the view was rebound is therefore dropped.
     */
    private LoadMultipleImageHelper.Callback mCallback = new LoadMultipleImageHelper.Callback() {
        @Override
        public void onLoadStarted(Slot slot, Drawable placeholder) {
            if (!slot.equals(getSlot())) {
                return;
            }
            setImageDrawable(placeholder);
        }

        @Override
        public void onAllImageReady(Slot slot, Drawable[] resource) {
            if (!slot.equals(getSlot())) {
                return;
            }
            // Index 0 matches the base image's position in the array that loadImage builds.
            setImageDrawable(resource[0]);
            if (mHasBg) { // 有背景图时才设置
                setBackgroundDrawable(resource[1]);
            }
        }

        @Override
        public void onLoadFailed(Slot slot, Drawable errorDrawable) {
            if (!slot.equals(getSlot())) {
                return;
            }
            setImageDrawable(errorDrawable);
        }
    };

    @Override
    public <T extends Slot> T getSlot() {
        return mSlotViewHelper.getSlot();
    }

    @Override
    public Activity getActivity() {
        return mSlotViewHelper.getActivity();
    }

    @Override
    public ValueAnimator onCreateFocusChangeAnimator() {
        return mSlotViewHelper.onCreateFocusChangeAnimator();
    }

    @Override
    public float getScaleWhenFocused() {
        return DynamicLayoutConfig.sGlobalScaleValue;
    }

    @Override
    public boolean isFocusDrawerBelowView() {
        return false;
    }

    @Override
    public boolean isClickConsumedInternally() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The helper sees the same measure specs after the superclass has set the measured size.
        mSlotViewHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        // 由 SlotViewHelper 决定是否忽略 requestLayout
        if (mSlotViewHelper != null && mSlotViewHelper.shouldEatRequestLayout()) {
            return;
        }
        super.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the debug text sits on top.
        mSlotViewHelper.drawDebugText(canvas);
    }

    @Override
    public String getSlotType() {
        return "simpleImage";
    }
}
