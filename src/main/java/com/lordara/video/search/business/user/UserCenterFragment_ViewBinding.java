/*
 * ButterKnife binder for the user-center fragment: the constructor looks up the two required views
 * in the inflated layout and assigns them to the fragment's fields, and unbind clears those
 * fields. The fragment keeps the returned Unbinder and calls it in onDestroyView.
 */
package com.lordara.video.search.business.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.dynamiclayout.DynamicRecyclerView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class UserCenterFragment_ViewBinding implements Unbinder {
    private UserCenterFragment target;

    public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
        this.target = target;

        target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DynamicRecyclerView.class);
    }

    @Override
    public void unbind() {
        UserCenterFragment target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParentView = null;
        target.mRecyclerView = null;
    }
}
