/*
 * A non-focusable View that stands in for a slot and only fills space, painted with one background
 * color shared by every instance through a static field. It keeps the bound activity and slot in a
 * SlotViewHelper. It reports no focus animator and no focus scale. It measures to zero size unless
 * both measure specs are EXACTLY.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.dynamiclayout.component.Slot;

/**
 * Slot类型的占位
 *
 * placeholder 只在空间中占位, 背景色是全局的, 所有
 * placeholder 共享.
 */
public class PlaceholderSlotView extends View implements ISlotView {

    /**
     * Starts at 0, which as an ARGB int is fully transparent; it is applied in onBindSlot.
     */
    private static int sGlobalColor;

    private SlotViewHelper mSlotViewHelper = new SlotViewHelper(this);

    public PlaceholderSlotView(Context context) {
        this(context, null);
    }

    public PlaceholderSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        mSlotViewHelper.onBindSlot(activity, slot, priority);
        // The color is read at each bind, so views bound before a setGlobalColor call keep their
        // old color until they are bound again.
        setBackgroundColor(sGlobalColor);
    }

    @Override
    public ValueAnimator onCreateFocusChangeAnimator() {
        return null;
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
    public float getScaleWhenFocused() {
        // -1 means no focus scale, as ISlotView.getScaleWhenFocused defines.
        return -1;
    }

    @Override
    public boolean isFocusDrawerBelowView() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any non-exact mode on either axis makes the view 0 by 0; e.g. an AT_MOST width with an
        // EXACTLY height still gives a zero-size placeholder.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY ||
                View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * set placeholder global background color
     *
     * @param color color
     * @see android.graphics.Color#parseColor(String)
     */
    public static void setGlobalColor(int color) {
        // Affects only placeholders bound after this call, since the static value is copied into
        // the background at bind time.
        PlaceholderSlotView.sGlobalColor = color;
    }

    @Override
    public String getSlotType() {
        return "placeholder";
    }

    @Override
    public boolean isClickConsumedInternally() {
        // True keeps clicks from being handed to the DynamicLayout click listener.
        return true;
    }

}
