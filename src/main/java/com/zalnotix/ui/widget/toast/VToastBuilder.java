/*
 * Collects toast styling in mutable fields through chained setters, then build turns them into a
 * Toast whose custom view is a single-line, centered TextView with a rounded GradientDrawable
 * background inside a TvFrameLayout. build reads the fields only when it is called, so setter
 * order does not matter and one builder can produce several toasts. The toast sits at the bottom
 * center, and a window animation, when one is set, is injected through reflection on the Toast's
 * internals.
 */
package com.zalnotix.ui.widget.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.lang.reflect.Field;

public class VToastBuilder {
    /**
     * Int fields that are never set stay 0: the text size becomes 0 px, and a textColor of 0 is
     * fully transparent in ARGB.
     */
    private int textSize;
    private int textColor;
    private int backgroundColor;
    private int backgroundRadius;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int marginBottom;
    /**
     * -1 means no custom animation, so build leaves the toast's default window animation in place.
     */
    private int animRes = -1;
    private int duration = Toast.LENGTH_SHORT;
    private CharSequence text;
    /**
     * -1 means no resource text; text(CharSequence) wins when both kinds of text are set.
     */
    private int textRes = -1;

    public VToastBuilder() {
    }

    public VToastBuilder animation(int windowAnimations) {
        this.animRes = windowAnimations;
        return this;
    }

    public VToastBuilder textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public VToastBuilder textSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public VToastBuilder backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public VToastBuilder backgroundRadius(int radius) {
        this.backgroundRadius = radius;
        return this;
    }

    public VToastBuilder padding(int l, int t, int r, int b) {
        this.paddingLeft = l;
        this.paddingTop = t;
        this.paddingRight = r;
        this.paddingBottom = b;
        return this;
    }

    public VToastBuilder paddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public VToastBuilder paddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public VToastBuilder paddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public VToastBuilder paddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public VToastBuilder marginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        return this;
    }

    public VToastBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public VToastBuilder text(CharSequence text) {
        this.text = text;
        return this;
    }

    public VToastBuilder text(int res) {
        this.textRes = res;
        return this;
    }

    public Toast build(Context context) {
        Toast toast = new Toast(context);
        TvFrameLayout layout = new TvFrameLayout(context);
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);

        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The size is in raw pixels, so 39 gives 39 px at any screen density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(textColor);
        if (text != null) {
            tv.setText(text);
        } else if (textRes != -1) {
            tv.setText(textRes);
        }
        GradientDrawable shape = new GradientDrawable();
        // Radius and bottom margin are passed through LayoutRadio, while padding and text size are
        // used unconverted.
        float radius = LayoutRadio.rSizeOf(backgroundRadius);
        shape.setCornerRadius(radius);
        shape.setColor(backgroundColor);
        tv.setBackgroundDrawable(shape);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        layout.addView(tv, lp);
        toast.setView(layout);
        // With Gravity.BOTTOM, the y offset is measured upward from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, LayoutRadio.rHeightOf(marginBottom));
        if (animRes != -1) {
            changeAnim(toast, animRes);
        }
        // The duration is passed on unchecked; it is LENGTH_SHORT unless duration() was called.
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Sets windowAnimations on the WindowManager.LayoutParams held in the Toast's private mTN
     * object. Any failure, such as a missing field or a null mTN, is caught and ignored, and the
     * toast keeps its default animation.
     */
    private static void changeAnim(Toast toast, int windowAnimations) {
        try {
            Field mTNFiled = Toast.class.getDeclaredField("mTN");
            mTNFiled.setAccessible(true);
            Object mTN = mTNFiled.get(toast);
            Field mParamsFiled = mTN.getClass().getDeclaredField("mParams");
            mParamsFiled.setAccessible(true);
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mParamsFiled.get(mTN);
            mParams.windowAnimations = windowAnimations;
        } catch (Exception ignored) {
        }
    }
}
