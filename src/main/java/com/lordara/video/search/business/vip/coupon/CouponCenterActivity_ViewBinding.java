/*
 * Assigns the coupon-center container and empty view from the inflated layout to the activity's
 * fields. unbind clears both once and keeps no reference to the activity.
 */
package com.lordara.video.search.business.vip.coupon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.vip.buy.PayTicketContainerView;

public class CouponCenterActivity_ViewBinding implements Unbinder {
  private CouponCenterActivity target;

  public CouponCenterActivity_ViewBinding(CouponCenterActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here, with the field name in the message.
    target.mTicketContainerView = Utils.findRequiredViewAsType(source, R.id.pay_ticket_container, "field 'mTicketContainerView'", PayTicketContainerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    CouponCenterActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTicketContainerView = null;
    target.mEmptyView = null;
  }
}
