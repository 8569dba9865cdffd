/*
 * Turns a Cluster into a vlayout LayoutHelper. createLayoutHelper first asks the overridable
 * onCreateLayoutHelper for a helper chosen by cluster type, then applies scaled margin and padding
 * from a MarginCluster, and finally sets the item count to the number of slots. Divider and offset
 * values come from a VCluster's attribute Bundle through getIntFromAttribute, defaulting to zero.
 * An unmatched type yields null, which createLayoutHelper passes back unchanged.
 */
package com.zalnotix.ui.dynamiclayout.component;

import android.os.Bundle;

import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zalnotix.ui.dynamiclayout.cluster.MarginCluster;
import com.zalnotix.ui.dynamiclayout.cluster.VCluster;
import com.zalnotix.ui.dynamiclayout.layout.AbsoluteLayoutHelper;
import com.zalnotix.ui.dynamiclayout.layout.HorizontalChainLayoutHelper;
import com.zalnotix.ui.dynamiclayout.layout.HorizontalLinearLayoutHelper;
import com.zalnotix.ui.dynamiclayout.layout.TitleHorizontalLinearLayoutHelper;
import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 基础layoutHelper 通过 json字段对其支持如下布局
 * HorizontalLinearLayoutHelper 水平带分隔条横向布局（等分）
 * HorizontalChainLayoutHelper 不等分水平横向布局
 * TitleHorizontalLinearLayoutHelper 文字加上下水平方向等分布局
 * AbsoluteLayoutHelper 绝对布局、x,y坐标
 * <p>
 * 其他布局可通过覆写 onCreateLayoutHelper 实现
 */

public class VLayoutHelperFactory implements LayoutHelperFactory {

    /**
     * Final, so subclasses customise only the choice of helper, while margin, padding and item
     * count are always applied here.
     */
    @Override
    public final LayoutHelper createLayoutHelper(Cluster cluster) {
        LayoutHelper layoutHelper = onCreateLayoutHelper(cluster);
        // Margin and padding apply only to a MarginCluster with a MarginLayoutHelper; other helpers never
        // see these fields. Horizontal values scale with rWidthOf, vertical ones with rHeightOf.
        if (cluster instanceof MarginCluster) {
            if (layoutHelper instanceof MarginLayoutHelper) {
                MarginLayoutHelper baseLayoutHelper = (MarginLayoutHelper) layoutHelper;
                MarginCluster marginCluster = (MarginCluster) cluster;
                int left = LayoutRadio.rWidthOf(marginCluster.getMarginLeft());
                int top = LayoutRadio.rHeightOf(marginCluster.getMarginTop());
                int right = LayoutRadio.rWidthOf(marginCluster.getMarginRight());
                int bottom = LayoutRadio.rHeightOf(marginCluster.getMarginBottom());
                baseLayoutHelper.setMargin(left, top, right, bottom);

                int paddingLeft = LayoutRadio.rWidthOf(marginCluster.getPaddingLeft());
                int paddingTop = LayoutRadio.rHeightOf(marginCluster.getPaddingTop());
                int paddingRight = LayoutRadio.rWidthOf(marginCluster.getPaddingRight());
                int paddingBottom = LayoutRadio.rHeightOf(marginCluster.getPaddingBottom());
                baseLayoutHelper.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }

        if (layoutHelper != null) {
            // One item per slot; for example, a cluster with three slots gives an item count of 3.
            layoutHelper.setItemCount(cluster.getSlots().size());
        }

        return layoutHelper;
    }

    protected LayoutHelper onCreateLayoutHelper(Cluster cluster) {
        LayoutHelper layoutHelper = null;
        // The type must be non-null, since a switch on a null String throws NullPointerException;
        // types not listed fall through and leave the helper null.
        switch (cluster.getType()) {
            case ClusterType.SINGLE:
                layoutHelper = new SingleLayoutHelper();
                break;
            case ClusterType.ABSOLUTE:
                layoutHelper = new AbsoluteLayoutHelper();
                break;
            case ClusterType.HORIZONTAL_LINEAR:
                // For example, a VCluster of type HLinear with divider 10 in its attributes gets a
                // divider of rWidthOf(10); without the key it gets rWidthOf(0).
                int divider = LayoutRadio.rWidthOf(getIntFromAttribute(cluster, "divider", 0));
                layoutHelper = new HorizontalLinearLayoutHelper(divider);
                break;
            case ClusterType.TITLE_HORIZONTAL_LINEAR:
                // The offset is vertical, so it scales by height, while the divider scales by
                // width.
                int offset = LayoutRadio.rHeightOf(getIntFromAttribute(cluster, "offset", 0));
                divider = LayoutRadio.rWidthOf(getIntFromAttribute(cluster, "divider", 0));
                layoutHelper = new TitleHorizontalLinearLayoutHelper(offset, divider);
                break;
            case ClusterType.HORIZONTAL_CHAIN:
                layoutHelper = new HorizontalChainLayoutHelper();
                break;
        }
        return layoutHelper;
    }

    protected static int getIntFromAttribute(Cluster cluster, String key, int defValue) {
        // Plain clusters and VClusters without attribute data both fall back to defValue.
        if (cluster instanceof VCluster) {
            VCluster VCluster = (VCluster) cluster;
            Bundle attributeData = VCluster.getAttributeData();
            if (attributeData != null) {
                // Bundle.getInt also returns defValue when the key is absent or holds a non-int
                // value.
                return attributeData.getInt(key, defValue);
            }
        }

        return defValue;
    }
}
