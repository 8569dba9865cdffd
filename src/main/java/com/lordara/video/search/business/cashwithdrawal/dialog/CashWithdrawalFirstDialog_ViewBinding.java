/*
 * Binds CashWithdrawalFirstDialog's two text fields and its background click handler to views
 * found by id in the inflated source view, and unbind undoes all of it. The findRequired lookups
 * throw if an id is missing from the layout. unbind may be called only once; a second call throws
 * IllegalStateException.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CashWithdrawalFirstDialog_ViewBinding implements Unbinder {
  private CashWithdrawalFirstDialog target;

  /**
   * Kept so that unbind can detach the click listener it attached.
   */
  private View bgView;

  public CashWithdrawalFirstDialog_ViewBinding(final CashWithdrawalFirstDialog target,
      View source) {
    this.target = target;

    View view;
    target.mGold = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_first_gold, "field 'mGold'", TextView.class);
    target.mExchangeRate = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_first_exchange_rate, "field 'mExchangeRate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cash_withdrawal_first_bg, "method 'onClick'");
    bgView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so rapid presses
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CashWithdrawalFirstDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the null check above.
    this.target = null;

    target.mGold = null;
    target.mExchangeRate = null;

    bgView.setOnClickListener(null);
    bgView = null;
  }
}
