/*
 * Fallback slot view that shows the slot's name#id as a single centred line on a yellow
 * background, switching to a different background while focused. Slot storage, the focus animation
 * and layout-request suppression are delegated to a SlotViewHelper.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zalnotix.ui.dynamiclayout.DynamicLayoutConfig;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 用来当不识别的Slot的显示方案，直接显示Slot的名称
 */
public class WaringSlotView extends TextView implements ISlotView {
    private SlotViewHelper mSlotViewHelper = new SlotViewHelper(this);

    public WaringSlotView(Context context) {
        this(context, null);
    }

    public WaringSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaringSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Size is 50 units scaled by LayoutRadio and set in pixels, so TextView adds no density
        // scaling of its own.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rTextSizeOf(50));
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setBackgroundColor(0xFFFFDD66);
        setTextColor(Color.BLACK);

        setSingleLine(true);
        // TextView runs marquee scrolling only while the view is focused or selected, so a long
        // name scrolls when the slot gains focus.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The unfocused colour has to match the one set in the constructor, or the view would
        // change colour after its first loss of focus.
        if (focused) {
            setBackgroundColor(0xFFFEA995);
        } else {
            setBackgroundColor(0xFFFFDD66);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority pagePriority) {
        mSlotViewHelper.onBindSlot(activity, slot, pagePriority);
        // slot must not be null here, since the text is built from it directly.
        setText(slot.getName() + "#" + slot.getId());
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
    public String getSlotType() {
        return "unknown";
    }

    @Override
    public float getScaleWhenFocused() {
        // Read by the helper's onCreateFocusChangeAnimator; a negative value gives no animation.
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
        mSlotViewHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        // mSlotViewHelper is null while the TextView constructor runs, because field initialisers
        // run only after super returns, so those early requests go through.
        if (!(mSlotViewHelper != null && mSlotViewHelper.shouldEatRequestLayout())) {
            super.requestLayout();
        }
    }
}
