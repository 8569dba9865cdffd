/*
 * Connects RenewManagerActivity's annotated fields and handlers to the views of a layout. The
 * constructor looks up each id in source, casts the view to the field's type and assigns it to the
 * activity. It also attaches focus and click listeners that forward to the matching activity
 * methods, and keeps the views that received listeners in its own fields. unbind may run once: it
 * clears the activity's view fields, detaches those listeners and drops the kept views, and a
 * second call throws IllegalStateException.
 */
package com.lordara.video.search.business.vip.buy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.ScanningQRCodeView;

public class RenewManagerActivity_ViewBinding implements Unbinder {
  private RenewManagerActivity target;

  private View buttonManagerView;

  private View buttonInfoView;

  private View lotteryButtonView;

  private View infoRootView;

  /**
   * findRequiredView throws when an id is missing from source, and the description string names
   * the affected field and methods in that error.
   */
  public RenewManagerActivity_ViewBinding(final RenewManagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.renew_button_manager, "field 'mButtonManager' and method 'onManagerFocusChange'");
    target.mButtonManager = Utils.castView(view, R.id.renew_button_manager, "field 'mButtonManager'", Button.class);
    // Kept so unbind can detach this listener after the activity's field has been cleared.
    buttonManagerView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onManagerFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_button_info, "field 'mButtonInfo' and method 'onInfoFocusChange'");
    target.mButtonInfo = Utils.castView(view, R.id.renew_button_info, "field 'mButtonInfo'", Button.class);
    buttonInfoView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onInfoFocusChange(p0, p1);
      }
    });
    target.mManagerRoot = Utils.findRequiredView(source, R.id.renew_manager_root, "field 'mManagerRoot'");
    target.mManagerQrCode = Utils.findRequiredViewAsType(source, R.id.renew_manager_rq_code, "field 'mManagerQrCode'", ImageView.class);
    target.mManagerTipInfo = Utils.findRequiredViewAsType(source, R.id.renew_manager_tip_info, "field 'mManagerTipInfo'", TextView.class);
    target.mManagerScanning = Utils.findRequiredViewAsType(source, R.id.renew_manager_scanning_qr_code, "field 'mManagerScanning'", ScanningQRCodeView.class);
    view = Utils.findRequiredView(source, R.id.renew_manager_lottery_button, "field 'mLotteryButton', method 'onLotteryButtonClick', and method 'onLotteryButtonFocusChange'");
    target.mLotteryButton = Utils.castView(view, R.id.renew_manager_lottery_button, "field 'mLotteryButton'", Button.class);
    lotteryButtonView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so rapid presses do not start LotteryActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLotteryButtonClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onLotteryButtonFocusChange(p0, p1);
      }
    });
    target.mLotteryProgressBar = Utils.findRequiredViewAsType(source, R.id.renew_manager_lottery_progress_bar, "field 'mLotteryProgressBar'", ProgressBar.class);
    target.mLotteryIconView = Utils.findRequiredView(source, R.id.renew_manager_lottery_icon, "field 'mLotteryIconView'");
    target.mLotteryTimeTextView = Utils.findRequiredViewAsType(source, R.id.renew_manager_lottery_time, "field 'mLotteryTimeTextView'", TextView.class);
    target.mLotteryTipView = Utils.findRequiredView(source, R.id.renew_manager_lottery_tip, "field 'mLotteryTipView'");
    // The info root is kept as a plain View because it only needs the focus listener, which keeps
    // the info button selected.
    view = Utils.findRequiredView(source, R.id.renew_info_root, "field 'mInfoRoot' and method 'onScrollViewFocusChange'");
    target.mInfoRoot = view;
    infoRootView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onScrollViewFocusChange(p0, p1);
      }
    });
    target.mInfoImage = Utils.findRequiredViewAsType(source, R.id.renew_info_image, "field 'mInfoImage'", ImageView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.renew_loading, "field 'mLoading'");
  }

  @Override
  public void unbind() {
    RenewManagerActivity target = this.target;
    // Clearing target first makes a second unbind fail here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonManager = null;
    target.mButtonInfo = null;
    target.mManagerRoot = null;
    target.mManagerQrCode = null;
    target.mManagerTipInfo = null;
    target.mManagerScanning = null;
    target.mLotteryButton = null;
    target.mLotteryProgressBar = null;
    target.mLotteryIconView = null;
    target.mLotteryTimeTextView = null;
    target.mLotteryTipView = null;
    target.mInfoRoot = null;
    target.mInfoImage = null;
    target.mLoading = null;

    // Listeners are removed through the kept views because the activity's fields were nulled
    // above; otherwise the views would keep forwarding to the activity.
    buttonManagerView.setOnFocusChangeListener(null);
    buttonManagerView = null;
    buttonInfoView.setOnFocusChangeListener(null);
    buttonInfoView = null;
    lotteryButtonView.setOnClickListener(null);
    lotteryButtonView.setOnFocusChangeListener(null);
    lotteryButtonView = null;
    infoRootView.setOnFocusChangeListener(null);
    infoRootView = null;
  }
}
