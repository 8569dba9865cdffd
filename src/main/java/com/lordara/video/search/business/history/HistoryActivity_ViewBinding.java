/*
 * Fills the nine HistoryActivity view fields by id from the given root view and clears them all
 * again on unbind. Each lookup fails if the id is absent, and the typed lookups also fail if the
 * view has the wrong class. The constructor therefore has to run after the layout has been
 * inflated. unbind works only once; a second call throws.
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

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity activity;

  public HistoryActivity_ViewBinding(HistoryActivity activity, View source) {
    this.activity = activity;
      // The field string only names the field in the error raised when the view is missing or of
      // the wrong type.
      activity.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvConstraintLayout.class);
      activity.mNavigationLayout = Utils.findRequiredViewAsType(source, R.id.history_navigation_layout, "field 'mNavigationLayout'", SideNavigationLayout.class);
      activity.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.history_title_txt, "field 'mTitleTxt'", TextView.class);
      activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
      // mEmptyView and mLoadingView are plain Views, so only their presence is checked.
      activity.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
      activity.mEmptyTitleTxt = Utils.findRequiredViewAsType(source, R.id.empty2_title, "field 'mEmptyTitleTxt'", TextView.class);
      activity.mEmptyMsgTxt = Utils.findRequiredViewAsType(source, R.id.empty2_msg, "field 'mEmptyMsgTxt'", TextView.class);
      activity.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
      activity.mNotificationImg = Utils.findRequiredViewAsType(source, R.id.history_notification_img, "field 'mNotificationImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above instead of nulling the
    // fields a second time.
    activity = null;
    // After this, any code on the activity that still reads these fields gets null.
    target.mParentView = null;
    target.mNavigationLayout = null;
    target.mTitleTxt = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyTitleTxt = null;
    target.mEmptyMsgTxt = null;
    target.mLoadingView = null;
    target.mNotificationImg = null;
  }
}
