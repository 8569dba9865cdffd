/*
 * Looks up the activity's three annotated views by id in the given root and assigns them to its
 * fields, each failing if missing or of the wrong type. unbind clears those fields and may run
 * only once.
 */
package com.lordara.video.search.business.childstar;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.sidenavigation.HorizontalNavigationLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class ChildStarActivity_ViewBinding implements Unbinder {
    private ChildStarActivity target;

    public ChildStarActivity_ViewBinding(ChildStarActivity target, View source) {
        this.target = target;

        target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mNavigationLayout = Utils.findRequiredViewAsType(source, R.id.child_star_navigation, "field 'mNavigationLayout'", HorizontalNavigationLayout.class);
    }

    @Override
    public void unbind() {
        ChildStarActivity target = this.target;
        // A second unbind throws, since target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mParentView = null;
        target.mViewPager = null;
        target.mNavigationLayout = null;
    }
}
