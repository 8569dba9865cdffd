/*
 * Shows navigation items as a horizontally scrolling row and hands item creation, selection and
 * callbacks to a NavigationManager. The constructor adds a horizontal TvLinearLayout as the only
 * scroll child before it creates the manager, which takes child 0 as its item container. Focus
 * changes are forwarded to the manager, so moving focus also selects an item. A custom rect
 * handler picks how far to scroll, and focusSearch holds focus at the row's ends and while a
 * callback is pending.
 */
package com.lordara.video.search.view.sidenavigation;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lordara.video.search.view.ItemLayoutCallback;
import com.zalnotix.ui.tvlayout.ChildRectOnScreenHandler;
import com.zalnotix.ui.tvlayout.FixedSpeedScroller;
import com.zalnotix.ui.tvlayout.TvHorizontalScrollView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.List;

/**
 * 水平导航布局.
 * 限制: 布局内容必须为TvLinearLayout(内部用来排列导航item)
 */

public class HorizontalNavigationLayout extends TvHorizontalScrollView {

    protected NavigationManager navigationManager;//导航管理器
    private TvLinearLayout navigationContainer;
    private ItemLayoutCallback scrollChangeListener;


    public HorizontalNavigationLayout(Context context) {
        this(context, null);
    }

    public HorizontalNavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化导航容器
        navigationContainer = new TvLinearLayout(context);
        navigationContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The width wraps the items so the row can run past the screen and scroll.
        addView(navigationContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setOverScroller(new FixedSpeedScroller(context, 0.5f, 500));
        setChildRectOnScreenHandler(childRectHandler);

        navigationManager = new NavigationManager(context, this);
    }

    /**
     * 设置导航条目生成器
     *
     * @param factory
     */
    public void setNavigationFactory(NavigationItemFactory factory) {
        // Allowed only once, and it must come before any setNavigation call, or setItems throws
        // IllegalStateException.
        navigationManager.setItemFactory(factory);
    }

    /**
     * 设置导航数据
     *
     * @param names     导航条目名称列表
     * @param clickable 导航是否支持点击事件
     */
    public void setNavigationData(List<String> names, boolean clickable) {
        setNavigationDataAt(names, 0, clickable);
    }

    /**
     * 设置导航数据
     *
     * @param names     导航条目名称列表
     * @param selectPos 默认选中的导航项
     * @param clickable 导航是否支持点击事件
     */
    public void setNavigationDataAt(List<String> names, int selectPos, boolean clickable) {
        setNavigationItems(names, selectPos, false, clickable);
    }

    /**
     * 设置导航数据
     *
     * @param names        导航条目名称列表
     * @param selectPos    默认选中的导航项
     * @param requestFocus 选中项是否请求焦点
     * @param clickEnabled
     */
    public void setNavigationItems(List<String> names, int selectPos, boolean requestFocus, boolean clickEnabled) {
        // isHorizontal is always true here, so with clickEnabled a click on item i also drives the
        // hosting search screen. A selectPos outside a non-empty list throws
        // IndexOutOfBoundsException.
        navigationManager.setItems(names, selectPos, requestFocus, true, clickEnabled);
    }


    /**
     * 选择导航项
     *
     * @param pos 导航项位置
     */
    public void selectPosition(int pos) {
        // Does not move focus, and sends the callback without the configured delay.
        navigationManager.selectItem(pos, true, true, false);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Runs after the superclass so the focus chain is updated first; the manager then selects
        // the focused item, unless the manager is moving focus itself.
        notifyChildFocused(focused);
    }

    protected void notifyChildFocused(View focused) {
        navigationManager.onChildFocused(focused);
    }


    public int getCurrentSelectedPosition() {
        return navigationManager.getSelectedIndex();
    }

    public String getCurrentSelectedNavigationName() {
        return navigationManager.getSelectedName();
    }

    public View getCurrentSelectedItem() {
        return navigationManager.getSelectedItem();
    }

    /**
     * 设置点击回调延时.
     *
     * @param time
     */
    public void setCallbackDelayTime(int time) {
        // Milliseconds to wait before reporting selections made by moving focus; zero or less
        // reports them at once.
        navigationManager.setCallbackDelay(time);
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        navigationManager.setNavigationListener(listener);
    }

    private static final ChildRectOnScreenHandler childRectHandler = new ChildRectOnScreenHandler() {
        @Override
        public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup target, Rect rect) {

            int deltaX = 0;
            final ViewGroup container = (ViewGroup) target.getChildAt(0);
            if (container.getChildCount() == 0) {
                return 0;
            }
            final int width = target.getWidth();
            final int offset = target.getScrollX();
            final int visibleEnd = offset + width;

            ViewGroup itemContainer = container;

            // Three widths of the first item form the near band, and the rest of the width forms
            // the far one. Example: a 1920 px view with 220 px items gives 660 and 1260, so an
            // item can rest with its left edge at up to 1150 px and its right edge from 770 px
            // without scrolling.
            int leftWidth = itemContainer.getChildAt(0).getMeasuredWidth() * 3;//可视范围左边偏移距离
            int rightWidth = width - leftWidth;//可视范围右边偏移距离
            if (leftWidth > width) {
                leftWidth = width / 2;
            }
            if (rightWidth > width) {
                rightWidth = width / 2;
            }
            // When the bands would overlap, both bounds become half the width plus half the item.
            // Example: a 1000 px view with 220 px items gives 660 against 340, so both become 610,
            // and any item is scrolled until its left edge sits at 500.
            if (leftWidth > rightWidth) {
                leftWidth = width / 2 + rect.width() / 2;
                rightWidth = leftWidth;
            }

            final int maxPosLeft = offset + rightWidth - rect.width() / 2;
            final int maxPosRight = offset + leftWidth + rect.width() / 2;

            if (rect.left > maxPosLeft) {
                final int moveLeft = rect.left - maxPosLeft;
                // The forward scroll is capped at the container's right edge minus the visible
                // end, so the row never scrolls past its last item.
                final int maxRight = itemContainer.getRight() - visibleEnd;
                final int delta = Math.min(deltaX + moveLeft, maxRight);
                deltaX += delta;
            } else if (rect.right < maxPosRight) {
                final int moveRight = maxPosRight - rect.right;
                // The negative delta is bounded by minus the current scroll, so scrolling back
                // stops at the start.
                final int maxRight = -target.getScrollX();
                final int delta = Math.max(deltaX - moveRight, maxRight);
                deltaX += delta;
            }
            return deltaX;
        }
    };

    @Override
    public View focusSearch(View focused, int direction) {
        int indexOfChild = navigationContainer.indexOfChild(focused);
        // Returning the focused view keeps focus on the first item when moving left; the next
        // check does the same for the last item moving right.
        if (indexOfChild == 0 && direction == View.FOCUS_LEFT)
            return focused;
        if (indexOfChild == navigationContainer.getChildCount() - 1 && direction == View.FOCUS_RIGHT)
            return focused;
        // 延迟回调时,吃掉上下事件.
        if (navigationManager.hasPendingCallback() && (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)) {
            return focused;
        }
        return super.focusSearch(focused, direction);
    }

    public void setVOnScrollChangeListener(ItemLayoutCallback listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onItemLayout(this, l, t, oldl, oldt);
        }
    }
}
