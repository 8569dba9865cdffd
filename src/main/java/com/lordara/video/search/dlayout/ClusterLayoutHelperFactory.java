/*
 * Picks the layout helper for each cluster by its type string, reading spacing values from the
 * cluster's attributes (default 0) and scaling them through LayoutRadio. "history" and "favor"
 * clusters get a titled horizontal row, "subject" clusters get a mixed grid, and every other type
 * is left to the base factory.
 */
package com.lordara.video.search.dlayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lordara.video.search.dlayout.helper.MixedGridLayoutHelper;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.VLayoutHelperFactory;
import com.zalnotix.ui.dynamiclayout.layout.TitleHorizontalLinearLayoutHelper;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class ClusterLayoutHelperFactory extends VLayoutHelperFactory {

    @Override
    protected LayoutHelper onCreateLayoutHelper(Cluster cluster) {
        // Offsets go through rHeightOf and dividers through rWidthOf, so vertical and horizontal
        // spacing are scaled separately.
        switch (cluster.getType()) {
            case "history":
            case "favor":
                // 历史记录, 收藏自定义分割线
                return new TitleHorizontalLinearLayoutHelper(
                        LayoutRadio.rHeightOf(getIntFromAttribute(cluster, "offset", 0)),
                        LayoutRadio.rWidthOf(getIntFromAttribute(cluster, "divider", 0))
                );
            // 专题: Mixed混合布局
            case "subject": {
                // Subject clusters take two vertical offsets, one for the title and one between
                // rows, plus a horizontal divider.
                return new MixedGridLayoutHelper(
                        LayoutRadio.rHeightOf(getIntFromAttribute(cluster, "offsetTitle", 0)),
                        LayoutRadio.rHeightOf(getIntFromAttribute(cluster, "offsetRow", 0)),
                        LayoutRadio.rWidthOf(getIntFromAttribute(cluster, "divider", 0))
                );
            }
            // Types not named above get whatever helper the base factory builds.
            default:
                return super.onCreateLayoutHelper(cluster);
        }
    }
}
