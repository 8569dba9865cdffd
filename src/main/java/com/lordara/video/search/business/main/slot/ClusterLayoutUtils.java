/*
 * Adjusts a layout cluster that begins with a simpleTitle slot: the cluster's top margin is
 * zeroed, the title slot is removed, and the remaining absolute slots are shifted up.
 */
package com.lordara.video.search.business.main.slot;

import com.zalnotix.ui.dynamiclayout.cluster.MarginCluster;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.AbsoluteSlot;

import java.util.List;

public class ClusterLayoutUtils {

    /**
     * 标题需要特殊处理
     * 1.cluster 的上边距置为 0
     * 2.移除标题坑位，其余坑位向上紧凑排列
     */
    public static void adjustTitleLayout(Cluster cluster) {
        //修改cluster的边距
        if (cluster instanceof MarginCluster) {
            MarginCluster marginCluster = ((MarginCluster) cluster);
            // Zeroes only the top margin; the left, right and bottom margins are kept.
            marginCluster.setMargin(marginCluster.getMarginLeft(), 0, marginCluster.getMarginRight(), marginCluster.getMarginBottom());
        }
        //移除标题，并按第一个坑位的顶部偏移上移其余坑位
        List<Slot> slotList = cluster.getSlots();
        if (slotList.isEmpty()) {
            return;
        }
        // Clusters not led by a simpleTitle slot keep their slots, though a MarginCluster has
        // already lost its top margin by this point.
        if (!"simpleTitle".equals(slotList.get(0).getType())) {
            return;
        }
        cluster.getSlots().remove(0);
        int titleNewTop = 0;
        // Shifts every absolute slot by the top of slot 0 in the list, e.g. tops 120, 120 and 400
        // become 0, 0 and 280. If slot 0 is not absolute, the offset stays 0 and nothing moves.
        for (int i = 0; i < slotList.size(); i++) {
            Slot slot = slotList.get(i);
            if (slot instanceof AbsoluteSlot) {
                AbsoluteSlot absoluteSlot = (AbsoluteSlot) slot;
                if (i == 0) {
                    titleNewTop = absoluteSlot.getTop();
                }
                absoluteSlot.setPosition(absoluteSlot.getLeft(), absoluteSlot.getTop() - titleNewTop);
            }
        }
    }


}
