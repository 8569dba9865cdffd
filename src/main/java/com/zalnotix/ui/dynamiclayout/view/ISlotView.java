package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.app.Activity;

import com.zalnotix.ui.dynamiclayout.component.Slot;

/**
 * Contract between a slot view and the dynamic layout that binds slots to it.
 */
public interface ISlotView {

    void onBindSlot(Activity activity, Slot slot, Priority priority);

    /**
     * May return null for no animation, as PlaceholderSlotView does.
     */
    ValueAnimator onCreateFocusChangeAnimator();

    <T extends Slot> T getSlot();

    /**
     * A fixed type string per view class, e.g. "foreground" or "placeholder".
     */
    String getSlotType();

    /**
     * May be null. ForegroundSlotView checks this before loading images.
     */
    Activity getActivity();

    /**
     * 控件获取焦点时的缩放值
     *
     * @return -1 表示没有放大效果
     */
    float getScaleWhenFocused();

    /**
     * 放大焦点框的绘制时是否放置于 view 的内容下面
     * <pre>
     *      放置在内部绘制, 即当自身内容绘制完后才绘制焦点框, 在 draw 方法中的:
     *      onDraw();
     *      dispatchDraw();
     *      之后绘制, 而不是在:
     *      drawBackground();
     *      之后绘制.
     * </pre>
     *
     * @return true 焦点框放置于 view 的内容下面绘制, 否则放置在 view 的背景之后
     */
    boolean isFocusDrawerBelowView();

    /**
     * 判断是由 slot 自行处理点击操作,
     * 还是交由 DynamicLayout.OnSlotClickListener 来处理点击操作
     * @return true: 点击操作在 slot 内部消费; false: 交由 DynamicLayout 处理点击操作
     */
    boolean isClickConsumedInternally();

}
