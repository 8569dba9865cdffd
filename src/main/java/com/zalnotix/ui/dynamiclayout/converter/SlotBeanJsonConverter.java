/*
 * Serializes a Slot into a JSONObject. Every slot gets id, version, name and type, and slots
 * implementing ExactPosition or ExactSize add their coordinates or dimensions. A VSlot also adds
 * its focus type plus nested data. Nested Bundles, the report map and the action are handed to the
 * three injected converters, and any of those sections that is null is left out instead of being
 * written as null.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.os.Bundle;

import com.zalnotix.ui.dynamiclayout.bean.ActionBean;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.ExactPosition;
import com.zalnotix.ui.dynamiclayout.slot.ExactSize;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SlotBeanJsonConverter implements Converter<Slot, JSONObject> {

    /**
     * Delegates for the nested parts of a VSlot. The three-argument constructor lets callers
     * substitute them, while the default one builds new action and bundle converters and uses the
     * shared Map2FreeDataConverter.
     */
    private Converter<ActionBean, JSONObject> mActionBeanJsonConverter;
    private Converter<Bundle, JSONObject> mBundleJsonConverter;
    private Converter<Map<String, Object>, Map<String, String>> mMap2FreeDataConverter;

    public SlotBeanJsonConverter() {
        this(new ActionBeanJsonConverter(), new BundleJsonConverter(), Map2FreeDataConverter.getInstance());
    }

    public SlotBeanJsonConverter(Converter<ActionBean, JSONObject> actionBeanConverter,
                                 Converter<Bundle, JSONObject> bundleConverter,
                                 Converter<Map<String, Object>, Map<String, String>> map2FreeDataConverter) {
        mActionBeanJsonConverter = actionBeanConverter;
        mBundleJsonConverter = bundleConverter;
        mMap2FreeDataConverter = map2FreeDataConverter;
    }

    @Override
    public JSONObject convert(Slot slot) {
        try {
            return buildSlotJson(slot);
        } catch (JSONException e) {
            // JSONException is checked and convert declares none, so it is rethrown as an
            // unchecked IllegalArgumentException that keeps the original as its cause.
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject buildSlotJson(Slot slot) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", slot.getId());
        json.put("version", slot.getVersion());
        json.put("name", slot.getName());
        json.put("type", slot.getType());

        if (slot instanceof ExactPosition) {
            json.put("left", ((ExactPosition) slot).getLeft());
            json.put("top", ((ExactPosition) slot).getTop());
        }
        if (slot instanceof ExactSize) {
            json.put("w", ((ExactSize) slot).getWidth());
            json.put("h", ((ExactSize) slot).getHeight());
        }

        if (slot instanceof VSlot) {
            json.put("focusType", ((VSlot) slot).getFocusDrawerType());

            Bundle contentData = ((VSlot) slot).getContentData();
            if (contentData != null) {
                json.put("contentData", mBundleJsonConverter.convert(contentData));
            }
            Bundle extraData = ((VSlot) slot).getExtraData();
            if (extraData != null) {
                json.put("extraData", mBundleJsonConverter.convert(extraData));
            }

            // The report map is first reduced to strings, then wrapped with the JSONObject(Map)
            // constructor, so it is nested as an object keyed like the original map.
            if (((VSlot) slot).getReportData() != null) {
                json.put("reportData",
                        new JSONObject(mMap2FreeDataConverter.convert(((VSlot) slot).getReportData())));
            }

            if (((VSlot) slot).getAction() != null) {
                json.put("action", mActionBeanJsonConverter.convert(((VSlot) slot).getAction()));
            }
        }
        return json;
    }

}
