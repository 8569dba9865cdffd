/*
 * Reports which cards of a card-list section were shown to the user. initAdapter builds a
 * SlotReporter over the subclass's RecyclerView, and each reported position is turned into a cover
 * title and sent to DplusEvents with the activity name and section name. Callers drive the
 * reporter with setVisible, which schedules a check under the section name, and reset, which
 * cancels it. Subclasses supply the section name, the more-card title and the RecyclerView, and
 * may supply a history title.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.base.SlotReporter;
import com.lordara.video.search.business.detail.view.DetailCardListView;
import com.lordara.video.search.data.bean.CashActivityRecordBean;
import com.lordara.video.search.data.bean.VideoRecommendBean;
import com.lordara.video.search.utils.report.DplusEvents;

import java.util.List;

public abstract class BaseSectionView extends DetailCardListView {

    private SlotReporter exposureTracker;
    private String activityName;

    public BaseSectionView(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        // Subclasses call this last, after setting their layout manager and adapter, so
        // getRecyclerView() already returns their list here.
        exposureTracker = new SlotReporter(getRecyclerView()) {
            @Override
            public void onSlotsReported(List<Integer> slots) {
                // Positions index straight into items, so an empty or null list reports nothing at
                // all.
                if (items == null || items.size() == 0) return;
                // The title carries over to the next slot when an item matches none of the cases
                String coverTitle = "";
                for (int position : slots) {
                    DetailItem element = items.get(position);
                    if (element == EMPTY_ITEM) coverTitle = getMoreTitleName();
                    else if (element instanceof VideoRecommendBean) {
                        coverTitle = ((VideoRecommendBean) element).getName();
                    } else if (element instanceof CashActivityRecordBean) {
                        coverTitle = ((CashActivityRecordBean) element).getName();
                    } else if (updateListHeight()) {
                        coverTitle = getHistoryTitleName();
                    }
                    DplusEvents.reportActivityDetailCoverExposure(activityName, getSectionName(), coverTitle);
                }
            }
        };
    }

    /**
     * Does nothing until initAdapter has created the tracker.
     */
    public void setVisible(boolean visible) {
        if (exposureTracker != null) {
            exposureTracker.scheduleCheck(getSectionName(), visible);
        }
    }

    public void reset() {
        if (exposureTracker != null) {
            exposureTracker.cancelCheck();
        }
    }

    public abstract String getSectionName();

    public abstract String getMoreTitleName();

    public abstract RecyclerView getRecyclerView();

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * When a subclass returns true, items that are neither EMPTY_ITEM nor a known bean are
     * reported under getHistoryTitleName().
     */
    protected boolean updateListHeight() {
        return false;
    }

    protected String getHistoryTitleName() {
        return "";
    }
}
