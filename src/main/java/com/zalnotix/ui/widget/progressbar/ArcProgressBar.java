/*
 * Indeterminate ProgressBar whose spinner is an ArcProgressDrawable. The constructor reads the
 * ArcProgressBar styled attributes, builds the drawable with an optional animation duration,
 * installs it as the indeterminate drawable, then applies arc colour, stroke width, background
 * ring colour and cap style from the attributes. The public setters forward the same settings to
 * the drawable at runtime.
 */
package com.zalnotix.ui.widget.progressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zalnotix.ui.widget.R;

/**
 * <p>说明：弧形进度条</p>
 */

public class ArcProgressBar extends ProgressBar {

    private ArcProgressDrawable mDrawable;

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources.Theme theme = context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.ArcProgressBar, defStyleAttr, 0);

        // -1 marks a missing attribute; any value that is not positive falls back to the
        // drawable's default durations.
        int animDuration = arr.getInteger(R.styleable.ArcProgressBar_animDuration, -1);

        if (animDuration > 0) {
            mDrawable = new ArcProgressDrawable(animDuration);
        } else {
            mDrawable = new ArcProgressDrawable();
        }

        // The drawable exists before this point and before the setters below, since each of them
        // forwards to mDrawable.
        setIndeterminate(true);
        setIndeterminateDrawable(mDrawable);

        // config

        ColorStateList arcColor = arr.getColorStateList(R.styleable.ArcProgressBar_arcColor);
        if (arcColor != null) {
            setArcColor(arcColor);
        }

        // -1 means unset; the percent is applied to the drawable's current ring width, so 0.1 on
        // the default 88-unit ring gives a stroke of 8.8.
        float arcWidthPercent = arr.getFloat(R.styleable.ArcProgressBar_arcWidthPercent, -1f);
        if (arcWidthPercent != -1f) {
            setStrokeWidthPercent(arcWidthPercent);
        }

        int bgColor = arr.getColor(R.styleable.ArcProgressBar_bgArcColor, -1);
        if (bgColor != -1) {
            setBackgroundArcColor(bgColor);
        }

        // arcCapStyle 0 passes null, which the drawable turns into a square cap; any other value
        // gives a round cap.
        int cap = arr.getInt(R.styleable.ArcProgressBar_arcCapStyle, 0);
        if (cap == 0) {
            // SQUARE
            mDrawable.setStrokeCap(null);
        } else {
            // ROUND
            mDrawable.setStrokeCap(Paint.Cap.ROUND);
        }

        // Hands the TypedArray back to the system; no attribute may be read from arr after this.
        arr.recycle();
    }

    /**
     * 设置前景圆弧的颜色
     *
     * @param colSt 轮廓颜色
     */
    public void setArcColor(ColorStateList colSt) {
        mDrawable.setTintList(colSt);
    }

    /**
     * 设置前景轮廓线颜色
     *
     * @param color 轮廓颜色
     */
    public void setArcColor(int color) {
        setArcColor(ColorStateList.valueOf(color));
    }

    /**
     * 设置轮廓线端点样式
     *
     * @param cap 样式
     */
    public void setStrokeCap(Paint.Cap cap) {
        mDrawable.setStrokeCap(cap);
    }

    /**
     * 设置圆弧轮廓宽度与宽度值比例
     *
     * @param percent 比例
     */
    public void setStrokeWidthPercent(float percent) {
        mDrawable.setStrokeWidthPercent(percent);
    }

    /**
     * 设置环形背景颜色
     *
     * @param color 轮廓颜色
     */
    public void setBackgroundArcColor(int color) {
        mDrawable.setBackgroundArcColor(color);
    }

    /**
     * 设置动画的时间
     *
     * @param time 动画时间
     */
    public void setAnimatorDuration(int time) {
        // Passing -1 as the rotation makes the drawable use five times time, so 1000 gives a
        // rotation period of 5000.
        mDrawable.setAnimatorDuration(time, -1);
    }

    /**
     * 设置环形进度条动画的时间以及环轴旋转动画时间
     *
     * @param time         动画时间
     * @param rotationTime 旋转动画时间
     */
    public void setAnimatorDuration(int time, int rotationTime) {
        mDrawable.setAnimatorDuration(time, rotationTime);
    }
}
