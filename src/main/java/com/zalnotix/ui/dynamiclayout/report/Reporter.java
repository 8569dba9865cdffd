/*
 * Receiver of slot exposure and click events; ExposureReportHelper passes newly exposed slot views
 * to reportSlotsShown.
 */
package com.zalnotix.ui.dynamiclayout.report;

import android.view.View;

import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.ISlotView;

import java.util.List;

/**
 * 上报数据接口
 */
public interface Reporter {

    /**
     * 当布局以及报名槽位被展示时
     */
    void reportSlotsShown(List<ISlotView> slots);

    /**
     * 当某个坑位被点击时
     */
    void reportSlotClicked(View clickedItem, VSlot slot);


    /**
     * Does nothing on either event; usable where a non-null Reporter is required.
     */
    Reporter NONE = new Reporter() {
        @Override
        public void reportSlotsShown(List<ISlotView> slots) {
        }

        @Override
        public void reportSlotClicked(View clickedItem, VSlot slot) {
        }
    };

}
