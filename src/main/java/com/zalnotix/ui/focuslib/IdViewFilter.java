/*
 * Accepts a view whose id matches any of the given ids; each constructor reduces its input to the
 * int array that apply scans.
 */
package com.zalnotix.ui.focuslib;

import android.view.View;

import java.util.Collection;

public class IdViewFilter implements ViewFilter {
    private int[] mIds;

    public IdViewFilter(int resIdOfView) {
        mIds = new int[]{resIdOfView};
    }

    public IdViewFilter(int... resIdsOfView) {
        // Stores the caller's array itself, without copying it.
        mIds = resIdsOfView;
    }

    public IdViewFilter(Collection<Integer> resIdsOfView) {
        mIds = new int[resIdsOfView.size()];
        int k = 0;
        for (Integer id : resIdsOfView) {
            mIds[k] = id.intValue();
            ++k;
        }
    }

    @Override
    public boolean apply(View t) {
        for (int id : mIds) {
            if (t.getId() == id) return true;
        }
        return false;
    }
}
