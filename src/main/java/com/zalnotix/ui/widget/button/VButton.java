/*
 * Focusable, clickable button whose background, stroke and text colors switch between a normal and
 * a focused look, and which scales while focused. Attributes from XML, the default style or
 * setStyle are gathered into a Builder, and obtainCustomAttributes(Builder, boolean) turns it into
 * a state-driven background and text color. Padding and text size are read in separate passes
 * against the same style. On focus changes an ObjectAnimator scales the view, and a bound
 * FocusDrawer is handed that animator.
 */
package com.zalnotix.ui.widget.button;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.IconTextView;
import com.zalnotix.ui.widget.R;

public class VButton extends IconTextView {

    /**
     * Read in this order, so obtainPadding fetches indices 0 to 3 as left, top, right and bottom.
     */
    private static final int[] PADDING_ATTRS = new int[]{
            android.R.attr.paddingLeft
            , android.R.attr.paddingTop
            , android.R.attr.paddingRight
            , android.R.attr.paddingBottom
    };

    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize
    };

    private static final int[] STATE_FOCUSED = new int[]{
            android.R.attr.state_focused
    };
    private static final int[] STATE_SELECTED = new int[]{
            android.R.attr.state_selected
    };
    private static final int[] STATE_EMPTY = new int[]{};

    /**
     * Order matters: a state list uses the first entry that matches, and the empty set matches
     * every state, so it must stay last. Focused and selected share one color in every list built
     * here.
     */
    private static final int[][] STATE_ARR = new int[][]{
            STATE_FOCUSED,
            STATE_SELECTED,
            STATE_EMPTY
    };

    /**
     * 0 or less disables the focus scale animation; a positive value is the focused scale factor.
     */
    private float mScale;
    private ObjectAnimator mScaleAnim;
    private FocusDrawer mFocusDrawer;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vButtonStyle);
    }

    @SuppressLint({"CustomViewStyleable", "ResourceType"})
    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
        // R.style.VDefaultButton supplies values that neither the XML nor defStyleAttr give; reset
        // is false so a background already set from XML is kept.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VButtonBaseTheme, defStyleAttr, R.style.VDefaultButton);
        obtainCustomAttributes(typedArray, false);
        typedArray.recycle();
        // obtain padding
        obtainPadding(attrs, defStyleAttr, R.style.VDefaultButton);
        // obtain text size
        obtainTextSize(attrs, defStyleAttr, R.style.VDefaultButton);
    }

    private void obtainCustomAttributes(TypedArray typedArray, boolean reset) {
        Builder builder = new Builder();
        // Falls back to the current mScale, which is 0 during construction, so a style without
        // vBtnFocusedScale leaves a new button unscaled and leaves the scale unchanged in
        // setStyle.
        builder.setScale(typedArray.getFloat(R.styleable.VButtonBaseTheme_vBtnFocusedScale, mScale))
                .setStrokeWidth(typedArray.getDimensionPixelSize(R.styleable.VButtonBaseTheme_vBtnStrokeWidth, 0))
                .setStrokeNormalColor(typedArray.getColor(R.styleable.VButtonBaseTheme_vBtnStrokeColor, 0))
                .setStrokeFocusColor(typedArray.getColor(R.styleable.VButtonBaseTheme_vBtnStrokeFocusedColor, 0))
                .setBgNormalColor(typedArray.getColor(R.styleable.VButtonBaseTheme_vBtnBgColor, 0xFFCCCCCC))
                .setBgFocusColor(typedArray.getColor(R.styleable.VButtonBaseTheme_vBtnBgFocusedColor, 0xFF888888))
                .setRadius(typedArray.getDimensionPixelSize(R.styleable.VButtonBaseTheme_vBtnCornerRadius, 0));
        // Text colors are applied only when both are given; otherwise the Builder keeps its
        // Integer.MIN_VALUE markers and the existing text color stays.
        if (typedArray.hasValue(R.styleable.VButtonBaseTheme_vBtnTextColor)
                && typedArray.hasValue(R.styleable.VButtonBaseTheme_vBtnTextFocusedColor)) {
            builder.setTextNormalColor(typedArray.getColor(R.styleable.VButtonBaseTheme_vBtnTextColor, 0xFF000000))
                    .setTextFocusColor(typedArray.getColor(R.styleable.VButtonBaseTheme_vBtnTextFocusedColor, 0xFF000000));
        }
        obtainCustomAttributes(builder, reset);
    }

    /**
     * Public entry for styling in code. The background is rebuilt only when none is set or reset
     * is true, and a stroke width of 0 draws no stroke. Widths and the radius pass through
     * LayoutRadio before use.
     */
    public void obtainCustomAttributes(Builder builder, boolean reset) {
        int strokeWidth = builder.getStrokeWidth();
        int strokeNormalColor = builder.getStrokeNormalColor();
        int strokeFocusColor = builder.getStrokeFocusColor();
        int bgNormalColor = builder.getBgNormalColor();
        int bgFocusColor = builder.getBgFocusColor();
        int radius = builder.getRadius();
        int textNormalColor = builder.getTextNormalColor();
        int textFocusColor = builder.getTextFocusColor();

        // A scale of -1 keeps the current value; anything else, including the Builder default of
        // 0, replaces it.
        mScale = builder.getScale() == -1 ? mScale : builder.getScale();
        if (getBackground() == null || reset) {
            // From API 21 one GradientDrawable can take ColorStateLists for fill and stroke; older
            // versions need a StateListDrawable holding two fixed drawables.
            if (Build.VERSION.SDK_INT >= 21) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                if (strokeWidth != 0) {
                    ColorStateList colorStateList = new ColorStateList(STATE_ARR,
                            new int[]{strokeFocusColor, strokeFocusColor, strokeNormalColor});
                    gradientDrawable.setStroke(LayoutRadio.rWidthOf(strokeWidth), colorStateList);
                }
                gradientDrawable.setCornerRadius(LayoutRadio.rSizeOf(radius));
                gradientDrawable.setColor(new ColorStateList(STATE_ARR,
                        new int[]{bgFocusColor, bgFocusColor, bgNormalColor}));
                setBackgroundDrawable(gradientDrawable);
            } else {
                StateListDrawable stateListDrawable = new StateListDrawable();
                GradientDrawable normalDrawable = new GradientDrawable();
                if (strokeWidth != 0) {
                    normalDrawable.setStroke(LayoutRadio.rWidthOf(strokeWidth), strokeNormalColor);
                }
                normalDrawable.setCornerRadius(LayoutRadio.rSizeOf((float) radius));
                normalDrawable.setColor(bgNormalColor);

                GradientDrawable focusedDrawable = new GradientDrawable();
                if (strokeWidth != 0) {
                    focusedDrawable.setStroke(LayoutRadio.rWidthOf(strokeWidth), strokeFocusColor);
                }
                focusedDrawable.setCornerRadius(LayoutRadio.rSizeOf((float) radius));
                focusedDrawable.setColor(bgFocusColor);

                // Added in the same order as STATE_ARR, so focused or selected picks the focused
                // drawable and every other state falls through to the normal one.
                stateListDrawable.addState(STATE_FOCUSED, focusedDrawable);
                stateListDrawable.addState(STATE_SELECTED, focusedDrawable);
                stateListDrawable.addState(STATE_EMPTY, normalDrawable);
                setBackgroundDrawable(stateListDrawable);
            }
        }

        if (textNormalColor != Integer.MIN_VALUE && textFocusColor != Integer.MIN_VALUE) {
            setTextColor(new ColorStateList(STATE_ARR,
                    new int[]{textFocusColor, textFocusColor, textNormalColor}));
        }
        invalidate();
    }

    private void obtainPadding(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                PADDING_ATTRS, defStyleAttr, defStyleRes);
        // Each side falls back to the current padding when the style does not define it.
        setPadding(typedArray.getDimensionPixelSize(0, getPaddingLeft()),
                typedArray.getDimensionPixelSize(1, getPaddingTop()),
                typedArray.getDimensionPixelSize(2, getPaddingRight()),
                typedArray.getDimensionPixelSize(3, getPaddingBottom()));
        typedArray.recycle();
    }

    private void obtainTextSize(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                TEXT_ATTRS, defStyleAttr, defStyleRes);
        float textSize = typedArray.getDimension(0, getTextSize());
        // getDimension already returns pixels, so the size is applied in pixel units, and only
        // when it differs.
        if (getTextSize() != textSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        typedArray.recycle();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Any running scale animation is cancelled first, so a quick focus change does not leave
        // two animators acting on the view. Example: with mScale 1.1, gaining focus requests a
        // scale animation to 1.1 and losing it one back to 1.0.
        if (mScale > 0) {
            clearAnim();
            if (gainFocus) {
                mScaleAnim = VAnimFactory.createScaleAnim(VButton.this, mScale);
            } else {
                mScaleAnim = VAnimFactory.createScaleAnim(VButton.this, 1.0f);
            }
            mScaleAnim.start();
            // Without a bound drawer only the view itself animates.
            if (mFocusDrawer != null) {
                mFocusDrawer.bindAnim(mScaleAnim);
            }
        }
    }

    private void clearAnim() {
        if (mScaleAnim != null) {
            if (mScaleAnim.isRunning()) {
                mScaleAnim.cancel();
            }
            mScaleAnim = null;
        }
    }

    /**
     * May be null; the drawer is used only on later focus changes.
     */
    public void bindFocusDrawer(FocusDrawer focusDrawer) {
        this.mFocusDrawer = focusDrawer;
    }

    public void setStyle(int style) {
        // Styling is allowed only before the view has a parent.
        if (getParent() != null) {
            throw new IllegalStateException("You can't set style to VButton after adding it to " + getParent());
        }
        Context context = getContext();
        // With no AttributeSet and no defStyleAttr, every value comes from the given style
        // resource or the code defaults, and reset true forces a new background.
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VButtonBaseTheme, 0, style);
        obtainCustomAttributes(typedArray, true);
        typedArray.recycle();
        // obtain padding
        obtainPadding(null, 0, style);
        // obtain text size
        obtainTextSize(null, 0, style);
    }

    /**
     * Holds styling values for obtainCustomAttributes; unset fields keep the defaults below: an
     * opaque grey background that gets darker when focused, no stroke, no scale and unset text
     * colors.
     */
    public static class Builder {
        private int mStrokeNormalColor = 0;
        private int mStrokeFocusColor = 0;
        private int mStrokeWidth = 0;
        private int mBgNormalColor = 0xFFCCCCCC;
        private int mBgFocusColor = 0xFF888888;
        private float mScale = 0;
        private int mRadius = 0;
        /**
         * Integer.MIN_VALUE marks a text color as unset; both must be set for either to apply.
         */
        private int mTextNormalColor = Integer.MIN_VALUE;
        private int mTextFocusColor = Integer.MIN_VALUE;

        public Builder setStrokeNormalColor(int color) {
            mStrokeNormalColor = color;
            return this;
        }

        public Builder setStrokeFocusColor(int color) {
            mStrokeFocusColor = color;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            mStrokeWidth = strokeWidth;
            return this;
        }

        public Builder setBgNormalColor(int bgNormalColor) {
            mBgNormalColor = bgNormalColor;
            return this;
        }

        public Builder setBgFocusColor(int bgFocusColor) {
            mBgFocusColor = bgFocusColor;
            return this;
        }

        public Builder setScale(float scale) {
            mScale = scale;
            return this;
        }

        public Builder setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public Builder setTextNormalColor(int textNormalColor) {
            mTextNormalColor = textNormalColor;
            return this;
        }

        public Builder setTextFocusColor(int textFocusColor) {
            mTextFocusColor = textFocusColor;
            return this;
        }


        public int getStrokeNormalColor() {
            return mStrokeNormalColor;
        }

        public int getStrokeFocusColor() {
            return mStrokeFocusColor;
        }

        public int getStrokeWidth() {
            return mStrokeWidth;
        }

        public int getBgNormalColor() {
            return mBgNormalColor;
        }

        public int getBgFocusColor() {
            return mBgFocusColor;
        }

        public float getScale() {
            return mScale;
        }

        public int getRadius() {
            return mRadius;
        }

        public int getTextNormalColor() {
            return mTextNormalColor;
        }

        public int getTextFocusColor() {
            return mTextFocusColor;
        }
    }
}
