/*
 * Chooses which item should take focus after the adapter's data changes, judged by the adapter's
 * item count after the change. After a removal it is the item now at positionStart, or the last
 * item if the tail was removed; after an insert it is the first inserted item; after a full change
 * it is item 0.
 */
package com.zalnotix.ui.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 默认分发器, 数据修改后, 以修改后的position来处理
 */
public class DefaultFocusDispatcher implements FocusDispatcher {


    @Override
    public int getFocusPositionAfterItemRemoved(RecyclerView rv, int positionStart, int itemCount) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        if (adapter == null) {
            return -1;
        }
        // The count is read after the removal, so removing item 9 of 10 gives positionStart 9 >=
        // totalCount 9 and focus goes to 8. A negative positionStart returns -1, and so does an
        // empty adapter, because 0 >= 0 gives totalCount - 1, which is -1.
        final int totalCount = adapter.getItemCount();
        if (positionStart >= 0 && positionStart < totalCount) {
            // positionStart 就是删除后当前的焦点位置
            return positionStart;
        } else if (positionStart >= totalCount) {
            // 删除后, positionStart >= totalCount
            // 说明删除的是最后的item
            // 新的焦点, 应该是当前最后一个item
            return totalCount - 1;
        }
        return -1;
    }

    @Override
    public int getFocusPositionAfterItemAdded(RecyclerView rv, int positionStart, int itemCount) {
        return positionStart;
    }

    @Override
    public int getFocusPositionAfterItemChanged(RecyclerView rv) {
        return 0;
    }
}
