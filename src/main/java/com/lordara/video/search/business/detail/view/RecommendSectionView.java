/*
 * Customises the recommendation list by hiding its title and reporting which recommendation items
 * are exposed. A SlotReporter built on the list passes the positions it reports to
 * OnShowReporterListener, keeping only VideoRecommendBean items, and a check is scheduled one
 * second after attach. Item focus changes are forwarded to an external listener after the parent's
 * handling, and setCount swaps in a grid with the given number of columns.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.base.SlotReporter;
import com.lordara.video.search.data.bean.VideoRecommendBean;
import com.zalnotix.ui.focuslib.FocusDrawer;

import java.util.List;

public class RecommendSectionView extends DetailRecommendView {
    private boolean fullExit = false;
    private boolean autoPlayPage = false;
    private OnItemFocusChangeListener itemFocusChangeListener;
    private SlotReporter exposureHelper;
    private Context context;
    private OnShowReporterListener showReporterListener;

    public RecommendSectionView(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        // The context is kept here because setCount builds its new GridLayoutManager from it.
        this.context = context;
        super.initAdapter(context);
        titleView.setVisibility(View.GONE);

        exposureHelper = new SlotReporter(recyclerView) {
            @Override
            public void onSlotsReported(List<Integer> positionList) {
                if (items == null) {
                    return;
                }
                for (int pos : positionList) {
                    // Positions outside the current items are skipped, so reported positions that
                    // no longer fit the list do not throw.
                    if (pos < 0 || pos >= items.size()) {
                        continue;
                    }
                    DetailCardListView.DetailItem item = items.get(pos);
                    // Items of other types, and any report made while no listener is set, are
                    // dropped.
                    if (item instanceof VideoRecommendBean && showReporterListener != null) {
                        showReporterListener.onRecommendShow((VideoRecommendBean) item);
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Waits 1000 ms after attach before asking the reporter to check; the null check covers a
        // reporter that was never created.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (exposureHelper != null) {
                    exposureHelper.scheduleCheck("fullExit", true);
                }
            }
        }, 1000);
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        FocusDrawer drawer = new FocusDrawer(R.drawable.ic_default_rect_focus, 0, this);
        drawer.setAlphaAnimEnable(false);
        return drawer;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (itemFocusChangeListener != null) {
            itemFocusChangeListener.onFocusChanged(v, hasFocus);
        }
    }

    public void setCount(int count) {
        // Each call replaces the layout manager with a new grid of count columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, count));
    }

    @Override
    public boolean useStaticItems() {
        // Returns fullExit, which setFullExit sets.
        return fullExit;
    }

    public void setFullExit(boolean fullExit) {
        this.fullExit = fullExit;
    }

    public void setAutoPlayPage(boolean autoPlayPage) {
        this.autoPlayPage = autoPlayPage;
    }

    public void setOnItemFocusChange(OnItemFocusChangeListener listener) {
        this.itemFocusChangeListener = listener;
    }

    public void setOnShowReporterListener(OnShowReporterListener listener) {
        this.showReporterListener = listener;
    }

    public interface OnItemFocusChangeListener {
        void onFocusChanged(View view, boolean hasFocus);
    }

    public interface OnShowReporterListener {
        void onRecommendShow(VideoRecommendBean recommend);
    }
}
