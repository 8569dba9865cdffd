/*
 * Assigns QuickActivity's six bound view fields from views found by id under the source view. The
 * Butter Knife utilities throw, naming the field, if a required view is missing or has the wrong
 * type. unbind clears the target and every field, and calling it a second time throws.
 */
package com.lordara.video.search.business.quick;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class QuickActivity_ViewBinding implements Unbinder {
  private QuickActivity target;

  public QuickActivity_ViewBinding(QuickActivity target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mKeywordLayout = Utils.findRequiredViewAsType(source, R.id.qucik_keyword_layout, "field 'mKeywordLayout'", QuickSearchKeywordLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty3_title, "field 'mEmptyTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    QuickActivity target = this.target;
    // The target reference is cleared first, so this check makes a repeated unbind fail instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mRecyclerView = null;
    target.mKeywordLayout = null;
    target.mEmptyView = null;
    target.mEmptyTitle = null;
    target.mLoadingView = null;
  }
}
