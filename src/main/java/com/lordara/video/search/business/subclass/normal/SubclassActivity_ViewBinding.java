/*
 * Fills SubclassActivity's view fields from its inflated layout and clears them again. The
 * constructor looks up each view by resource id under the given source view and checks it against
 * the field's type, so a missing or mistyped view fails at bind time. unbind nulls the same fields
 * and may run only once per binding.
 */
package com.lordara.video.search.business.subclass.normal;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class SubclassActivity_ViewBinding implements Unbinder {
  private SubclassActivity target;

  /**
   * source is the root searched for every id. The quoted field name is carried so that a failed
   * lookup can say which binding broke.
   */
  public SubclassActivity_ViewBinding(SubclassActivity target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.subclass_content_span, "field 'mContentView'", TvRelativeLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.subclass_navigation_view, "field 'mNavigationView'", LinkageNavigationLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    // The empty and loading views are kept as plain View, so any widget type in the layout
    // satisfies them.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty2_title, "field 'mEmptyTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.subclass_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mSubTitleTxt = Utils.findRequiredViewAsType(source, R.id.subclass_sub_title_txt, "field 'mSubTitleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    SubclassActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes the check above fire on every later call.
    this.target = null;

    target.mParentView = null;
    target.mContentView = null;
    target.mNavigationView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyTitle = null;
    target.mLoadingView = null;
    target.mTitleTxt = null;
    target.mSubTitleTxt = null;
  }
}
