/*
 * Binds FilterActivity's annotated view fields to views looked up by id in the source view, and
 * clears them again on unbind. Each lookup is required, so a missing view or a wrong type makes
 * the constructor fail before the activity uses the fields.
 */
package com.lordara.video.search.business.filter;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.filter.view.FilterView;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  /**
   * Every field is assigned here, before initData reads any of them. Views that are used only
   * through the View type are looked up without a type cast.
   */
  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvConstraintLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.filter_title_txt, "field 'mTitleView'", TextView.class);
    target.mTagSelectedView = Utils.findRequiredViewAsType(source, R.id.filter_tag_selected_txt, "field 'mTagSelectedView'", TextView.class);
    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.filter_filter_view, "field 'mFilterView'", FilterView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mNotificationView = Utils.findRequiredView(source, R.id.filter_notification_img, "field 'mNotificationView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyTitle =  Utils.findRequiredViewAsType(source, R.id.empty2_title, "field 'mEmptyTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind call throws, because the first call has already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;
    target.mParentView = null;
    target.mTitleView = null;
    target.mTagSelectedView = null;
    target.mFilterView = null;
    target.mRecyclerView = null;
    target.mNotificationView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mEmptyTitle = null;
  }
}
