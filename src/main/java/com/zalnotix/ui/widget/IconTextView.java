/*
 * Text view whose compound drawables are sized from iconWidth and iconHeight attributes or from
 * setter arguments. Every path runs through updateDrawablesBounds, which sets bounds on each
 * non-null drawable, installs all four slots together and picks gravity from the sides that hold
 * icons. When either dimension is missing, the drawables keep their own bounds, passed through
 * LayoutResizer instead.
 */
package com.zalnotix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.LayoutResizer;

/**
 * 带图标的文本框，在使用时，需要设置用app:iconWidth和app:iconHeight标签设置图标像素大小
 */
public class IconTextView extends AppCompatTextView {

    private static final String TAG = "UISDK:IconTextView";

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        // -1 marks a missing attribute; both sizes must be present for the explicit size path.
        int iconWidth = typedArray.getDimensionPixelSize(R.styleable.IconTextView_iconWidth, -1);
        int iconHeight = typedArray.getDimensionPixelSize(R.styleable.IconTextView_iconHeight, -1);
        typedArray.recycle();

        updateDrawablesBounds(getCompoundDrawables(), iconWidth, iconHeight);
    }

    /**
     * The array follows the left, top, right, bottom order of getCompoundDrawables and needs four
     * entries. Sizes are in pixels and go through LayoutRadio before use.
     */
    private void updateDrawablesBounds(Drawable[] drawables, int iconWidth, int iconHeight) {
        if (iconWidth != -1 && iconHeight != -1) {
            iconWidth = LayoutRadio.rWidthOf(iconWidth);
            iconHeight = LayoutRadio.rHeightOf(iconHeight);
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setBounds(0, 0, iconWidth, iconHeight);
                }
            }
        } else {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    Log.w(TAG, "You should use app:app_width and app:icon_height to set the icon size of IconTextView exactly.");
                    // Resizes a copy of the drawable's current bounds and applies the result back.
                    Rect rect = drawable.copyBounds();
                    LayoutResizer.getInstance().resizeRect(rect);
                    drawable.setBounds(rect);
                }
            }
        }
        // setCompoundDrawables uses the bounds just set rather than intrinsic sizes; slots passed
        // as null are cleared.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        // Left or right icons center the text vertically; only when neither exists do top or
        // bottom icons center it horizontally, and with no icons the gravity is left as it was.
        if (drawables[0] != null || drawables[2] != null) {
            setGravity(Gravity.CENTER_VERTICAL);
        } else if (drawables[1] != null || drawables[3] != null) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }


    /**
     * Installs only the left icon; the other three slots are passed as null, so any top, right or
     * bottom icon is removed. Passing -1 for width or height falls back to the drawable's own
     * bounds.
     */
    public void setLeftDrawable(Drawable drawable, int width, int height) {
        updateDrawablesBounds(new Drawable[]{drawable, null, null, null},
                width, height);
    }

    public void setLeftDrawable(int resId, int width, int height) {
        Drawable drawable = getResources().getDrawable(resId);
        setLeftDrawable(drawable, width, height);
    }

    /**
     * Square icon: length is used for both width and height.
     */
    public void setLeftDrawable(int resId, int length) {
        setLeftDrawable(resId, length, length);
    }

    public void setTopDrawable(Drawable drawable, int width, int height) {
        updateDrawablesBounds(new Drawable[]{null, drawable, null, null},
                width, height);
    }

    public void setTopDrawable(int resId, int width, int height) {
        Drawable drawable = getResources().getDrawable(resId);
        setTopDrawable(drawable, width, height);
    }

    public void setTopDrawable(int resId, int length) {
        setTopDrawable(resId, length, length);
    }

    public void setRightDrawable(Drawable drawable, int width, int height) {
        updateDrawablesBounds(new Drawable[]{null, null, drawable, null},
                width, height);
    }

    public void setRightDrawable(int resId, int width, int height) {
        Drawable drawable = getResources().getDrawable(resId);
        setRightDrawable(drawable, width, height);
    }

    public void setRightDrawable(int resId, int length) {
        setRightDrawable(resId, length, length);
    }

    public void setBottomDrawable(Drawable drawable, int width, int height) {
        updateDrawablesBounds(new Drawable[]{null, null, null, drawable},
                width, height);
    }

    public void setBottomDrawable(int resId, int width, int height) {
        Drawable drawable = getResources().getDrawable(resId);
        setBottomDrawable(drawable, width, height);
    }

    public void setBottomDrawable(int resId, int length) {
        setBottomDrawable(resId, length, length);
    }
}
