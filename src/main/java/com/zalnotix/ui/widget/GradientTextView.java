/*
 * Draws single-line text that fades toward the right edge when it is too wide for its content
 * area. Before each draw, onDraw installs a LinearGradient on the text paint that holds the
 * current text color for most of the width and blends into a more transparent copy over the last
 * part. When the text fits, or the view is selected or focused, the shader is cleared and the text
 * draws normally. The two multipliers come from XML attributes or setters and set the fade length
 * and the final alpha.
 */
package com.zalnotix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 渐变文字
 */
public class GradientTextView extends AppCompatTextView {

    // 渐变色区域乘法因子
    private static final int DEFAULT_COLOR_WIDTH_MULTIPLIER = 2;
    // 透明度透明下限
    private static final float DEFAULT_COLOR_ALPHA_MULTIPLIER = 0.2f;

    /**
     * These four fields cache the inputs of the last built gradient, so a new LinearGradient is
     * created only when one of them changes.
     */
    private int mGradientWidth;
    private int mColorLeft;
    private int mColorRight;
    private int mColorWidth;

    private Shader mLinearGradient;

    //渐变区域乘法因子
    private float mColorWidthMultiplier = DEFAULT_COLOR_WIDTH_MULTIPLIER;
    //透明度乘法因子
    private float mColorAlphaMultiplier = DEFAULT_COLOR_ALPHA_MULTIPLIER;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        mColorWidthMultiplier = typedArray.getFloat(R.styleable.GradientTextView_colorWidthMultiplier,
                DEFAULT_COLOR_WIDTH_MULTIPLIER);
        mColorAlphaMultiplier = typedArray.getFloat(R.styleable.GradientTextView_colorAlphaMultiplier,
                DEFAULT_COLOR_ALPHA_MULTIPLIER);
        typedArray.recycle();
        setMaxLines(1);
        setSingleLine();
    }

    /**
     * 设置直角色所占比例
     * @param colorWidthMultiplier 比例值
     */
    public void setColorWidthMultiplier(float colorWidthMultiplier) {
        // Negative values are clamped to 0, which gives a fade width of 0 and keeps the text solid
        // across the width.
        this.mColorWidthMultiplier = Math.max(0, colorWidthMultiplier);
        invalidate();
    }

    /**
     * 设置透明度
     * @param colorAlphaMultiplier 比例值
     */
    public void setColorAlphaMultiplier(float colorAlphaMultiplier) {
        this.mColorAlphaMultiplier = colorAlphaMultiplier;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null shader from getGradientShader removes any gradient left on the shared paint by an
        // earlier draw.
        getPaint().setShader(getGradientShader());
        super.onDraw(canvas);
    }

    private Shader getGradientShader() {
        int textWidth;
        Paint paint = getPaint();
        CharSequence text = getText();

        //测量文字大小
        textWidth = (int) paint.measureText(text.toString());

        // Fade only when the text is wider than the content area; selected or focused views draw plain
        // text.
        if (textWidth > getMeasuredWidth() - getPaddingLeft() - getPaddingRight() && !isSelected() && !isFocused()) {

            // 当前文字颜色
            int currentColor = getCurrentTextColor();

            // 透明色
            int transparentColor = Color.argb((int) (Color.alpha(currentColor) * mColorAlphaMultiplier),
                    Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor));

            // 渐变色区域宽度
            int gradientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            // 直角色区域宽度
            int colorWidth = Math.min((int) (getTextSize() * mColorWidthMultiplier), gradientWidth);

            // Example: text size 40 px and multiplier 2 give a colorWidth of 80; with a 400 px
            // content area ratio is 0.2, so the stops at 0, 0.8 and 1 keep full color up to 320 px
            // and fade over the last 80 px to alpha 255 * 0.2 = 51.
            float ratio = Math.min((float) colorWidth / gradientWidth, 1);

            if (mLinearGradient == null
                    || mColorLeft != currentColor
                    || mColorRight != transparentColor
                    || mColorWidth != colorWidth
                    || mGradientWidth != gradientWidth) {
                mColorLeft = currentColor;
                mColorRight = transparentColor;
                mColorWidth = colorWidth;
                mGradientWidth = gradientWidth;

                //设置渐变色
                mLinearGradient = new LinearGradient(
                        0,
                        0,
                        mGradientWidth,
                        0,
                        new int[]{currentColor, currentColor, transparentColor},
                        new float[]{0, 1.0f - ratio, 1},
                        Shader.TileMode.CLAMP);
            }
            return mLinearGradient;
        }
        return null;
    }
}
