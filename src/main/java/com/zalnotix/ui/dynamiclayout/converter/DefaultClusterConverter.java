/*
 * Builds a MarginCluster from a ClusterBean, copying identity, version, vertical margins,
 * horizontal padding and attribute data. It then converts each non-null SlotBean through the slot
 * converter and links it back to the cluster. The finished cluster is passed through the
 * registered interceptors in the order they were added, and whatever the last one returns is the
 * result.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.os.Bundle;

import com.zalnotix.ui.dynamiclayout.bean.ClusterBean;
import com.zalnotix.ui.dynamiclayout.bean.SlotBean;
import com.zalnotix.ui.dynamiclayout.cluster.MarginCluster;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.Slot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultClusterConverter extends InterceptorConverter<ClusterBean, Cluster, ClusterInterceptor> {

    private Converter<SlotBean, Slot> mSlotConverter;
    private Converter<Map<String, String>, Bundle> mBundleConverter;

    public DefaultClusterConverter() {
        this(new DefaultSlotConverter());
    }

    /**
     * Attribute maps are always converted by the shared BundleConverter instance; only the slot
     * converter can be supplied.
     */
    public DefaultClusterConverter(Converter<SlotBean, Slot> slotConverter) {
        mBundleConverter= BundleConverter.getInstance();
        mSlotConverter = slotConverter;
    }

    @Override
    public Cluster convert(ClusterBean clusterBean) {

        MarginCluster cluster = new MarginCluster(clusterBean.getId(), clusterBean.getName(), clusterBean.getType());
        cluster.setVersion(clusterBean.getVersion());

        // Only top and bottom margins and left and right padding come from the bean; the other
        // sides are fixed at 0.
        cluster.setMargin(0, clusterBean.getMarginTop(), 0, clusterBean.getMarginBottom());
        cluster.setPadding(clusterBean.getPaddingLeft(), 0, clusterBean.getPaddingRight(), 0);

        if (clusterBean.getAttributeData() != null) {
            cluster.setAttributeData(mBundleConverter.convert(clusterBean.getAttributeData()));
        }

        List<SlotBean> slots = clusterBean.getSlots();
        // setSlots is called only when at least one non-null SlotBean converts, so a null, empty
        // or all-null list leaves the cluster's slots untouched.
        if (slots != null && !slots.isEmpty()) {
            List<Slot> slotList = new ArrayList<>(slots.size());
            for (SlotBean slotBean : slots) {
                if (slotBean != null) {
                    Slot slot = mSlotConverter.convert(slotBean);
                    // Each slot's parent is the MarginCluster built here, even if an interceptor
                    // later returns a different cluster.
                    slot.setParentCluster(cluster);
                    slotList.add(slot);
                }
            }
            if (!slotList.isEmpty()) {
                cluster.setSlots(slotList);
            }
        }

        Cluster result = cluster;
        if (mInterceptor != null) {
            // Interceptors run in insertion order, each receiving the previous one's output; null
            // entries are skipped.
            for (ClusterInterceptor clusterInterceptor : mInterceptor) {
                if (clusterInterceptor == null) {
                    continue;
                }
                result = clusterInterceptor.intercept(result);
            }
        }

        return result;
    }

}
