/*
 * An ImageView that ignores layout requests once its last measure gave EXACTLY on both axes, or
 * when SlotViewHelper.isViewHasExactSize reports an exact size. A requestLayout from its own image
 * changes then stops here instead of reaching the parents.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 测量时宽高均为精确值或自身已有精确尺寸时, 不再向上请求重新布局
 */
public class ExactSizeImageView extends ImageView {

    private boolean mIsExactSizeOnMeasure;

    public ExactSizeImageView(Context context) {
        this(context, null);
    }

    public ExactSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExactSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both modes must be EXACTLY; an AT_MOST or UNSPECIFIED mode on either axis lets later
        // requestLayout calls through until the next measure sets the flag again.
        mIsExactSizeOnMeasure = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY &&
                View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY;
    }

    @Override
    public void requestLayout() {
        if (!mIsExactSizeOnMeasure && !SlotViewHelper.isViewHasExactSize(this)) {
            super.requestLayout();
        }
    }

}
