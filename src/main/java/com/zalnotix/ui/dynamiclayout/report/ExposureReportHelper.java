/*
 * Exposure calculator for slot views: only ISlotView children holding a VSlot are considered, and
 * their VSlot is the compared data. New exposures go to the Reporter with a minimum gap between
 * reports.
 */
package com.zalnotix.ui.dynamiclayout.report;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.ISlotView;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的坑位曝光点计算器
 */
public class ExposureReportHelper extends ExposureHelper<VSlot> {

    private static final String TAG = "DL:EPHelper";

    private Reporter mReporter;
    private long mLastExposeTime = -1;
    private long mReportInterval = 1000;


    public ExposureReportHelper(ViewGroup container, Reporter reporter) {
        super(container);
        mReporter = reporter;
    }

    /**
     * 设置曝光上报间隔.
     *
     * @param interval 时间间隔.
     */
    public void setReportInterval(long interval) {
        mReportInterval = interval;
    }

    @Override
    protected boolean needToCalculate(View view) {
        // Replaces the base focus test, so focusability no longer matters.
        return view instanceof ISlotView
                && ((ISlotView) view).getSlot() instanceof VSlot;
    }

    @Override
    protected VSlot getDataFromView(View view) {
        // The base class calls this only on views that passed needToCalculate, so the cast holds
        // there.
        return view instanceof ISlotView ? (VSlot) ((ISlotView) view).getSlot() : null;
    }

    @Override
    protected void onNewExposedViewsCollected(List<View> newViews) {
        long now = nowTime();
        // mLastExposeTime is updated below even for skipped batches, so with the 1000 ms default,
        // batches arriving every 500 ms are all suppressed after the first. Skipped slots still
        // become old data and are not offered again while they stay exposed.
        if (now - mLastExposeTime > mReportInterval) {
            if (mReporter != null) {
                List<ISlotView> views = new ArrayList<>(newViews.size());
                for (View view : newViews) {
                    if (view instanceof ISlotView) {
                        views.add((ISlotView) view);
                    }
                }
                mReporter.reportSlotsShown(views);
            }
        } else {
            Log.w(TAG, "上报间隔过短, 最小上报间隔为" + mReportInterval + "ms, " +
                    "实际" + (now - mLastExposeTime) + "ms, 不触发上报");
        }
        mLastExposeTime = now;
    }

    @Override
    public void resetToHidden() {
        super.resetToHidden();
        // After everything hides, the next new batch is reported whatever the interval.
        mLastExposeTime = -1;
    }

    public long getLastExposeTime() {
        return mLastExposeTime;
    }

    private static long nowTime() {
        return SystemClock.elapsedRealtime();
    }

}
