/*
 * A ScrollView for D-pad screens that hands child adding, focus search, focus changes and
 * decoration drawing to a shared TvLayoutImplHelper. An optional ChildRectOnScreenHandler decides
 * how far to scroll to bring a focused child into view. Key handling first throttles up, down and
 * space presses. When the content is taller than the view, it asks the helper which view should
 * take focus next and stores that choice as the focused view's next-focus id. The stock ScrollView
 * key handling, which runs afterwards, then moves focus there. Decorations are drawn around the
 * children and redrawn on each scroll.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.zalnotix.ui.widget.R;

public class TvScrollView extends ScrollView implements DecorationContainer {

    private static final String TAG = "UISDK:TvScrollView";

    /**
     * Default minimum gap in milliseconds between accepted up, down or space presses.
     */
    private static final int DEFAULT_FOCUS_SEARCH_INTERVAL = 100;
    /**
     * Tag key on a focused child that records which direction's next-focus id this view wrote, so
     * that id can be reset on the next key press.
     */
    private static final int NEXT_FOCUS_FLAG_ID = R.id.uisdk_tvlayout_focus_tag_id_vertical;

    protected TvLayoutImplHelper mImplHelper = new TvLayoutImplHelper(this);

    /**
     * When null, the stock ScrollView scroll-into-view amount is used.
     */
    private ChildRectOnScreenHandler mRectOnScreenHandler;
    /**
     * elapsedRealtime of the last press that passed the throttle; consumed presses do not move it.
     */
    private long mLastFocusSearchTime;
    private long mFocusSearchInterval = DEFAULT_FOCUS_SEARCH_INTERVAL;

    public TvScrollView(Context context) {
        super(context);
    }

    public TvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            // LayoutRadio is initialised from the context only in the layout editor preview, and
            // only by this constructor.
            LayoutRadio.initRadio(context);
        }
    }

    public TvScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The helper sees the child and its params before the child is attached.
        mImplHelper.onBeforeAddView(child, index, params);
        super.addView(child, index, params);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The stock search result is only a proposal; the helper may return it or another view.
        View focusNext = super.focusSearch(focused, direction);
        return mImplHelper.focusSearch(focused, direction, focusNext);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mImplHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void addDecoration(Drawable decoration) {
        mImplHelper.addDecoration(decoration);
    }

    @Override
    public void removeDecoration(Drawable decoration) {
        mImplHelper.removeDecoration(decoration);
    }

    @Override
    public void addDecoration(Decoration decoration) {
        mImplHelper.addDecoration(decoration);
    }

    @Override
    public void removeDecoration(Decoration decoration) {
        mImplHelper.removeDecoration(decoration);
    }

    @Override
    public void removeAllDecoration() {
        mImplHelper.removeAllDecoration();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Decorations drawn here sit under the children, and those drawn after super sit on top.
        mImplHelper.drawDecorationBeforeViewDraw(canvas);
        super.dispatchDraw(canvas);
        mImplHelper.drawDecorationAfterViewDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // mImplHelper can still be null here, because the ScrollView constructor may call this
        // before this class's field initializers have run.
        return super.verifyDrawable(who) || (mImplHelper != null && mImplHelper.verifyDrawable(who));
    }

    /**
     * 设置注入的OverScroller，
     *
     * @param scroller 控制滚动速率的OverScroller
     */
    public void setOverScroller(OverScroller scroller) {
        InnerUtils.setOverScrollerTo(this, scroller);
    }

    /**
     * 对切换焦点操作的时间限制(ms)，{@code interval<0 }表示不限制
     *
     * @param interval 切换焦点的最小时间间隔
     */
    public void limitFocusSearchInterval(long interval) {
        mFocusSearchInterval = interval;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        long time = SystemClock.elapsedRealtime();
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_SPACE:
                        //此处控制按键的响应速率
                        if (mFocusSearchInterval >= 0 && time - mLastFocusSearchTime <= mFocusSearchInterval) {
                            // Consumed with no scroll or focus move. For example, with an interval
                            // of 100, presses at 1000 and 1080 ms consume the second, since 80 <=
                            // 100; a press at 1101 passes and becomes the new reference. A
                            // negative interval turns the check off, and zero drops only presses
                            // in the same millisecond.
                            return true;
                        }
                        mLastFocusSearchTime = time;
                        break;
                }
                break;
        }

        // The throttle above applies whether or not the content can scroll; the focus redirection
        // below runs only when it can.
        if (canScroll()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && !event.isAltPressed()) {
                View focusedView = findFocus();//获取到的是具体内容子项
                // Skip when nothing inside has focus or the scroll view itself holds it.
                if (focusedView != this && focusedView != null) {
                    int direction;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            direction = View.FOCUS_UP;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            direction = View.FOCUS_DOWN;
                            break;
                        default:
                            // Space and other keys get no redirection, only the stock handling.
                            direction = -1;
                    }

                    if (direction != -1) {
                        // Undo a next-focus id written on an earlier press, so a stale target
                        // cannot override the fresh search below; the tag says which direction to
                        // reset.
                        if (focusedView.getTag(NEXT_FOCUS_FLAG_ID) != null) {
                            switch ((Integer) focusedView.getTag(NEXT_FOCUS_FLAG_ID)) {
                                case View.FOCUS_UP:
                                    focusedView.setNextFocusUpId(View.NO_ID);
                                    focusedView.setTag(NEXT_FOCUS_FLAG_ID, null);
                                    break;
                                case View.FOCUS_DOWN:
                                    focusedView.setNextFocusDownId(View.NO_ID);
                                    focusedView.setTag(NEXT_FOCUS_FLAG_ID, null);
                                    break;
                            }
                        }

                        // Search with this scroll view as root, then let the helper override the
                        // result, as focusSearch does.
                        View findNextFocusView = FocusFinder.getInstance().findNextFocus(this, focusedView, direction);
                        View willFocusView = mImplHelper.focusSearch(focusedView, direction, findNextFocusView);
                        // A null from the helper keeps focus in place: if FocusFinder found
                        // another view, the focused view's own id becomes its next-focus id.
                        if (willFocusView == null) {
                            willFocusView = focusedView;
                        }
                        // Only a choice that differs from FocusFinder's pick needs storing, since
                        // the stock handling already reaches findNextFocusView.
                        if (willFocusView != findNextFocusView) {
                            // Next-focus targets are looked up by id, so a target without one
                            // cannot be pinned and the stock result stands.
                            if (willFocusView.getId() == View.NO_ID) {
                                Log.w(TAG, "目标控件必须有id才能在可滚动的情况下控制焦点移动");
                            } else {
                                int nextFocusDownId = willFocusView.getId();
                                switch (direction) {
                                    case View.FOCUS_UP:
                                        // Tagging the direction lets the next key press clear this
                                        // override.
                                        focusedView.setTag(NEXT_FOCUS_FLAG_ID, View.FOCUS_UP);
                                        focusedView.setNextFocusUpId(nextFocusDownId);
                                        break;
                                    case View.FOCUS_DOWN:
                                        focusedView.setTag(NEXT_FOCUS_FLAG_ID, View.FOCUS_DOWN);
                                        focusedView.setNextFocusDownId(nextFocusDownId);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The stock handling scrolls and moves focus, honouring any next-focus id set above.
        return super.executeKeyEvent(event);
    }

    /**
     * @return true：可以滚动
     */
    private boolean canScroll() {
        final View child = getChildAt(0);
        if (child != null) {
            final int childHeight = child.getHeight();
            // The view can scroll only when the first child's height plus the vertical padding is
            // greater than the view's height; with no child it cannot scroll.
            return getHeight() < childHeight + getPaddingTop() + getPaddingBottom();
        }
        return false;
    }

    public void setChildRectOnScreenHandler(ChildRectOnScreenHandler handler) {
        mRectOnScreenHandler = handler;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Have the helper redraw decorations after every scroll change.
        mImplHelper.invalidateDecoration();
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // ScrollView asks for this amount when a child rect must be brought on screen; a set
        // handler replaces the default, and a positive value scrolls down.
        return mRectOnScreenHandler == null ? super.computeScrollDeltaToGetChildRectOnScreen(rect) :
                mRectOnScreenHandler.onComputeScrollDeltaToGetChildRectOnScreen(this, rect);
    }

    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelectedWhenGainFocus();
    }
}
