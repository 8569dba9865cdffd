/*
 * Determinate circular ProgressBar that draws through a CircleProgressDrawable installed as its
 * progress drawable. The constructor reads the CircleProgressBar styled attributes and applies, in
 * a fixed order, colours, a foreground image, stroke widths given as percents and as dimensions,
 * and the cap and tail flags. Each public setter forwards straight to the drawable. Shared widths
 * are applied before the foreground- and background-specific ones so the specific values take
 * effect last.
 */
package com.zalnotix.ui.widget.progressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.widget.R;

/**
 * <p>说明：双环加载进度</p>
 */

public class CircleProgressBar extends ProgressBar {

    private CircleProgressDrawable mDrawable;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created and installed before the attributes are read, because each setter that
        // initMainFirst uses forwards to mDrawable.
        mDrawable = new CircleProgressDrawable();
        // In determinate mode ProgressBar draws the progress drawable for the current progress
        // rather than an indeterminate animation.
        setIndeterminate(false);
        setProgressDrawable(mDrawable);

        Resources.Theme theme = context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, 0);

        initMainFirst(arr);

        arr.recycle();
    }

    private void initMainFirst(TypedArray arr) {
        // 圆弧轮廓颜色
        ColorStateList fgColors = arr.getColorStateList(R.styleable.CircleProgressBar_fgColor);
        // A ColorStateList keeps per-state colours, which setTintList hands to the drawable.
        if (fgColors != null) {
            setForegroundColor(fgColors);
        }

        // 前景绘制图片
        Drawable fgDrawable = arr.getDrawable(R.styleable.CircleProgressBar_fgDrawable);
        if (fgDrawable != null) {
            setForegroundDrawable(fgDrawable);
        }

        // 背景颜色
        ColorStateList bgColors = arr.getColorStateList(R.styleable.CircleProgressBar_bgColor);
        if (bgColors != null) {
            // Only the list's default colour is used; state-specific background colours are not
            // applied.
            setBackgroundColor(bgColors.getDefaultColor());
        }

        // 轮廓宽度比例
        float widthPercent = arr.getFloat(R.styleable.CircleProgressBar_widthPercent, -1f);
        // -1 marks an unset float attribute; this shared percent runs before the foreground and
        // background percents so they can override it, as their setter docs require.
        if (widthPercent != -1f) {
            setStrokeWidthPercent(widthPercent);
        }

        // 前景轮廓宽度比例
        float fgWidthPercent = arr.getFloat(R.styleable.CircleProgressBar_fgWidthPercent, -1f);
        if (fgWidthPercent != -1f) {
            setForegroundStrokeWidthPercent(fgWidthPercent);
        }

        // 背景轮廓宽度比例
        float bgWidthPercent = arr.getFloat(R.styleable.CircleProgressBar_bgWidthPercent, -1f);
        if (bgWidthPercent != -1f) {
            setBackgroundStrokeWidthPercent(bgWidthPercent);
        }

        // 轮廓宽度
        int width = arr.getDimensionPixelOffset(R.styleable.CircleProgressBar_strokeWidth, -1);
        // getDimensionPixelOffset truncates the dimension to whole pixels, with -1 meaning unset,
        // and the value goes through LayoutRadio.rWidthOf before reaching the drawable.
        if (width != -1) {
            setStrokeWidth(LayoutRadio.rWidthOf(width));
        }

        // 前景轮廓宽度
        int fgWidth = arr.getDimensionPixelOffset(R.styleable.CircleProgressBar_fgWidth, -1);
        if (fgWidth != -1) {
            setForegroundStrokeWidth(LayoutRadio.rWidthOf(fgWidth));
        }

        // 背景轮廓宽度
        int bgWidth = arr.getDimensionPixelOffset(R.styleable.CircleProgressBar_bgWidth, -1);
        if (bgWidth != -1) {
            setBackgroundStrokeWidth(LayoutRadio.rWidthOf(bgWidth));
        }

        // 是否圆头
        if (arr.hasValue(R.styleable.CircleProgressBar_roundCap)) {
            setRoundCap(arr.getBoolean(R.styleable.CircleProgressBar_roundCap, false));
        }
        // 是否为弧形进度
        if (arr.hasValue(R.styleable.CircleProgressBar_roundTail)) {
            setRoundTail(arr.getBoolean(R.styleable.CircleProgressBar_roundTail, false));
        }
    }

    /**
     * Overrides View.setBackgroundColor, so this colours the drawable's background ring rather
     * than the view's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        mDrawable.setBackgroundColor(color);
    }

    /**
     * 设置轮廓颜色
     *
     * @param colSt 轮廓颜色
     */
    public void setForegroundColor(ColorStateList colSt) {
        mDrawable.setTintList(colSt);
    }

    /**
     * 设置轮廓颜色<br>
     * 区别于{@link #setForegroundColor(ColorStateList)},这种不支持颜色状态选择器
     *
     * @param color 轮廓颜色
     */
    public void setForegroundColor(int color) {
        // Sets one colour without a state list, unlike the ColorStateList overload, which goes
        // through tinting.
        mDrawable.setForegroundColor(color);
    }

    /**
     * 设置前景绘制图片<br>
     * 注意：该图片资源最好与进度条绘制尺寸一致
     *
     * @param fgDrawable 前景图片
     */
    public void setForegroundDrawable(Drawable fgDrawable) {
        mDrawable.setForegroundDrawable(fgDrawable);
    }

    /**
     * 轮廓宽度比例与圆半径
     *
     * @param percent 比例
     */
    public void setStrokeWidthPercent(float percent) {
        mDrawable.setStrokeWidthPercent(percent);
    }

    /**
     * 背景轮廓宽度比例与圆半径<br>
     * 注意：背景轮廓宽度与前景轮廓宽度往往相等(前文{@link #setStrokeWidthPercent(float)}<br>
     * 该方法需要在{@link #setStrokeWidthPercent(float)}之后使用
     *
     * @param percent 比例
     */
    public void setBackgroundStrokeWidthPercent(float percent) {
        mDrawable.setBackgroundStrokeWidthPercent(percent);
    }

    /**
     * 前景轮廓宽度比例与圆半径<br>
     * 注意：前景轮廓宽度与背景轮廓宽度往往相等(前文{@link #setStrokeWidthPercent(float)}<br>
     * 该方法需要在{@link #setStrokeWidthPercent(float)}之后使用
     *
     * @param percent 比例
     */
    public void setForegroundStrokeWidthPercent(float percent) {
        mDrawable.setForegroundStrokeWidthPercent(percent);
    }

    /**
     * 轮廓宽度
     *
     * @param frontWidth 轮廓宽度
     */
    public void setStrokeWidth(int frontWidth) {
        mDrawable.setStrokeWidth(frontWidth);
    }

    /**
     * 背景轮廓宽度<br>
     * 注意：背景轮廓宽度与前景轮廓宽度往往相等(前文{@link #setStrokeWidth(int)}<br>
     * 该方法需要在{@link #setStrokeWidth(int)}之后使用
     *
     * @param bgWidth 背景轮廓宽度
     */
    public void setBackgroundStrokeWidth(int bgWidth) {
        mDrawable.setBackgroundStrokeWidth(bgWidth);
    }

    /**
     * 前景轮廓宽度<br>
     * 注意：前景轮廓宽度与背景轮廓宽度往往相等(前文{@link #setStrokeWidth(int)}<br>
     * 该方法需要在{@link #setStrokeWidth(int)}之后使用
     *
     * @param fgWidth 前景轮廓宽度
     */
    public void setForegroundStrokeWidth(int fgWidth) {
        mDrawable.setForegroundStrokeWidth(fgWidth);
    }

    /**
     * 设置进度条为弧形<br>
     * 该方法与{@link #setRoundCap(boolean)}一起使用形成圆角进度
     *
     * @param roundTail 是否圆角
     */
    public void setRoundTail(boolean roundTail) {
        mDrawable.setRoundTail(roundTail);
    }

    /**
     * 设置进度条为弧形且两端为圆弧帽子的圆角<br>
     * 该方法与{@link #setRoundTail(boolean)}一起使用形成圆角进度
     *
     * @param roundCap 是否圆角
     */
    public void setRoundCap(boolean roundCap) {
        mDrawable.setRoundCap(roundCap);
    }

    /**
     * 设置顺时针还是逆时针方向
     *
     * @param isClockwise 是否顺时针
     */
    public void setClockwise(boolean isClockwise) {
        // Only settable from code; no styled attribute is read for the direction.
        mDrawable.setClockwise(isClockwise);
    }
}
