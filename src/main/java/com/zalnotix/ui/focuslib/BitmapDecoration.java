package com.zalnotix.ui.focuslib;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * The type Bitmap decoration.
 */
public class BitmapDecoration extends ViewDecoration {
    private static final String TAG = "UISDK:focuslib";

    /**
     * Instantiates a new Bitmap decoration.
     *
     * @param drawableId the drawable id
     * @param padding    the padding
     * @param view       the view
     */
    public BitmapDecoration(int drawableId, int padding, ViewGroup view) {
        this(drawableId, padding, padding, view);
    }

    /**
     * Instantiates a new Bitmap decoration.
     *
     * @param drawable the drawable
     * @param padding  the padding
     * @param view     the view
     */
    public BitmapDecoration(Drawable drawable, int padding, ViewGroup view) {
        this(drawable, padding, padding, padding, padding, view);
    }

    /**
     * Instantiates a new Bitmap decoration.
     *
     * @param drawableId        the drawable id
     * @param widthHorizontalPadding the width padding
     * @param heightVerticalPadding  the height padding
     * @param view              the view
     */
    public BitmapDecoration(int drawableId,
                            int widthHorizontalPadding, int heightVerticalPadding, ViewGroup view) {
        this(getDrawable(view, drawableId),
                widthHorizontalPadding, heightVerticalPadding,
                widthHorizontalPadding, heightVerticalPadding, view);
    }

    /**
     * @param drawableId    the drawable res id
     * @param leftPadding   the left padding
     * @param topPadding    the top padding
     * @param rightPadding  the right padding
     * @param bottomPadding the bottom padding
     * @param view          the view
     */
    public BitmapDecoration(int drawableId,
                            int leftPadding, int topPadding,
                            int rightPadding, int bottomPadding, ViewGroup view) {
        this(getDrawable(view, drawableId), leftPadding, topPadding, rightPadding, bottomPadding, view);
    }

    /**
     * @param drawable      the drawable
     * @param leftPadding   the left padding
     * @param topPadding    the top padding
     * @param rightPadding  the right padding
     * @param bottomPadding the bottom padding
     * @param view          the view
     */
    public BitmapDecoration(Drawable drawable,
                            int leftPadding, int topPadding,
                            int rightPadding, int bottomPadding, ViewGroup view) {
        super(drawable, view);
        // getDrawableBounds divides by the intrinsic size minus padding, so a drawable with no
        // intrinsic width or height (such as a plain color) cannot be scaled and is rejected here.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            throw new IllegalArgumentException("必须确保drawable有内置的宽高属性");
        }
        // The four paddings are stored as left/top/right/bottom insets, not as rectangle
        // coordinates.
        mPaddingRect.set(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * Static, so it can be called inside this(...) before the instance exists.
     */
    private static Drawable getDrawable(View v, int id) {
        return v.getResources().getDrawable(id);
    }

    /**
     * Grows the view's bounds in place so that the drawable's content area covers the view and its
     * padding falls outside it.
     */
    @Override
    void getDrawableBounds(Rect bounds) {
        int width = bounds.width();
        int height = bounds.height();

        int realDrawableWidth = mRealDrawable.getIntrinsicWidth();
        int realDrawableHeight = mRealDrawable.getIntrinsicHeight();

        // contentBounds代表图片中控件区域占的尺寸
        int contentBoundsWidth = (realDrawableWidth - mPaddingRect.left - mPaddingRect.right);
        // Padding must leave a positive content area. Example: a 120x80 image with 10px on every
        // side gives 100x60.
        int contentBoundsHeight = (realDrawableHeight - mPaddingRect.top - mPaddingRect.bottom);

        // scale为内容区域的缩放系数
        float widthScale = (float) width / contentBoundsWidth;
        // Example: a 200x120 view over a 100x60 content area scales by 2, so 10px of padding
        // becomes 20px outside the view.
        float heightScale = (float) height / contentBoundsHeight;

        // A ratio mismatch is only logged. Each axis still uses its own scale, so the image
        // stretches unevenly.
        if (widthScale != heightScale) {
            Log.w(TAG, "BitmapDecoration使用的Bitmap中的内容区域和控件的宽高比不一致, 请检查padding是否设置正确");
        }

        // Scaled padding is floored. Example: 10 * 1.55 = 15.5 gives 15px.
        bounds.left = (int) (bounds.left - Math.floor(mPaddingRect.left * widthScale));
        bounds.top = (int) (bounds.top - Math.floor(mPaddingRect.top * heightScale));
        bounds.right = (int) (bounds.right + Math.floor(mPaddingRect.right * widthScale));
        bounds.bottom = (int) (bounds.bottom + Math.floor(mPaddingRect.bottom * heightScale));
    }
}
