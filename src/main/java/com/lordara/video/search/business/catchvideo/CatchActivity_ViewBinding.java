/*
 * Connects CatchActivity's annotated view fields to the inflated layout. The constructor finds
 * each required view under source by id, casting it where a type is given, and unbind sets all of
 * them back to null. Utils.findRequiredView throws an exception naming the field when an id is
 * missing from the layout.
 */
package com.lordara.video.search.business.catchvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.NavigationView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class CatchActivity_ViewBinding implements Unbinder {
  private CatchActivity target;

  public CatchActivity_ViewBinding(CatchActivity target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigationView'", NavigationView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mEmptyTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    CatchActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mNavigationView = null;
    target.mContainer = null;
    target.mEmptyView = null;
    target.mEmptyTitle = null;
    target.mLoadingView = null;
  }
}
