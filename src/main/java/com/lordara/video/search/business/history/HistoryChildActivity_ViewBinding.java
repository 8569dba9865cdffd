/*
 * Connects the activity's view fields to the views in the inflated layout. The constructor looks
 * up each view by id in source and stores it in the matching field of target, casting all but two
 * to the declared type. unbind() clears every field and can only run once. The library lookup
 * throws if a view is missing, so the layout must contain every id listed here.
 */
package com.lordara.video.search.business.history;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class HistoryChildActivity_ViewBinding implements Unbinder {
  private HistoryChildActivity target;

  public HistoryChildActivity_ViewBinding(HistoryChildActivity target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvConstraintLayout.class);
    target.mNavigationLayout = Utils.findRequiredViewAsType(source, R.id.history_child_navigation_layout, "field 'mNavigationLayout'", SideNavigationLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    // The empty and loading views are kept as plain View, so no cast is applied.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty2_title, "field 'mEmptyTitle'", TextView.class);
    target.mEmptyMsg = Utils.findRequiredViewAsType(source, R.id.empty2_msg, "field 'mEmptyMsg'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mNotificationImg = Utils.findRequiredViewAsType(source, R.id.history_child_notification_img, "field 'mNotificationImg'", ImageView.class);
    target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.history_child_title_img, "field 'mTitleImg'", ImageView.class);
  }

  /**
   * target is cleared before the fields are nulled, so a second call hits the
   * IllegalStateException guard instead of running again.
   */
  @Override
  public void unbind() {
    HistoryChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mNavigationLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyTitle = null;
    target.mEmptyMsg = null;
    target.mLoadingView = null;
    target.mNotificationImg = null;
    target.mTitleImg = null;
  }
}
