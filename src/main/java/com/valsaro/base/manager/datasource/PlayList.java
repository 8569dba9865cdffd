package com.valsaro.base.manager.datasource;

import java.util.ArrayList;

/**
 * A list of items with a play order (the index of the current item, -1 before the first) and
 * the paging of the list it was loaded from.
 */
public class PlayList<T> extends ArrayList<T> {
    private int mPlayOrder = -1;
    private int mPlayOrderType;
    private int mCurrentPage;
    private int mPageSize;
    private int mTotal;

    public int getPlayOrder() {
        return mPlayOrder;
    }

    public void setPlayOrder(int order) {
        mPlayOrder = order;
    }

    public int getPlayOrderType() {
        return mPlayOrderType;
    }

    /**
     * The current item; the first one before any is chosen.
     */
    public T getCurrentItem() {
        if (isEmpty()) {
            return null;
        }
        if (mPlayOrder < 0 || mPlayOrder >= size()) {
            mPlayOrder = 0;
        }
        return get(mPlayOrder);
    }

    public boolean hasNext() {
        return mPlayOrder + 1 < size();
    }

    public boolean hasPreviouse() {
        return mPlayOrder > 0 && mPlayOrder <= size();
    }

    public T getNextItem() {
        if (!hasNext()) {
            return null;
        }
        return get(++mPlayOrder);
    }

    public T getPreviousItem() {
        if (!hasPreviouse()) {
            return null;
        }
        return get(--mPlayOrder);
    }

    /**
     * How many items follow the current one; -1 once the order has run past the end.
     */
    public int leftOver() {
        return mPlayOrder >= size() ? -1 : size() - 1 - Math.max(mPlayOrder, 0);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        mCurrentPage = page;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public boolean needLoadMore() {
        return size() < mTotal;
    }
}
