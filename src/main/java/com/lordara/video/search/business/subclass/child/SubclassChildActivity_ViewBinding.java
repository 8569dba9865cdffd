/*
 * Binds SubclassChildActivity's annotated fields to views found under a source view, and routes
 * clicks on the search and filter buttons to onViewClicked. Each lookup goes through
 * Utils.findRequired..., so a missing id or a wrong view type fails at bind time rather than
 * later. The button views are kept in fields so unbind can detach their listeners. Unbind may run
 * once; a second call throws IllegalStateException.
 */
package com.lordara.video.search.business.subclass.child;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class SubclassChildActivity_ViewBinding implements Unbinder {
    private SubclassChildActivity target;

    private View searchButtonView;
    private View filterButtonView;

    public SubclassChildActivity_ViewBinding(final SubclassChildActivity target, View source) {
        this.target = target;

        View view;
        target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvConstraintLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.subclass_child_navigation_view, "field 'mNavigationView'", SideNavigationLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty2_title, "field 'mEmptyTitle'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        view = Utils.findRequiredView(source, R.id.subclass_child_search_btn, "method 'onViewClicked'");
        searchButtonView = view;
        // DebouncingOnClickListener collapses rapid repeated clicks, so a double press starts one
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.subclass_child_filter_btn, "method 'onViewClicked'");
        filterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SubclassChildActivity target = this.target;
        // Clearing target first is what makes a second unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParentView = null;
        target.mNavigationView = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mEmptyTitle = null;
        target.mLoadingView = null;

        // Removing the listeners drops their references to the activity.
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        filterButtonView.setOnClickListener(null);
        filterButtonView = null;
    }
}
