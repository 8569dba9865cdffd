/*
 * Extends GridLayoutManager so that focus movement and scroll-into-view go through a FocusCore,
 * which shares a LayoutHelper built on this same manager. Each constructor calls init, which wires
 * both helpers, applies the class-wide search interval when it is positive, and installs a
 * MiddleRectOnScreenHandler. The adapter-change and layout-completed callbacks run super first and
 * then FocusCore. A focus position chosen after an item change is therefore applied at the next
 * completed layout. The public lookup methods delegate to LayoutHelper.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.MiddleRectOnScreenHandler;

public class EnhanceGridLayoutManager extends GridLayoutManager {

    private static final String TAG = "#EHGridLayoutManager";

    /**
     * Static and read only in init, so it must be set before managers are constructed; instances
     * that already exist keep the interval they received.
     */
    private static int sGlobalFocusSearchInterval = -1; // 不大于0时不使用全局间隔，沿用FocusCore的默认值

    private LayoutHelper mLayoutHelper;
    private FocusCore mFocusCore;

    public EnhanceGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        init();
    }

    public EnhanceGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        init();
    }

    public EnhanceGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * FocusCore is created after mLayoutHelper because it takes it as an argument; the default
     * handler goes through setRectOnScreenHandler so that FocusCore binds it to this manager.
     */
    private void init() {
        mLayoutHelper = new LayoutHelper(this);
        mFocusCore = new FocusCore(this, mLayoutHelper);
        if (sGlobalFocusSearchInterval > 0) {
            mFocusCore.limitFocusSearchInterval(sGlobalFocusSearchInterval);
        }
        setRectOnScreenHandler(new MiddleRectOnScreenHandler());
    }

    /**
     * 设置自定义的requestChildRectangleOnScreen实现，控制具体的滚动行为
     *
     * @param handler 滚动实现类
     */
    public void setRectOnScreenHandler(RectOnScreenHandler handler) {
        mFocusCore.setRectOnScreenHandler(handler);
    }

    /**
     * FocusCore's handler is tried first, and super scrolls only when no handler is set or the
     * handler returns false; this overload passes false for focusedChildVisible.
     */
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        return mFocusCore.requestChildRectangleOnScreen(parent, child, rect, immediate, false)
                || super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return mFocusCore.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
                || super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    /**
     * 设置业务层的焦点分发器
     *
     * @param focusDispatcher 焦点分发器
     */
    public void setFocusDispatcher(FocusDispatcher focusDispatcher) {
        mFocusCore.setFocusDispatcher(focusDispatcher);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // Super updates the grid's own state first; FocusCore then asks the FocusDispatcher for a
        // new focus position and holds it until onLayoutCompleted.
        super.onItemsChanged(recyclerView);
        mFocusCore.onItemsChanged(recyclerView);
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        mFocusCore.onItemsAdded(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        mFocusCore.onItemsRemoved(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // Runs after super so that FocusCore can find the view holder of any pending focus
        // position in the finished layout.
        super.onLayoutCompleted(state);
        mFocusCore.onLayoutCompleted(state);
    }

    /**
     * 限制焦点搜索事件的频次：时间间隔内的焦点搜索会被拦截，焦点停留在当前view上
     *
     * @param interval 相邻两次处理焦点搜索的时间间隔，单位为毫秒；为负数时表示不限制
     */
    public void limitFocusSearchInterval(long interval) {
        // Replaces for this instance whatever interval init applied, including the global one.
        mFocusCore.limitFocusSearchInterval(interval);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Inside the interval FocusCore returns the focused view itself, and that result keeps
        // focus where it is; null means the search was let through, and GridLayoutManager picks
        // the next view.
        View result = mFocusCore.onInterceptFocusSearch(focused, direction);
        if (result == null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        return result;
    }

    /**
     * 在当前children中查找第一个可聚焦的view
     *
     * @return 可聚焦的view, 没有时返回null
     */
    public View findFirstFocusableView() {
        return mLayoutHelper.findFirstFocusableView();
    }

    /**
     * 根据view获取View的position（在Adapter里的位置）
     *
     * @param view 需要查询位置的view
     * @return >=0时代表view的真实位置，否则代表其不在RecyclerView可见的children中
     */
    public int getPositionOf(View view) {
        return mLayoutHelper.getAdapterPositionOf(view);
    }

    /**
     * 获取Adapter位置为<code>adapterPosition</code>的view
     *
     * @param adapterPosition 适配器里的位置
     * @return 若对应位置有view且是可聚焦的，则返回该view, 否则返回null
     */
    public View getFocusableViewAt(int adapterPosition) {
        return mLayoutHelper.getFocusableViewAt(adapterPosition);
    }

    /**
     * 设置全局焦点搜索事件处理的时间间隔，仅为正数时对之后创建的实例生效；
     * 亦可每个实例单独设置
     *
     * @param interval 时间间隔，单位：毫秒
     */
    public static void setGlobalFocusSearchInterval(int interval) {
        // Example: calling this with 300 makes the next manager's init pass 300 to FocusCore;
        // calling it with 0 or -1 leaves new managers at FocusCore's own default. Neither call
        // changes managers that already exist, and the field is separate from the ones in the
        // other Enhance managers.
        sGlobalFocusSearchInterval = interval;
    }
}
