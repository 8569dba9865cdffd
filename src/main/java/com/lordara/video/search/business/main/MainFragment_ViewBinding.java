/*
 * Binds MainFragment's three view fields from the inflated root by resource id. Binding fails at
 * once if a view is missing or has the wrong type. unbind sets the fields to null again, and a
 * second unbind throws IllegalStateException.
 */
package com.lordara.video.search.business.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.dynamiclayout.DynamicRecyclerView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DynamicRecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind finds null and throws instead of clearing
    // the fields twice.
    this.target = null;

    target.mParentView = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
