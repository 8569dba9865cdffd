/*
 * Abstract RelativeLayout base for slot views. It forwards binding to a SlotViewHelper, and the
 * bound slot and activity are read back from there. The helper also supplies the focus animator
 * and paints debug text over the children, while the focus scale is DynamicLayoutConfig's global
 * value. The image loader is stored but used only by subclasses.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zalnotix.ui.dynamiclayout.DynamicLayoutConfig;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public abstract class SlotRelativeLayout extends TvRelativeLayout implements IImageSlotView {
    private static final String TAG = "DL:SlotRelativeLayout";

    protected SlotViewHelper mSlotViewHelper = new SlotViewHelper(this);

    /**
     * setImageLoader is the only writer, so the field may still be null when a subclass binds.
     */
    protected ImageLoader mImageLoader;

    public SlotRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Self-drawing is enabled only while SlotViewHelper reports debug text as enabled. It is
        // evaluated once, per view.
        setWillNotDraw(!SlotViewHelper.isEnableDrawDebugText()); // 开启 DrawDebugText 时候需要去掉
    }

    public SlotRelativeLayout(Context context) {
        this(context, null);
    }

    public SlotRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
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
    public void onBindSlot(Activity activity, Slot slot, Priority pagePriority) {
        // Subclass overrides need super first, so that getSlot and getActivity reflect this slot.
        mSlotViewHelper.onBindSlot(activity, slot, pagePriority);
    }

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
    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children have drawn, so the debug text overlays them.
        mSlotViewHelper.drawDebugText(canvas);
    }
}
