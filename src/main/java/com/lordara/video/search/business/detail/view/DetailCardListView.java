/*
 * Provides the shared frame for the detail page's card rows: a vertical layout with a title text
 * above a focus-aware RecyclerView. Subclasses supply the adapter, focus drawer, list height, side
 * padding and item gaps through abstract hooks called from the constructor and from setData. Items
 * are DetailItem objects held in the protected items list that the subclass adapters read. Clicks
 * on item views are forwarded with the view's DetailItem tag to an optional OnItemClickListener,
 * and focus changes scale the view and move the focus drawer with it. EMPTY_ITEM is a shared
 * sentinel used for "more" cells.
 */
package com.lordara.video.search.business.detail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.utils.ViewAnimUtils;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.List;

public abstract class DetailCardListView extends TvLinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Data for one card; the adapters read the image URL, date text and description, and the
     * program and episode ids decide which card is activated.
     */
    public interface DetailItem {
        String getDateStr();

        String getImageUrl();

        String getDescription();

        long getProgramId();

        long getEpisodeId();
    }

    protected TextView titleView;
    protected EnhanceRecyclerView recyclerView;
    /**
     * Set by setData and read by the subclass adapters; null is treated as an empty list by their
     * item counts.
     */
    protected List<DetailItem> items;
    protected OnItemClickListener itemClickListener;
    private FocusDrawer focusDrawer;
    protected com.bumptech.glide.RequestManager imageLoader;

    /**
     * imageLoader is assigned only after the chained constructor, including initAdapter, has
     * finished, so adapters must read it at bind time rather than while being set up.
     */
    public DetailCardListView(Context context, com.bumptech.glide.RequestManager imageLoader) {
        this(context);
        this.imageLoader = imageLoader;
    }

    public DetailCardListView(Context context) {
        this(context, null, 0);
    }

    /**
     * The abstract hooks run inside this constructor, before any subclass field initializers, so
     * their overrides must not depend on subclass instance state.
     */
    public DetailCardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        int rect = 40;
        setPadding(0, rect, 0, rect);
        // Children are not clipped, so scaled focused cards and the focus frame can draw past the
        // padding and bounds.
        setClipToPadding(false);
        setClipChildren(false);

        titleView = createTitleView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(105,0,0,0);
        addView(titleView, lp);

        recyclerView = new FocusAtFrontRecyclerView(context);
        recyclerView.setPadding(getRcyViewPaddingHorizontal(), 0, getRcyViewPaddingHorizontal(), 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        addView(recyclerView);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // offsets are given in design units and scaled to the screen here
                applyItemOffsets(outRect, view, parent);
                outRect.left = LayoutRadio.rWidthOf(outRect.left);
                outRect.top = LayoutRadio.rHeightOf(outRect.top);
                outRect.right = LayoutRadio.rWidthOf(outRect.right);
                outRect.bottom = LayoutRadio.rHeightOf(outRect.bottom);
            }
        });

        // initAdapter runs after the RecyclerView exists because it sets the layout manager and
        // adapter on it; the focus drawer is created last.
        initAdapter(context);

        focusDrawer = createFocusDrawer();
    }

    public void setTitleVisible(boolean visible){
        titleView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    private TextView createTitleView(Context context) {
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);
        titleView.setTextColor(0xFFFFFFFF);
        return titleView;
    }

    protected void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public View getWantedViewWhenFocusEnter() {
        // Used when focus enters the list: the last focused card if it is still laid out,
        // otherwise the first card, otherwise null.
        View view = getLastFocusedView();
        if (view != null) {
            return view;
        }
        return getFirstItemView();
    }

    protected View getLastFocusedView() {
        int lastFocusPosition = recyclerView.getLastFocusAdapterPosition();
        // The range check guards against a stale position after the data shrank;
        // findViewHolderForAdapterPosition returns null for positions not currently laid out.
        if (lastFocusPosition >= 0 && lastFocusPosition < recyclerView.getAdapter().getItemCount()) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(lastFocusPosition);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    protected View getFirstItemView() {
        if (recyclerView.getAdapter().getItemCount() > 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    private void updateListHeight() {
        // Layout params are replaced only when the scaled height changes, so repeated setData
        // calls with the same height do not set new params; the new params also add a scaled 23
        // top margin under the title.
        if (recyclerView.getLayoutParams().height != LayoutRadio.rHeightOf(getRcyViewHeight())) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutRadio.rHeightOf(getRcyViewHeight()));
            lp.setMargins(0, LayoutRadio.rHeightOf(23), 0, 0);
            recyclerView.setLayoutParams(lp);
            invalidate();
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View newFocus = super.focusSearch(focused, direction);

        // horizontal focus moves stay inside this list
        if (direction != FOCUS_UP && direction != FOCUS_DOWN) {
            if (!VViewUtils.isDescendant(this, newFocus)) {
                newFocus = focused;
            }
        }
        return newFocus;
    }

    public void setData(List<DetailItem> list) {
        items = list;
        // The height is updated before notifying the adapter because subclasses compute it from
        // the new items, such as the clip grid's row count.
        updateListHeight();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void scrollToItem(int position) {
        if (recyclerView.getAdapter() != null) {
            // Positions outside the adapter range are ignored.
            if (position >= 0 && position < recyclerView.getAdapter().getItemCount()) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // EMPTY_ITEM is also a DetailItem, so clicks on a "more" cell reach the listener with
            // that sentinel, and the listener has to compare against EMPTY_ITEM.
            if (v.getTag() instanceof DetailItem) {
                itemClickListener.onItemClick((DetailItem) v.getTag(), v);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs for both focus gain and loss; the animation comes from ViewAnimUtils and is bound
        // to the focus drawer so the frame follows the view's scale.
        v.bringToFront();
        ValueAnimator anim = ViewAnimUtils.createFocusScaleAnim(v);
        focusDrawer.bindAnim(anim);
        anim.start();
    }

    protected abstract void initAdapter(Context context);

    protected abstract FocusDrawer createFocusDrawer();

    protected abstract int getRcyViewHeight();

    protected abstract int getRcyViewPaddingHorizontal();

    protected abstract void applyItemOffsets(Rect outRect, View view, RecyclerView parent);

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(DetailItem item, View view);
    }

    /**
     * Sentinel compared by identity in the subclass adapters and focus filters; it returns null
     * for all strings and -1 for both ids.
     */
    public static final DetailItem EMPTY_ITEM = new DetailItem() {
        @Override
        public String getDateStr() {
            return null;
        }

        @Override
        public String getImageUrl() {
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public long getProgramId() {
            return -1;
        }

        @Override
        public long getEpisodeId() {
            return -1;
        }
    };
}
