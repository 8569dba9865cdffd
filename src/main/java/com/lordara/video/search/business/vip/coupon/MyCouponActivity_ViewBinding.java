/*
 * Assigns the five bound views of MyCouponActivity from the inflated layout, checking the types of
 * the root, title and recycler. unbind nulls all five once so the activity's views are not held
 * after teardown.
 */
package com.lordara.video.search.business.vip.coupon;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class MyCouponActivity_ViewBinding implements Unbinder {
  private MyCouponActivity target;

  public MyCouponActivity_ViewBinding(MyCouponActivity target, View source) {
    // The target is kept so unbind can clear its fields later.
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", TvFrameLayout.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.my_coupon_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_coupon_rcy_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    // The empty and loading views are taken as plain View, since the activity only toggles their
    // visibility.
    target.mEmptyView = Utils.findRequiredView(source, R.id.my_coupon_empty_txt, "field 'mEmptyView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    MyCouponActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTitleTxt = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;
  }
}
