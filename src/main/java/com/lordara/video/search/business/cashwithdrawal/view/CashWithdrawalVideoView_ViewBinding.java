/*
 * Looks up the four child views of CashWithdrawalVideoView by resource id and assigns them to its
 * fields, then nulls them again in unbind.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CashWithdrawalVideoView_ViewBinding implements Unbinder {
  private CashWithdrawalVideoView target;

  public CashWithdrawalVideoView_ViewBinding(CashWithdrawalVideoView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view has another type, so the layout must contain all four ids with matching types.
    target.mButton = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_video_button, "field 'mButton'", Button.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_video_gold_line, "field 'mImageView'", ImageView.class);
    target.mGoldText = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_video_gold_text, "field 'mGoldText'", TextView.class);
    target.mMoneyText = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_video_money, "field 'mMoneyText'", TextView.class);
  }

  @Override
  public void unbind() {
    CashWithdrawalVideoView target = this.target;
    // A second unbind throws. After unbinding, mImageView is null, which
    // CashWithdrawalVideoView.setVisibility checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mImageView = null;
    target.mGoldText = null;
    target.mMoneyText = null;
  }
}
