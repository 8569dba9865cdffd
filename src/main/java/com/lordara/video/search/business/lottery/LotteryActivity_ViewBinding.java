/*
 * Connects LotteryActivity to its layout: the constructor looks up each view by id, casts it into
 * the activity's fields and attaches click listeners that forward to the activity's handlers.
 * unbind reverses this, clearing the activity's view fields first and then the listeners. The four
 * clickable views are kept in fields of their own so their listeners can still be removed after
 * the activity's references are gone.
 */
package com.lordara.video.search.business.lottery;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.lottery.view.LotteryView;

public class LotteryActivity_ViewBinding implements Unbinder {
  private LotteryActivity target;

  private View myPrizeView;

  private View startView;

  private View ruleView;

  private View getWacoinView;

  /**
   * A missing view or a wrong type in source fails here, and the quoted description names the
   * field or method in the error.
   */
  public LotteryActivity_ViewBinding(final LotteryActivity target, View source) {
    this.target = target;

    View view;
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.lottery_bg, "field 'mBackgroundView'", ImageView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.lottery_user_name, "field 'mUserNameView'", TextView.class);
    target.mWaCoinView = Utils.findRequiredViewAsType(source, R.id.lottery_wacoin, "field 'mWaCoinView'", TextView.class);
    target.mCouponView = Utils.findRequiredViewAsType(source, R.id.lottery_coupon, "field 'mCouponView'", TextView.class);
    target.mMsgView = Utils.findRequiredViewAsType(source, R.id.lottery_msg, "field 'mMsgView'", TextView.class);
    target.mLotteryView = Utils.findRequiredViewAsType(source, R.id.lottery_view, "field 'mLotteryView'", LotteryView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    // This view is both the mPrizeView field and a click target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.lottery_my_prize, "field 'mPrizeView' and method 'onMyPrizeClick'");
    target.mPrizeView = Utils.castView(view, R.id.lottery_my_prize, "field 'mPrizeView'", Button.class);
    myPrizeView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // handled the current one, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyPrizeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mStartView' and method 'onStartClick'");
    target.mStartView = Utils.castView(view, R.id.btn_start, "field 'mStartView'", Button.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick(v);
      }
    });
    // The rule and earn-coins buttons have no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.lottery_rule, "method 'onRuleClick'");
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRuleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_wacoin, "method 'onGetWacoinClick'");
    getWacoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetWacoinClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LotteryActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundView = null;
    target.mUserNameView = null;
    target.mWaCoinView = null;
    target.mCouponView = null;
    target.mMsgView = null;
    target.mLotteryView = null;
    target.mLoadingView = null;
    target.mPrizeView = null;
    target.mStartView = null;

    // Removing the listeners stops the views from holding the activity through the forwarding
    // callbacks.
    myPrizeView.setOnClickListener(null);
    myPrizeView = null;
    startView.setOnClickListener(null);
    startView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    getWacoinView.setOnClickListener(null);
    getWacoinView = null;
  }
}
