/*
 * A TvScrollView that scrolls so the focused child sits centered on a horizontal baseline and
 * moves an animated focus drawable onto that child. setFocusDrawable must come first: it creates
 * the focus drawer, which the animation setters and the scroll handler use, and it installs the
 * private scroll handler through the superclass. When the scroll view asks how far to scroll to a
 * child rect, the handler places an ideal rect on the baseline, limits the scroll to the content
 * range, moves the focus drawable to where the child will end up on screen, and returns the delta.
 * FreezeDrawable cancels the scroll offset so the focus drawable keeps those on-screen
 * coordinates.
 */
package com.zalnotix.ui.widget.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zalnotix.ui.focuslib.MovableFocusDrawer;
import com.zalnotix.ui.tvlayout.ChildRectOnScreenHandler;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvScrollView;

/**
 * 滚动View，使用focus移动绘制
 */
public class MovableFocusScrollView extends TvScrollView {
    private static final int DEFAULT_MOVE_DURATION = 250;

    private MovableFocusDrawer mFocusDrawer;
    private final Rect mIdealRect = new Rect();
    private final Rect mTempRect = new Rect();
    /**
     * -1 means unset; the first scroll computation fills it in as half the measured height.
     */
    private int mBaseLine = -1;

    public MovableFocusScrollView(Context context) {
        this(context, null);
    }

    public MovableFocusScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovableFocusScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setFocusDrawable(int drawable) {
        setFocusDrawable(getResources().getDrawable(drawable));
    }

    public void setFocusDrawable(Drawable drawable) {
        // Each call replaces the previous drawer; the drawable is wrapped so that scrolling does
        // not shift it.
        mFocusDrawer = new MovableFocusDrawer(new FreezeDrawable(drawable), this);
        mFocusDrawer.setMoveDrawableManually(true);
        mFocusDrawer.setMoveAnimDuration(DEFAULT_MOVE_DURATION);
        mFocusDrawer.setMoveAnimInterpolator(new AccelerateDecelerateInterpolator());
        // Calls super directly because this class's own override ignores handlers.
        super.setChildRectOnScreenHandler(new ScrollRectHandler());
    }

    public MovableFocusDrawer getMovableFocusDrawer() {
        return mFocusDrawer;
    }

    /**
     * 设置移动动画持续时间
     *
     * @param duration
     */
    public void setMoveAnimDuration(long duration) {
        // Fails with a NullPointerException if setFocusDrawable has not been called yet.
        mFocusDrawer.setMoveAnimDuration(duration);
    }

    /**
     * 设置移动动画插值器
     *
     * @param interpolator
     */
    public void setMoveAnimInterpolator(Interpolator interpolator) {
        mFocusDrawer.setMoveAnimInterpolator(interpolator);
    }

    /**
     * 设置名义上的基准线，会通过适配转换成实际的基准线。
     *
     * @param baseLine 名义值
     */
    public void setRawBaseLine(int baseLine) {
        setBaseLine(LayoutRadio.rHeightOf(baseLine));
    }

    /**
     * 设置实际上的基准线
     *
     * @param baseLine 实际Px值
     */
    public void setBaseLine(int baseLine) {
        // Negative values are ignored, so a baseline, once set, cannot be reset to the lazy
        // default.
        if (baseLine >= 0) {
            mBaseLine = baseLine;
        }
    }

    private void updateIdealRect(Rect childRect) {
        if (mBaseLine < 0) {
            mBaseLine = getMeasuredHeight() / 2;
        }

        // The child rect is in content coordinates; subtracting scrollY gives the visible-area
        // position, then its top is moved so its center lies on the baseline. Example: baseline
        // 540 and child height 100 give top 490.
        mIdealRect.set(childRect);
        mIdealRect.offset(0, -getScrollY());
        mIdealRect.offsetTo(mIdealRect.left, mBaseLine - mIdealRect.height() / 2);
    }

    /**
     * Left empty so that outside handlers cannot replace the internal ScrollRectHandler.
     */
    @Override
    public void setChildRectOnScreenHandler(ChildRectOnScreenHandler childRectOnScreenHandler) {
    }

    private class ScrollRectHandler implements ChildRectOnScreenHandler {
        @Override
        public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup parent, Rect child) {
            updateIdealRect(child);

            int height = getHeight();
            // Full content height including padding, which is the lowest scroll limit.
            int bottom = getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom();
            int scrollY = getScrollY();
            int screenTop = scrollY;
            int screenBottom = screenTop + height;

            Rect targetRect = mTempRect;
            targetRect.set(mIdealRect);

            // 判定需要滚动的值，滚动不超出内容范围
            int scrollYDelta = child.top - scrollY - mIdealRect.top;
            if (child.top - scrollY - mIdealRect.top > 0) {
                // Clamp at the content end. Example: content 2000, height 1080, scrollY 600 leave
                // 2000-1680 = 320; a wanted 410 becomes 320, and the focus goes where the child
                // will actually appear.
                if (bottom - screenBottom < (child.top - scrollY - mIdealRect.top)) {
                    scrollYDelta = bottom - screenBottom;
                    targetRect.set(child);
                    targetRect.offset(0, -scrollY);
                    targetRect.offset(0, -scrollYDelta);
                } else {
                    scrollYDelta = child.top - scrollY - mIdealRect.top;
                }
            } else if (screenTop < Math.abs(child.top - scrollY - mIdealRect.top)) {
                scrollYDelta = -screenTop;
                targetRect.set(child);
            }

            // The target is always expressed relative to the visible area after the scroll.
            mFocusDrawer.moveFocusDrawableToRect(targetRect);
            return scrollYDelta;
        }
    }

    private class FreezeDrawable extends Drawable {
        private Drawable mDrawable;

        public FreezeDrawable(Drawable drawable) {
            mDrawable = drawable;
        }

        @Override
        public void draw(Canvas canvas) {
            // 绘制焦点时视图可能滚动了，构造"冻结视图"的效果
            canvas.save();
            // Adds back the current scroll so that bounds given relative to the visible area stay
            // fixed on screen while the content scrolls under it.
            canvas.translate(0, getScrollY());
            mDrawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            mDrawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mDrawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return mDrawable.getOpacity();
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Forwards the bounds, since only the wrapped drawable actually draws.
            mDrawable.setBounds(bounds);
        }

        @Override
        public boolean getPadding(Rect padding) {
            return mDrawable.getPadding(padding);
        }
    }
}
