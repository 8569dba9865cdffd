/*
 * HorizontalScrollView with the shared Tv helper behaviour plus key handling for left, right and
 * space. executeKeyEvent first drops presses that arrive within the focus search interval of the
 * last accepted one. When the content is wider than the view, it asks the OnFocusSearchListener
 * where focus should go. If that differs from FocusFinder's choice, it writes the target id into
 * the focused child's next-focus attribute, so the superclass's own focus move lands there. A tag
 * on the child records that override, and the next press removes it before searching again.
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
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.zalnotix.ui.widget.R;

@SuppressWarnings("all")
public class TvHorizontalScrollView extends HorizontalScrollView implements DecorationContainer {
    private static final String TAG = "UISDK:TvH_ScrollView";
    protected TvLayoutImplHelper mImplHelper = new TvLayoutImplHelper(this);
    /**
     * Time of the last accepted press in elapsedRealtime milliseconds; it starts at 0, so the
     * first press is compared with the time since boot and normally passes.
     */
    private long mLastFocusSearchTime;

    /** 焦点搜索时间必须大于{@code mFocusSearchInterval }才会接受KeyEvent */
    private long mFocusSearchInterval = DEFAULT_FOCUS_SEARCH_INTERVAL;
    private static final int DEFAULT_FOCUS_SEARCH_INTERVAL = 100;
    /**
     * Tag key under which a child stores the direction whose next-focus id this view overrode.
     */
    private static final int NEXT_FOCUS_FLAG_ID = R.id.uisdk_tvlayout_focus_tag_id_horizontal;

    /**
     * When null, the superclass computes how far to scroll to bring a focused rect on screen.
     */
    private ChildRectOnScreenHandler mRectOnScreenHandler;

    public TvHorizontalScrollView(Context context) {
        super(context);
    }

    public TvHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            LayoutRadio.initRadio(context);
        }
    }

    public TvHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        mImplHelper.onBeforeAddView(child, index, params);
        super.addView(child, index, params);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return mImplHelper.focusSearch(focused, direction, super.focusSearch(focused, direction));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mImplHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void addDecoration(Drawable drawable) {
        mImplHelper.addDecoration(drawable);
    }

    @Override
    public void removeDecoration(Drawable drawable) {
        mImplHelper.removeDecoration(drawable);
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
        mImplHelper.drawDecorationBeforeViewDraw(canvas);
        super.dispatchDraw(canvas);
        mImplHelper.drawDecorationAfterViewDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || (mImplHelper != null ? mImplHelper.verifyDrawable(who) : false);
    }

    public void setOverScroller(OverScroller scroller) {
        InnerUtils.setOverScrollerTo(this, scroller);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (mRectOnScreenHandler == null) {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        } else {
            return mRectOnScreenHandler.onComputeScrollDeltaToGetChildRectOnScreen(this, rect);
        }
    }

    /**
     * 限制焦点每次焦点搜索的时间间隔，小于该值的KeyEvent将会被丢弃
     *
     * @param interval 焦点移动的间隔，单位：ms
     */
    public void limitFocusSearchInterval(long interval) {
        mFocusSearchInterval = interval;
    }

    @Override
    public boolean executeKeyEvent(final KeyEvent event) {
        final long keyEventTime = SystemClock.elapsedRealtime();
        // Only key-down of the three keys below is throttled; key-up and other keys pass straight
        // on.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_SPACE:
                        // Example: interval 100, last accepted at 5000 ms; a press at 5080 gives a
                        // diff of 80 and is dropped by returning true, while a press at 5101 is
                        // accepted and becomes the new reference. A negative interval turns the
                        // limit off; zero still drops presses with identical timestamps.
                        final long timeDiff = keyEventTime - mLastFocusSearchTime;
                        if (mFocusSearchInterval < 0 || timeDiff > mFocusSearchInterval) {
                            mLastFocusSearchTime = keyEventTime;
                        } else {
                            return true;
                        }
                        break;
                }
            }
        }

        //如果可以滚动
        if (canScroll()) {
            // Steering is only needed when the content can scroll, because then the superclass's
            // arrow handling picks the next view with FocusFinder directly and would not consult
            // focusSearch or the listener.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.isAltPressed()) {
                    //如果按下了Alt不处理
                } else {
                    final View focusedChild = findFocus();

                    //如果找到焦点
                    if (focusedChild != null && focusedChild != this) {
                        int direction = -1;
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                direction = View.FOCUS_LEFT;
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                direction = FOCUS_RIGHT;
                                break;
                        }

                        if (direction != -1) {
                            // An override left by an earlier press is undone before searching, so
                            // FocusFinder's choice below reflects the layout and not a stale id.
                            if (focusedChild.getTag(NEXT_FOCUS_FLAG_ID) != null) {
                                switch ((Integer) focusedChild.getTag(NEXT_FOCUS_FLAG_ID)) {
                                    case FOCUS_LEFT:
                                        focusedChild.setNextFocusLeftId(View.NO_ID);
                                        focusedChild.setTag(NEXT_FOCUS_FLAG_ID, null);
                                        break;
                                    case FOCUS_RIGHT:
                                        focusedChild.setNextFocusRightId(View.NO_ID);
                                        focusedChild.setTag(NEXT_FOCUS_FLAG_ID, null);
                                        break;
                                }
                            }

                            View nextFocused = FocusFinder.getInstance().findNextFocus(this, focusedChild, direction);
                            // The listener gets FocusFinder's pick as default; a null answer is
                            // turned into the current child, which keeps focus where it is.
                            View checkedNextFocused = mImplHelper.focusSearch(focusedChild, direction, nextFocused);
                            if (checkedNextFocused == null) {
                                checkedNextFocused = focusedChild;
                            }

                            // A next-focus id is written only when the listener changed the
                            // target. FocusFinder follows that id, so super.executeKeyEvent below
                            // moves focus to the listener's view. Example: A is focused and
                            // FocusFinder picks C. If the listener returns B, whose id is 7, for
                            // right, A gets nextFocusRightId 7 and tag FOCUS_RIGHT.
                            if (checkedNextFocused != nextFocused) {
                                // Without an id the override can't be expressed, so a warning is
                                // logged and the default target is kept.
                                if (checkedNextFocused.getId() == View.NO_ID) {
                                    Log.w(TAG, "目标控件必须有id才能在可滚动的情况下控制焦点移动");
                                } else {
                                    int nextFocusedId = checkedNextFocused.getId();
                                    switch (direction) {
                                        case FOCUS_LEFT:
                                            focusedChild.setTag(NEXT_FOCUS_FLAG_ID, FOCUS_LEFT);
                                            focusedChild.setNextFocusLeftId(nextFocusedId);
                                            break;
                                        case FOCUS_RIGHT:
                                            focusedChild.setTag(NEXT_FOCUS_FLAG_ID, FOCUS_RIGHT);
                                            focusedChild.setNextFocusRightId(nextFocusedId);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Except for throttled presses, every event reaches the superclass, which scrolls and
        // moves focus.
        return super.executeKeyEvent(event);
    }

    /**
     * Example: width 1920 with 40 px padding on each side leaves 1840; a first child 2400 wide
     * gives true. With no child it returns false.
     */
    private boolean canScroll() {
        View child = getChildAt(0);

        if (child != null) {
            int childWidth = child.getWidth();
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            return viewWidth < childWidth;
        }
        return false;
    }

    public void setChildRectOnScreenHandler(ChildRectOnScreenHandler handler) {
        mRectOnScreenHandler = handler;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Decorations are invalidated on every scroll change so they are redrawn for the new
        // offset.
        mImplHelper.invalidateDecoration();
    }

    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelectedWhenGainFocus();
    }
}
