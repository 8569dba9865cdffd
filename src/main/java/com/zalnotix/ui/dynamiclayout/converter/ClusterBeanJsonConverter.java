/*
 * Serializes a Cluster into a JSONObject holding its id, version, name and type, plus spacing keys
 * when it is a MarginCluster, attribute data when it is a VCluster, and a slots array. Attribute
 * data and each slot are serialized by the two injected converters, which the no-argument
 * constructor fills with SlotBeanJsonConverter and BundleJsonConverter.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.os.Bundle;

import com.zalnotix.ui.dynamiclayout.cluster.MarginCluster;
import com.zalnotix.ui.dynamiclayout.cluster.VCluster;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.Slot;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将Cluster转换为jsonObject
 */

public class ClusterBeanJsonConverter implements Converter<Cluster, JSONObject> {

    private Converter<Bundle, JSONObject> mBundleJsonConverter;
    private Converter<Slot, JSONObject> mSlotJsonConverter;

    public ClusterBeanJsonConverter() {
        mSlotJsonConverter = new SlotBeanJsonConverter();
        mBundleJsonConverter = new BundleJsonConverter();
    }

    public ClusterBeanJsonConverter(Converter<Slot, JSONObject> slotJsonConverter, Converter<Bundle, JSONObject> bundleJsonConverter) {
        mSlotJsonConverter = slotJsonConverter;
        mBundleJsonConverter = bundleJsonConverter;
    }

    /**
     * JSONException is checked but Converter.convert declares none, so it is rethrown unchecked as
     * IllegalArgumentException with the original as its cause.
     */
    @Override
    public JSONObject convert(Cluster cluster) {
        try {
            return buildClusterJson(cluster);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject buildClusterJson(Cluster cluster) throws JSONException {
        JSONObject clusterJson = new JSONObject();
        // Any of these getters that returns a null object leaves its key out, because
        // JSONObject.put removes the mapping for a null value.
        clusterJson.put("id", cluster.getId());
        clusterJson.put("version", cluster.getVersion());
        clusterJson.put("name", cluster.getName());
        clusterJson.put("type", cluster.getType());

        // The MarginCluster and VCluster checks are independent, so a cluster that is both types
        // gets the spacing keys and the attribute data.
        if (cluster instanceof MarginCluster) {
            MarginCluster marginCluster = (MarginCluster) cluster;
            clusterJson.put("marginTop", marginCluster.getMarginTop());
            clusterJson.put("marginBottom", marginCluster.getMarginBottom());
            clusterJson.put("paddingLeft", marginCluster.getPaddingLeft());
            clusterJson.put("paddingRight", marginCluster.getPaddingRight());
        }

        if (cluster instanceof VCluster) {
            Bundle attributeData = ((VCluster) cluster).getAttributeData();
            // Attribute data is written only when present; a null bundle produces no attributeData
            // key rather than a null entry.
            if (attributeData != null) {
                clusterJson.put("attributeData", mBundleJsonConverter.convert(attributeData));
            }
        }

        List<Slot> slotList = cluster.getSlots();
        JSONArray slotsJson = new JSONArray();
        // A slot whose conversion throws is dropped and the rest keep their order, so three slots
        // with the middle one failing give a two-element array; the slots key is written even when
        // the array ends up empty.
        for (Slot slot : slotList) {
            try {
                slotsJson.put(mSlotJsonConverter.convert(slot));
            } catch (Exception e) {
                //ignore
            }
        }
        clusterJson.put("slots", slotsJson);
        return clusterJson;
    }

}
