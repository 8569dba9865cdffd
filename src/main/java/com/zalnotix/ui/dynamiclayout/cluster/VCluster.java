/*
 * Adds an optional attribute Bundle to Cluster, from which VLayoutHelperFactory reads integer
 * settings.
 */
package com.zalnotix.ui.dynamiclayout.cluster;

import android.os.Bundle;

import com.zalnotix.ui.dynamiclayout.component.Cluster;

/**
 * Cluster拓展字段
 *
 */
public class VCluster extends Cluster {

    private Bundle mAttributeData;

    public VCluster(long id, String name, String type) {
        super(id, name, type);
    }

    public VCluster(VCluster vCluster) {
        super(vCluster);
        if (vCluster.mAttributeData != null) {
            // A fresh Bundle holding the same mappings, so putting keys into the copy leaves the
            // source untouched; a null source stays null.
            mAttributeData = new Bundle(vCluster.mAttributeData);
        }
    }

    public Bundle getAttributeData() {
        return mAttributeData;
    }

    public void setAttributeData(Bundle attributeData) {
        mAttributeData = attributeData;
    }

    @Override
    public <T extends Cluster> T copy() {
        return (T) new VCluster(this);
    }
}
