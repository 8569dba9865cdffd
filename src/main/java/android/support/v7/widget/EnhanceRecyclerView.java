/*
 * A RecyclerView that draws extra decorations through a TvLayoutImplHelper around its children and
 * remembers the adapter position of the child that last took focus. Decorations are drawn once
 * before and once after the children in dispatchDraw, and they are invalidated on each scroll. The
 * last-focus position is updated in requestChildFocus; callers can read it or reset it to -1.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import com.zalnotix.ui.tvlayout.Decoration;
import com.zalnotix.ui.tvlayout.DecorationContainer;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLayoutImplHelper;

public class EnhanceRecyclerView extends RecyclerView implements DecorationContainer {

    /**
     * Assigned by a field initializer, which runs only after the superclass constructor has
     * returned.
     */
    private TvLayoutImplHelper mImplHelper = new TvLayoutImplHelper(this);
    private int mLastFocusAdapterPosition = -1;

    public EnhanceRecyclerView(Context context) {
        this(context, null);
    }

    public EnhanceRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only in the layout editor preview.
        if (isInEditMode()) {
            LayoutRadio.initRadio(context);
        }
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
    public void dispatchDraw(Canvas canvas) {
        mImplHelper.drawDecorationBeforeViewDraw(canvas);
        super.dispatchDraw(canvas);
        mImplHelper.drawDecorationAfterViewDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The null check covers calls that arrive while the RecyclerView constructor is still
        // running, before mImplHelper is assigned; drawables held by the helper must be accepted
        // here for their invalidations to redraw this view.
        return super.verifyDrawable(who) || (mImplHelper != null && mImplHelper.verifyDrawable(who));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mImplHelper.invalidateDecoration();
    }

    public void setOverScroller(OverScroller scroller) {
        // Reachable because this class shares RecyclerView's package, which exposes the
        // package-private view flinger; this replaces the scroller that the flinger animates with.
        mViewFlinger.mScroller = scroller;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Reset first, so a focused view outside any view holder leaves -1 rather than an old
        // position; getAdapterPosition can itself return -1 while adapter updates are pending.
        mLastFocusAdapterPosition = -1;
        ViewHolder viewHolder = findContainingViewHolder(focused);
        if (viewHolder != null) {
            mLastFocusAdapterPosition = viewHolder.getAdapterPosition();
        }
    }

    /**
     * 获取当前RecyclerView中最后获得焦点的子view所在的Adapter位置
     * @return 最后获得焦点的位置，没有时返回-1
     */
    public int getLastFocusAdapterPosition() {
        return mLastFocusAdapterPosition;
    }

    /**
     * 清除上一个有焦点的位置
     */
    public void clearLastFocusAdapterPosition() {
        mLastFocusAdapterPosition = -1;
    }
}
