package com.zalnotix.ui.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 焦点调度器, 用于改变Item数据后, 分发焦点到哪个item
 */
public interface FocusDispatcher {

    /**
     * 当移除Item后, 获焦应该获得哪个Item
     */
    int getFocusPositionAfterItemRemoved(RecyclerView rv, int positionStart, int itemCount);

    /**
     * 当添加Item后, 获焦应该获得哪个Item
     */
    int getFocusPositionAfterItemAdded(RecyclerView rv, int positionStart, int itemCount);

    /**
     * 当Item的数据集合改变后, 获焦应该获得哪个Item
     */
    int getFocusPositionAfterItemChanged(RecyclerView rv);
}
