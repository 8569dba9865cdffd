/*
 * Shows navigation items as a vertically scrolling column whose single child is a vertical
 * TvLinearLayout, and hands item building, selection and callbacks to a NavigationManager. Items
 * get the non-search click path, so each item except the two excluded names selects itself when
 * clicked. Focus arriving on an item selects it. The rect handler scrolls to keep the selection
 * away from the edges, and focusSearch holds focus at both ends and blocks sideways exits while a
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
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;

import java.util.List;

/**
 * 垂直导航布局.
 * 限制: 布局内容必须为TvLinearLayout（内部用来排列导航item）
 */

public class SideNavigationLayout extends TvScrollView {

    protected NavigationManager navigationManager;
    private TvLinearLayout navigationContainer;
    private ItemLayoutCallback scrollChangeListener;

    public SideNavigationLayout(Context context) {
        this(context, null);
    }

    public SideNavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化导航容器
        navigationContainer = new TvLinearLayout(context);
        navigationContainer.setOrientation(LinearLayout.VERTICAL);
        // The width fills the layout and the height wraps the items so the column can scroll; the
        // manager relies on this view being child 0.
        addView(navigationContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setOverScroller(new FixedSpeedScroller(context, 0.5f, 500));
        setChildRectOnScreenHandler(childRectHandler);

        navigationManager = new NavigationManager(context, this);
    }

    /**
     * 设置导航条目生成器
     *
     * @param factory 工厂
     */
    public void setNavigationFactory(NavigationItemFactory factory) {
        // A one-time setting; it must come before any setNavigation call, or setItems throws
        // IllegalStateException.
        navigationManager.setItemFactory(factory);
    }

    /**
     * 设置导航数据
     *
     * @param names 导航条目名称列表
     */
    public void setNavigationData(List<String> names) {
        setNavigationDataAt(names, 0);
    }

    /**
     * 设置导航数据
     *
     * @param names     导航条目名称列表
     * @param selectPos 默认选中的导航项
     */
    public void setNavigationDataAt(List<String> names, int selectPos) {
        // Selects selectPos without taking focus and queues its callback at once; selectPos must
        // lie inside a non-empty list.
        setNavigationItems(names, selectPos, false);
    }

    /**
     * 设置导航数据
     *
     * @param names        导航条目名称列表
     * @param selectPos    默认选中的导航项
     * @param requestFocus 选中项是否请求焦点
     */
    public void setNavigationItems(List<String> names, int selectPos, boolean requestFocus) {
        // isHorizontal and clickEnabled are both false, so the click listener comes from the
        // non-search branch.
        navigationManager.setItems(names, selectPos, requestFocus, false, false);
    }


    public void setItemVisible(String name, boolean visible){
        // Hides items with GONE, so the column closes the gap, while selection indices still count
        // the hidden items.
        navigationManager.setItemVisible(name, visible);
    }

    public boolean isItemVisible(String name){
        return navigationManager.isItemVisible(name);
    }

    /**
     * 选择导航项
     *
     * @param pos 导航项位置
     */
    public void selectPosition(int pos) {
        navigationManager.selectItem(pos, true, true, false);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Focus moved by the D-pad selects the focused item through the manager, using the delayed
        // callback.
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

    public View getItemAt(int index){
        return navigationManager.getItemAt(index);
    }

    public boolean isCallbackPending() {
        return navigationManager.hasPendingCallback();
    }

    /**
     * 设置点击回调延时.
     *
     * @param time 设置延时
     */
    public void setCallbackDelayTime(int time) {
        navigationManager.setCallbackDelay(time);
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        navigationManager.setNavigationListener(listener);
    }


    private static final ChildRectOnScreenHandler childRectHandler = new ChildRectOnScreenHandler() {
        @Override
        public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup target, Rect rect) {
            View child;
            ViewGroup itemContainer;
            int deltaY = 0;
            final ViewGroup container = (ViewGroup) target.getChildAt(0);
            if (container.getChildCount() == 0) {
                return 0;
            }
            final int height = target.getHeight();
            final int offset = target.getScrollY();
            final int visibleEnd = offset + height;


            child = container;
            itemContainer = (ViewGroup) child;

            // Three heights of the first item form the top band. Example: a 1080 px view with 80
            // px items gives 240 and 840, so an 80 px item can rest with its top at up to 800 px
            // and its bottom from 280 px without scrolling.
            int topHeight = itemContainer.getChildAt(0).getMeasuredHeight() * 3;//可视范围的上边距
            int bottomHeight = height - topHeight;//可视范围的下边距
            if (topHeight > height) {
                topHeight = height / 2;
            }
            if (bottomHeight > height) {
                bottomHeight = height / 2;
            }
            // For a short view, such as 400 px with 80 px items (240 against 160), both become 200
            // + 40 = 240, so the item is scrolled until its top sits at 200, the middle.
            if (topHeight > bottomHeight) {
                topHeight = height / 2 + rect.height() / 2;
                bottomHeight = topHeight;
            }

            final int maxPosTop = offset + bottomHeight - rect.height() / 2;
            final int maxPosBottom = offset + topHeight + rect.height() / 2;

            if (rect.top > maxPosTop) {
                final int moveTop = rect.top - maxPosTop;
                // The forward scroll is capped at the container's bottom minus the visible end, so
                // it stops at the last item.
                final int maxBottom = child.getBottom() - visibleEnd;
                final int delta = Math.min(deltaY + moveTop, maxBottom);
                deltaY += delta;
            } else if (rect.bottom < maxPosBottom) {
                final int moveBottom = maxPosBottom - rect.bottom;
                // The negative delta is bounded by minus the current scroll, so scrolling back
                // stops at the top.
                final int maxBottom = -target.getScrollY();
                final int delta = Math.max(deltaY - moveBottom, maxBottom);
                deltaY += delta;
            }
            return deltaY;
        }
    };

    @Override
    public View focusSearch(View focused, int direction) {
        int indexOfChild = navigationContainer.indexOfChild(focused);
        // Keeps focus on the first item for up and on the last item for down, so focus cannot
        // leave the column at its ends.
        if (indexOfChild == 0 && direction == View.FOCUS_UP)
            return focused;
        if (indexOfChild == navigationContainer.getChildCount() - 1 && direction == View.FOCUS_DOWN)
            return focused;
        // 延迟回调时,吃掉左右事件.
        if (navigationManager.hasPendingCallback() && (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT)) {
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
            // Passes the new and old scroll offsets for every scroll change, including those
            // caused by the rect handler.
            scrollChangeListener.onItemLayout(this, l, t, oldl, oldt);
        }
    }
}
