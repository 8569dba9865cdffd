/*
 * Finds which RecyclerView positions are mostly on screen and reports each newly visible set to
 * onSlotsReported. Checks are debounced: scheduleCheck, or the list settling after a scroll,
 * cancels any pending check and posts a new one after a delay taken from RemoteConfig. A check
 * keeps positions whose center lies inside the list's visible area and that are more than 90%
 * visible. It then reports only the ones missing from the previous result. The delayed check runs
 * on the RecyclerView's handler, so no check is scheduled while the view has no handler.
 */
package com.lordara.video.search.base;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordara.video.search.repository.RemoteConfig;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 列表栏目可视项目记录和验证
 */

public abstract class SlotReporter {

    private RecyclerView recyclerView;

    /**
     * Read once in the constructor, so later config changes do not affect an existing reporter.
     */
    private int checkDelayMillis;
    /**
     * Null until the first report. It then holds the positions from the latest check that reported
     * something.
     */
    private ArrayList<Integer> visibleSlots;
    /**
     * Shared between scheduleCheck and the scroll listener. The most recent caller's values are
     * used when the runnable runs.
     */
    private boolean clearOnCheck = false;
    private String sourceName = "";
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (clearOnCheck) {
                clearVisibleSlots();
            }
            checkVisibleSlots(recyclerView, sourceName);
        }
    };

    public SlotReporter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        checkDelayMillis = RemoteConfig.getExposureEventDelay();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A scroll state change cancels any pending check and resets clearOnCheck. A clear
                // requested earlier is therefore dropped if the list scrolls before the check
                // runs.
                clearOnCheck = false;
                sourceName = "onScrollStateChanged";
                cancelCheck();

                // Only the idle state posts a new check, so checks wait until scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && SlotReporter.this.recyclerView.getHandler() != null) {
                    SlotReporter.this.recyclerView.getHandler().postDelayed(checkRunnable, checkDelayMillis);
                }
            }
        });
    }

    public void clearVisibleSlots() {
        if (visibleSlots != null) {
            visibleSlots.clear();
        }
    }


    /**
     * 发送验证列表可视元素消息，延时消抖
     *
     * @param from 本次验证触发的源地址
     * @param clearOnCheck 是否在本次验证前清除之前记录的可视项目内容
     */
    public void scheduleCheck(String from, boolean clearOnCheck) {
        this.clearOnCheck = clearOnCheck;
        this.sourceName = from;
        AppLog.debug( "SLOT_REPORT", "check from " + from);
        cancelCheck();
        // A list without a handler, for example one not yet attached, gets no scheduled check.
        if (recyclerView.getHandler() != null) {
            recyclerView.getHandler().postDelayed(checkRunnable, checkDelayMillis);
        }
    }

    public void cancelCheck() {
        if (recyclerView.getHandler() != null) {
            recyclerView.getHandler().removeCallbacks(checkRunnable);
        }
    }

    private void checkVisibleSlots(RecyclerView recyclerView, String from) {
        // The cast assumes a LinearLayoutManager. A null manager skips the check.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (mLayoutManager == null) {
            AppLog.debug( "SLOT_REPORT", from + ": mLayoutManager is null");
            return;
        }
        int firstPos = mLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLayoutManager.findLastVisibleItemPosition();

        if (firstPos < 0 || lastPos < 0) {
            AppLog.debug( "SLOT_REPORT", from + ": 没有可视状态的坑位");
            return;
        }

        //将recyclerView的可视区域作为参照系，列表左上角不在屏幕内时不验证
        Rect parentVisibleRect = new Rect();
        recyclerView.getGlobalVisibleRect(parentVisibleRect);
        // The check is skipped when the list's visible top-left corner lies outside the full real
        // screen size from LayoutRadio.
        if (!new Rect(0, 0, LayoutRadio.getRealWidth(), LayoutRadio.getRealHeight()).contains(parentVisibleRect.left, parentVisibleRect.top)) {
            return;
        }

        ArrayList<Integer> willAddSlots = new ArrayList<>();
        for (int i = firstPos; i <= lastPos; i++) {
            View child = mLayoutManager.findViewByPosition(i);//坑位的view
            Rect currChildVisibleRect = new Rect();
            if (child == null) {
                AppLog.debug( "SLOT_REPORT", "pos=" + i + " : view is null");
                continue;
            }
            child.getGlobalVisibleRect(currChildVisibleRect);
            // Both rects are in global coordinates, so the child's visible center is compared
            // directly with the list's visible area.
            if(parentVisibleRect.contains(currChildVisibleRect.centerX(), currChildVisibleRect.centerY())) {
                float visibleSize = currChildVisibleRect.width() * currChildVisibleRect.height();
                float totalSize = child.getWidth() * child.getHeight();
                // Visible area is divided by full area. For a 100×200 child showing 100×185, the
                // ratio is 18500/20000 = 0.925, which passes. A zero-sized child gives NaN, which
                // fails.
                float visibleRadio = visibleSize / totalSize;
                boolean isVisible = (visibleRadio > 0.9);

                if (isVisible) {
                    willAddSlots.add(i);
                }
            }
        }

        // If nothing is new, the stored list is not replaced. It has still been narrowed to the
        // positions that remain visible, because diffSlots changes it in place.
        List<Integer> diffSlots = diffSlots(visibleSlots, willAddSlots);
        if (diffSlots.isEmpty()) {
            return;
        }

        onSlotsReported(diffSlots);
        // Stores the full visible set, not only the new positions, so the next check reports only
        // what appears after this one.
        this.visibleSlots = willAddSlots;
    }

    private List<Integer> diffSlots(List<Integer> oldSlots, ArrayList<Integer> willAddSlots) {
        // Works on a copy so the list that is later stored stays complete.
        ArrayList<Integer> copyList = (ArrayList<Integer>) willAddSlots.clone();
        if (oldSlots == null) {
            return copyList;
        }

        // 得到相对于oldSlots新增的坑位
        oldSlots.retainAll(copyList);
        copyList.removeAll(oldSlots);
        return copyList;
    }

    /**
     * Receives only positions that were not visible at the previous reporting check. It is never
     * called with an empty list.
     */
    public abstract void onSlotsReported(List<Integer> slots);
}
