/*
 * Fills HotActivity's view fields from a root view and clears them again. The constructor looks up
 * each id as a required view, casting to the field's type where needed, and unbind sets every
 * field to null. The instance holds the activity only until unbind is called.
 */
package com.lordara.video.search.business.hot;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class HotActivity_ViewBinding implements Unbinder {

    private HotActivity activity;

    public HotActivity_ViewBinding(HotActivity target, View source) {
        this.activity = target;
        // Each description string names the field in the error raised when its view is missing or
        // has the wrong type.
        target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'",
                TvConstraintLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.hot_navigation, "field 'mNavigationView'",
                SideNavigationLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
                EnhanceRecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty3_title, "field 'mEmptyTitle'",
                TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        HotActivity target = this.activity;
        // A second unbind throws, because the first one already cleared the activity reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mParentView = null;
        target.mNavigationView = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mEmptyTitle = null;
        target.mLoadingView = null;
    }
}
