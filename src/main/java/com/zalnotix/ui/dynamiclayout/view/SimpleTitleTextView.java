/*
 * Shows a slot's title as text. The constructor applies class-wide default size and color with a
 * "NO TITLE" placeholder. onBindSlot replaces these from a "simpleTitle" VSlot's bundle and falls
 * back to the defaults for missing, empty, unparsable or non-positive values. The static defaults
 * are shared by every instance and changed only through setGlobalDefaultTextStyle.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class SimpleTitleTextView extends TextView implements ISlotView {

    private static final int DEFAULT_TEXT_SIZE = 50; // px

    private static final int DEFAULT_TEXT_COLOR = 0xff000000;

    /**
     * This is a pixel size before scaling by LayoutRadio.rTextSizeOf. It is read at construction
     * and at each bind, so a change reaches existing views only when they are next bound.
     */
    private static int sGlobalTextSize = DEFAULT_TEXT_SIZE;

    private static int sGlobalTextColor = DEFAULT_TEXT_COLOR;

    private static final String WARN_TXT = "NO TITLE";

    private SlotViewHelper mSlotViewHelper = new SlotViewHelper(this);

    public SimpleTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rTextSizeOf(sGlobalTextSize));
        setTextColor(sGlobalTextColor);
        setText(WARN_TXT);
        setFocusable(false);
    }

    public SimpleTitleTextView(Context context) {
        this(context, null);
    }

    public SimpleTitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority pagePriority) {
        mSlotViewHelper.onBindSlot(activity, slot, pagePriority);

        int textSize = sGlobalTextSize;
        int textColor = sGlobalTextColor;
        String title = null;
        // Other slot types, non-VSlot slots and slots without a bundle keep the global size and
        // color and show WARN_TXT.
        if (slot.getType().equals("simpleTitle")) { // 解析自定义 Slot 格式
            if (slot instanceof VSlot) {
                Bundle data = ((VSlot) slot).getContentData();
                if (data != null) {
                    title = data.getString("title");
                    // getInt returns the global size only when the key is missing. An explicit 0
                    // or negative value is caught further down.
                    textSize = data.getInt("textSize", sGlobalTextSize);
                    String textColorStr = data.getString("textColor");
                    if (textColorStr != null && !textColorStr.isEmpty()) {
                        try {
                            // parseColor throws IllegalArgumentException for strings it cannot
                            // read, such as "#12". The catch keeps the global color in that case.
                            textColor = Color.parseColor(textColorStr);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
        }
        if (title == null || title.isEmpty()) {
            title = WARN_TXT;
        }

        // For example, a bundle textSize of -5 falls back to sGlobalTextSize, 50 by default.
        if (textSize <= 0) {
            textSize = sGlobalTextSize;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rTextSizeOf(textSize));
        setTextColor(textColor);
        setText(title);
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
        // No focus animation is made. The view also calls setFocusable(false) in its constructor.
        return null;
    }

    @Override
    public float getScaleWhenFocused() {
        // Returns -1f, unlike the image and layout slot views, which return
        // DynamicLayoutConfig.sGlobalScaleValue.
        return -1f;
    }

    @Override
    public boolean isFocusDrawerBelowView() {
        return false;
    }

    @Override
    public String getSlotType() {
        return "simpleTitle";
    }

    /**
     * The argument order is color, then size. Views that are already bound keep their style until
     * their next onBindSlot.
     */
    public static void setGlobalDefaultTextStyle(int textColor, int textSize) {
        sGlobalTextColor = textColor;
        sGlobalTextSize = textSize;
    }
}
