/*
 * Implements every FocusDispatcher callback by returning -1, so a subclass overrides only the
 * cases it needs.
 */
package com.zalnotix.ui.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 焦点调度器适配器, 为简单实现者提供方便: 不处理分发Focus
 */
public class FocusDispatcherAdapter implements FocusDispatcher {
    @Override
    public int getFocusPositionAfterItemRemoved(RecyclerView rv, int positionStart, int itemCount) {
        return -1;
    }

    @Override
    public int getFocusPositionAfterItemAdded(RecyclerView rv, int positionStart, int itemCount) {
        return -1;
    }

    @Override
    public int getFocusPositionAfterItemChanged(RecyclerView rv) {
        return -1;
    }
}
