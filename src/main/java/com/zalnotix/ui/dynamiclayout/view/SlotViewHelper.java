/*
 * Shared slot-view behaviour that a concrete view holds as a field and delegates to. The host view
 * passes itself in, forwards onBindSlot, onMeasure and its focus-animator request, and asks
 * shouldEatRequestLayout from its requestLayout. The helper keeps the bound activity, the slot and
 * the last measure mode. Static methods rank where a view lies relative to the screen from its
 * global visible rect, then turn that rank, optionally merged with a page priority, into a load
 * Priority. The debug flag and the animator creator are static, so they apply to every helper at
 * once.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.ExactSize;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SlotViewHelper implements ISlotView {
    /**
     * Scratch rect reused by every calculateOffScreenLevel call and overwritten each time, so its
     * contents mean something only inside that call.
     */
    private static final Rect sTempRect = new Rect();
    private static boolean sEnableDrawDebugText;
    private static AnimatorCreator sAnimatorCreator;
    private boolean mIsExactSizeOnMeasure;
    private Activity mActivity;
    private Slot mSlot;
    private Paint mPaint;
    private View mSlotView;

    public SlotViewHelper(View slotView) {
        // The host must itself be an ISlotView, because onCreateFocusChangeAnimator casts it to
        // read its focus scale.
        if (!(slotView instanceof ISlotView))
            throw new IllegalStateException();
        mSlotView = slotView;
    }

    @Override
    public void onBindSlot(Activity activity, Slot bean, Priority pagePriority) {
        mActivity = activity;
        mSlot = bean;
    }

    @Override
    public <T extends Slot> T getSlot() {
        return (T) mSlot;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public ValueAnimator onCreateFocusChangeAnimator() {
        // The scale comes from the host view, not from this helper, whose own getScaleWhenFocused
        // throws; a negative scale means no focus animation.
        float focusScale = ((ISlotView) mSlotView).getScaleWhenFocused();
        if (focusScale >= 0) {
            // A creator set through setAnimatorCreator takes precedence and is used even for
            // non-focusable views; only the default factory path returns null for those.
            if (sAnimatorCreator != null) {
                return sAnimatorCreator.createFocusScaleAnim(mSlotView, focusScale);
            }
            return mSlotView.isFocusable() ?
                    VAnimFactory.createFocusedScaleAnim(mSlotView, focusScale) : null;
        }
        return null;
    }

    @Override
    public String getSlotType() {
        return "unknown";
    }

    @Override
    public boolean isFocusDrawerBelowView() {
        return false;
    }

    /**
     * Both throw UnsupportedOperationException, so a host must answer these itself rather than
     * delegate them here.
     */
    @Override
    public boolean isClickConsumedInternally() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getScaleWhenFocused() {
        throw new UnsupportedOperationException();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // True only when this measure pass fixed both dimensions; AT_MOST or UNSPECIFIED in either
        // one clears it.
        mIsExactSizeOnMeasure = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY;
    }

    public boolean shouldEatRequestLayout() {
        // True when the last measure fixed both sizes or when the layout params give positive
        // pixel sizes for both; hosts then skip requestLayout. MATCH_PARENT, WRAP_CONTENT and 0
        // all fail the positive test.
        return mIsExactSizeOnMeasure || isViewHasExactSize(mSlotView);
    }

    public Priority calculatePriority(Priority priority) {
        // With no page priority the view's own screen position decides; otherwise the two are
        // merged by calculateLoadPriority.
        if (priority == null) {
            return calculateViewPriority(mSlotView);
        }
        return calculateLoadPriority(priority, calculateViewPriority(mSlotView));
    }

    /**
     * 获取避免被xml中的scale属性影响宽度的宽度, 单位:px
     */
    public int getExpectedWidth() {
        // Sources are tried in order: a non-negative ExactSize width scaled by LayoutRadio, then
        // the layout params width (taken only when both params are positive), then the measured
        // width, which is 0 before the first measure.
        if (mSlot instanceof ExactSize && ((ExactSize) mSlot).getWidth() >= 0) {
            return LayoutRadio.rWidthOf(((ExactSize) mSlot).getWidth());
        }

        if (mSlotView.getLayoutParams() != null && mSlotView.getLayoutParams().width > 0 && mSlotView.getLayoutParams().height > 0) {
            return mSlotView.getLayoutParams().width;
        }

        return mSlotView.getMeasuredWidth();
    }

    /**
     * 获取避免被xml中的scale属性影响高度的高度，单位:px
     */
    public int getExpectedHeight() {
        // Same three-step order as getExpectedWidth, with the ExactSize height scaled by
        // rHeightOf.
        if (mSlot instanceof ExactSize && ((ExactSize) mSlot).getHeight() >= 0) {
            return LayoutRadio.rHeightOf(((ExactSize) mSlot).getHeight());
        }

        if (mSlotView.getLayoutParams() != null && mSlotView.getLayoutParams().width > 0 && mSlotView.getLayoutParams().height > 0) {
            return mSlotView.getLayoutParams().height;
        }

        return mSlotView.getMeasuredHeight();
    }

    public static void setEnableDrawDebugText(boolean enable) {
        sEnableDrawDebugText = enable;
    }

    public static boolean isEnableDrawDebugText() {
        return sEnableDrawDebugText;
    }

    public void drawDebugText(Canvas canvas) {
        // The Paint is created lazily on first use and kept; its colour is reset on each call
        // because the bar and the text share it.
        if (sEnableDrawDebugText && getSlot() != null) {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(LayoutRadio.rTextSizeOf(30));
            }
            mPaint.setColor(Color.WHITE);
            // White bar across the full measured width, 50 scaled units high, behind red name#id
            // text drawn at a scaled (10, 30) baseline.
            canvas.drawRect(0, 0, mSlotView.getMeasuredWidth(), LayoutRadio.rHeightOf(50), mPaint);

            mPaint.setColor(Color.RED);
            Slot bean = getSlot();
            canvas.drawText(bean.getName() + "#" + bean.getId(), LayoutRadio.rWidthOf(10), LayoutRadio.rHeightOf(30), mPaint);
        }
    }

    public static boolean isViewHasExactSize(View view) {
        if (view == null) {
            return false;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return false;
        }

        int viewWidth = params.width;
        int viewHeight = params.height;
        return viewWidth > 0 && viewHeight > 0;
    }

    public static boolean isAtScreen(View view) {
        return calculateOffScreenLevel(view) == AT_SCREEN;
    }

    public static Priority calculateViewPriority(View view) {
        // A view with no visible area (UNKNOWN) is grouped with FAR and gets LOW.
        switch (calculateOffScreenLevel(view)) {
            case AT_SCREEN:
                return Priority.IMMEDIATE;

            case NEAR:
                return Priority.HIGH;

            case UNKNOWN:
            case FAR:
                return Priority.LOW;

            case MIDDLE:
            default:
                return Priority.NORMAL;
        }
    }

    @OffScreenLevel
    public static int calculateOffScreenLevel(View view) {
        if (view == null) {
            return UNKNOWN;
        }

        // The returned boolean is ignored; an empty or zero-sized rect is caught by the check
        // below and reported as UNKNOWN.
        view.getGlobalVisibleRect(sTempRect);
        if (sTempRect.isEmpty() || sTempRect.width() <= 0 || sTempRect.height() <= 0) {
            return UNKNOWN;
        }

        // Both values are the full real screen size from LayoutRadio, so the regions below are
        // counted in whole screens.
        int halfOfScreenWidth = LayoutRadio.getRealWidth();
        int halfOfScreenHeight = LayoutRadio.getRealHeight();

        // 对于View来说, 如果没有滑动, 它左上角的X,Y轴坐标是不变的
        // 当它的左上角坐标都小于屏幕宽高时, 它在可视区域
        if (sTempRect.left < halfOfScreenWidth
                && sTempRect.top < halfOfScreenHeight) {
            // Only the top-left corner is tested, so a view whose corner lies above or left of the
            // screen (negative coordinates) also counts as AT_SCREEN.
            return AT_SCREEN;
        }

        // 两个条件中满足一个的在次优先级
        if ((sTempRect.left < halfOfScreenWidth * 2
                && sTempRect.top < halfOfScreenHeight)
                || (sTempRect.left < halfOfScreenWidth
                && sTempRect.top < halfOfScreenHeight * 2)) {
            return NEAR;
        }

        // 三个条件中满足一个的在再次优先级
        if ((sTempRect.left < halfOfScreenWidth * 2
                && sTempRect.top < halfOfScreenHeight * 2)
                || (sTempRect.left < halfOfScreenWidth
                && sTempRect.top < halfOfScreenHeight * 3)
                || (sTempRect.left < halfOfScreenWidth * 3
                && sTempRect.top < halfOfScreenHeight)) {
            // With a real screen of 1920x1080, a rect at left 2000, top 500 is NEAR (2000 < 3840,
            // 500 < 1080); at left 4000, top 500 it is MIDDLE through the three-screens-wide test;
            // at left 4000, top 1200 every test fails and it is FAR.
            return MIDDLE;
        }

        // 其余情况表明它在远处(不做远近对比)
        return FAR;
    }

    public static Priority calculateLoadPriority(Priority priority1, Priority priority2) {
        // IMMEDIATE on either side defers to the other side. Otherwise only HIGH with HIGH or
        // NORMAL gives NORMAL, and every other pair, including NORMAL with NORMAL or anything with
        // LOW, gives LOW. For example a HIGH page and a NEAR (HIGH) view give NORMAL; a null first
        // argument with a non-IMMEDIATE second also gives LOW.
        if (priority1 == Priority.IMMEDIATE) {
            return priority2;
        }
        if (priority2 == Priority.IMMEDIATE) {
            return priority1;
        }
        if ((priority1 == Priority.HIGH && priority2 == Priority.HIGH)
                || (priority1 == Priority.HIGH && priority2 == Priority.NORMAL)
                || (priority1 == Priority.NORMAL && priority2 == Priority.HIGH)) {
            return Priority.NORMAL;
        }
        return Priority.LOW;
    }

    /**
     * 设置一个全局的AnimatorCreator，设置后由它来创建获取焦点时的缩放动画
     */
    public static void setAnimatorCreator(AnimatorCreator creator) {
        // Read on each onCreateFocusChangeAnimator call by every helper; passing null brings back
        // the default factory.
        sAnimatorCreator = creator;
    }


    // 获取View在屏幕中的哪一段
    public static final int UNKNOWN = -1;
    public static final int AT_SCREEN = 0;
    public static final int NEAR = 1;
    public static final int MIDDLE = 2;
    public static final int FAR = 3;

    /**
     * Source-only marker for int values taken from the level constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OffScreenLevel {
    }

}
