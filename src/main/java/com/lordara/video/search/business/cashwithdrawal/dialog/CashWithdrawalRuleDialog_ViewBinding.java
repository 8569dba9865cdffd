/*
 * Looks up the rule dialog's image view and loading container by id in the inflated view and
 * assigns them to its fields, and unbind sets both back to null. No click listeners are bound, so
 * unbind only clears the fields. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CashWithdrawalRuleDialog_ViewBinding implements Unbinder {
  private CashWithdrawalRuleDialog target;

  public CashWithdrawalRuleDialog_ViewBinding(CashWithdrawalRuleDialog target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.dialog_cash_withdrawal_rule, "field 'mImageView'", ImageView.class);
    target.mLoadingRootView = Utils.findRequiredViewAsType(source, R.id.dialog_cash_withdrawal_loading, "field 'mLoadingRootView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CashWithdrawalRuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mLoadingRootView = null;
  }
}
