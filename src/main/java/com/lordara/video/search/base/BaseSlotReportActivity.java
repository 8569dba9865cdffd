/*
 * Adds visible-slot reporting to a BaseActivity that shows a RecyclerView. The subclass attaches
 * its list through attachSlotReporter and receives newly visible positions in onSlotsVisible.
 * Resume forces a fresh check that clears earlier records, and stop cancels any check that is
 * still pending. The public schedule and clear methods do nothing until a reporter is attached.
 */
package com.lordara.video.search.base;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseSlotReportActivity extends BaseActivity {

    private SlotReporter slotReporter;

    @Override
    protected void onResume() {
        super.onResume();
        if (slotReporter != null) {
            // Clearing the records first means that after returning to the page, every slot still
            // visible is reported again.
            slotReporter.scheduleCheck(getActivityName() + " onResume", true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSlotReport();
    }

    /**
     * A null list is ignored and any earlier reporter is kept. Otherwise the reporter is replaced.
     */
    public void attachSlotReporter(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        slotReporter = new SlotReporter(recyclerView) {
            @Override
            public void onSlotsReported(List<Integer> slots) {
                onSlotsVisible(slots);
            }
        };
    }

    /**
     * 停止待执行的可视坑位验证
     */
    protected void stopSlotReport() {
        if (slotReporter != null) {
            slotReporter.cancelCheck();
        }
    }

    /**
     * 发送验证列表可视元素消息，延时消抖
     */
    public void scheduleSlotCheck(String from) {
        if (slotReporter == null) {
            return;
        }
        slotReporter.scheduleCheck(from, false);
    }

    /**
     * 发送验证列表可视元素消息，延时消抖，验证前清除之前的可视记录
     */
    public void scheduleSlotCheckAndClear(String from) {
        if (slotReporter == null) {
            return;
        }
        slotReporter.scheduleCheck(from, true);
    }

    /**
     * 清除可视项目的记录，记录用于在出现变化的时候触发反馈
     */
    public void clearSlotRecords() {
        if (slotReporter == null) {
            return;
        }
        slotReporter.clearVisibleSlots();
    }

    /**
     * 新出现的可视坑位回调
     */
    protected abstract void onSlotsVisible(List<Integer> slots);
}
