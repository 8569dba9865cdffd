/*
 * Serves as the base for the horizontal rows of video items on a subject screen: subclasses supply
 * a bound recycler view and a layout, and this class supplies the adapter, the layout manager, the
 * focus frame and the focus behavior. initViews creates the adapter and the horizontal layout
 * manager. onDataChanged must come after it, because it rebuilds the focus frame for the current
 * childStyle and hands items to that adapter. When an item gains focus, its SubjectItem goes to
 * bindItem, and clicks go to itemClickListener when one is set. getLastFocusView maps the recycler
 * view's last focused position back to an item view.
 */
package com.lordara.video.search.business.subject.landscape;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.R;
import com.lordara.video.search.business.subject.BaseSubjectView;
import com.lordara.video.search.data.bean.SubjectItem;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.view.video.item.BaseVideoItemView;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.lordara.video.search.view.video.item.SmallVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

public abstract class LandscapeBaseView extends BaseSubjectView {

    public LandscapeBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With clipping turned off, children such as focused items can draw past this view's
        // bounds and padding while the scale animation runs.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Subclasses return their bound recycler view. It must already be set when initViews runs,
     * because initViews and onDataChanged use it directly.
     */
    public abstract EnhanceRecyclerView getRecyclerView();

    /**
     * Created in initViews, so it is null until then; onDataChanged and getAdapter both depend on
     * that order.
     */
    SubjectAdapter adapter;

    @Override
    protected void initViews() {
        adapter = new SubjectAdapter();

        EnhanceRecyclerView mRecyclerView = getRecyclerView();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);

        // 0: horizontal orientation
        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(getContext(), 0, false);
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Replaced on every onDataChanged and read by onItemFocusChange, so it stays null until data
     * has been set the first time.
     */
    FocusDrawer focusDrawer;

    public SubjectAdapter getAdapter() {
        return adapter;
    }

    public class SubjectAdapter extends VSimpleDataAdapter {

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * viewType is not used. Every holder gets the same item class, small when isCompactStyle
         * is true and normal otherwise, with the current childStyle applied when the holder is
         * created.
         */
        public TvViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseVideoItemView itemView;
            if (isCompactStyle()) {
                itemView = new SmallVideoItemView(parent.getContext());
            } else {
                itemView = new NormalVideoItemView(parent.getContext());
            }
            itemView.setChildStyle(childStyle);
            return new TvViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            BaseVideoItemView itemView = (BaseVideoItemView) holder.itemView;
            SubjectItem item = (SubjectItem) getItem(position);
            itemView.setData(glideRequests, item.thumb, item.name, item.getTipString()
                    , item.isVip(), item.isExclusive(), item.isPurchasable());
            // Only a score-tip item triggers highlightTip here; other items get no tip call after
            // setData.
            if (item.isScoreTip()) {
                itemView.highlightTip();
            }
        }

        /**
         * Set once per adapter, so only the first focus gain after initViews takes the deferred
         * path below.
         */
        private boolean firstFocus = true;

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View view, boolean hasFocus) {
            super.onItemFocusChange(holder, view, hasFocus);
            // A new scale animation starts on every focus change, whether focus is gained or lost.
            // Binding it to focusDrawer lets the frame follow the animated view.
            ValueAnimator anim = ViewAnimUtils.createFocusScaleAnim(view);
            focusDrawer.bindAnim(anim);
            anim.start();
            if (hasFocus) {
                // On the first focus gain, the item goes to bindItem through post, so bindItem
                // runs on a later pass of the UI thread's message loop instead of inside this
                // focus callback. The item is fetched now, at the holder's current position, and
                // captured for the runnable. Later focus gains call bindItem immediately.
                if (firstFocus) {
                    firstFocus = false;
                    SubjectItem item = (SubjectItem) getItem(holder.getAdapterPosition());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            bindItem(item);
                        }
                    });
                } else {
                    bindItem((SubjectItem) getItem(holder.getAdapterPosition()));
                }
            }
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder holder, View view) {
            super.onItemClicked(holder, view);
            // Clicks reach the listener only when one is set; otherwise handling ends after
            // super.onItemClicked.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, (SubjectItem) getItem(holder.getAdapterPosition()));
            }
        }
    }

    /**
     * Defaults to the normal item style, and the subclasses in this package keep that default. It
     * is read in createItemViewHolder each time a holder is made.
     */
    public boolean isCompactStyle() {
        return false;
    }

    @Override
    protected void onDataChanged() {
        // The focus frame drawable depends on childStyle. The frame is rebuilt before items reach
        // the adapter, so focus changes after an update use the matching drawable.
        if (!childStyle) {
            focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, getRecyclerView());
        } else {
            focusDrawer = new FocusDrawer(R.drawable.focus_video_item_child_style, 0, getRecyclerView());
        }
        focusDrawer.setAlphaAnimEnable(false);
        adapter.set(items);
    }

    @Override
    public View getLastFocusView() {
        EnhanceRecyclerView recyclerView = getRecyclerView();
        // The holder is null when the last focused position has no laid-out view, for example
        // after that item has been recycled off screen; the method then returns null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(recyclerView.getLastFocusAdapterPosition());
        if (holder == null) return null;
        return holder.itemView;
    }
}
