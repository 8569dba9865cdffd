/*
 * Builds an AbsoluteSlot from a SlotBean, copying identity, size, position and focus type. Content
 * and extra data become Bundles, and report data becomes a typed map via FreeData2MapConverter.
 * The slot then passes through the registered interceptors in insertion order, and the last output
 * is returned.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.os.Bundle;

import com.zalnotix.ui.dynamiclayout.bean.SlotBean;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.AbsoluteSlot;

import java.util.HashMap;
import java.util.Map;

public class DefaultSlotConverter extends InterceptorConverter<SlotBean, Slot, SlotInterceptor> {

    private Converter<Map<String, String>, Bundle> mBundleConverter;
    private Converter<Map<String, String>, HashMap<String, Object>> mFreeData2MapConverter;

    public DefaultSlotConverter() {
        mBundleConverter = BundleConverter.getInstance();
        mFreeData2MapConverter = FreeData2MapConverter.getInstance();
    }

    @Override
    public Slot convert(SlotBean slotBean) {

        AbsoluteSlot slot = new AbsoluteSlot(slotBean.getId(), slotBean.getName(), slotBean.getType());
        slot.setVersion(slotBean.getVersion());
        slot.setSize(slotBean.getWidth(), slotBean.getHeight());
        slot.setPosition(slotBean.getLeft(), slotBean.getTop());
        slot.setFocusDrawerType(slotBean.getFocusType());

        // Each optional field is converted only when the bean holds it, so absent data leaves the
        // slot's own value in place instead of setting null.
        if (slotBean.getContentData() != null) {
            slot.setContentData(mBundleConverter.convert(slotBean.getContentData()));
        }

        if (slotBean.getExtraData() != null) {
            slot.setExtraData(mBundleConverter.convert(slotBean.getExtraData()));
        }

        if (slotBean.getReportData() != null) {
            slot.setReportData(mFreeData2MapConverter.convert(slotBean.getReportData()));
        }

        if (slotBean.getAction() != null) {
            slot.setAction(slotBean.getAction());
        }

        // Chaining works as in the cluster converter: null interceptors are skipped and each later
        // interceptor sees the previous result.
        Slot result = slot;
        if (mInterceptor != null) {
            for (SlotInterceptor slotInterceptor : mInterceptor) {
                if (slotInterceptor == null) {
                    continue;
                }
                result = slotInterceptor.intercept(result);
            }
        }

        return result;
    }

}
