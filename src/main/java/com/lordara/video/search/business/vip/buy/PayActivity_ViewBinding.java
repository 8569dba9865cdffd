/*
 * Connects a PayActivity to the views of an inflated layout through ButterKnife. The constructor
 * looks up each required view by id, casts it and stores it in a field of the activity. It also
 * attaches click and focus listeners that forward to the activity's handler methods. Views that
 * carry listeners are kept in this binder's own fields so that unbind can detach those listeners
 * later. The constructor needs a layout that holds every listed id. unbind may run only once: it
 * nulls the activity fields, clears the listeners and drops the binder's references.
 */
package com.lordara.video.search.business.vip.buy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected and rejected.
   */
  private PayActivity target;

  /**
   * Kept only so unbind can remove the click listener from the auto-renew manager button; each
   * View field below serves the same purpose for its own view.
   */
  private View viewAutoRenewManager;

  /**
   * The Wechat and Alipay views carry both a click and a focus listener, so unbind clears both on
   * them.
   */
  private View viewWechat;

  private View viewAlipay;

  private View viewDescriptionInfo;

  private View viewDescriptionProtocol;

  private View viewCouponCenter;

  private View viewVipRight;

  /**
   * Builds every binding in one pass. target is final because the anonymous listeners capture it
   * and call back into it. If an id is absent from source, the lookup fails there, and the
   * bindings after it are never made.
   */
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.pay_qrcode_covver, "field 'ivCover'", ImageView.class);
    // This view gets both an activity field and a click handler, so it is found once untyped, then
    // cast, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.pay_auto_renew_manager, "field 'mButtonOrder' and method 'onAutoRenewManagerClick'");
    target.mButtonOrder = Utils.castView(view, R.id.pay_auto_renew_manager, "field 'mButtonOrder'", Button.class);
    viewAutoRenewManager = view;
    // The debouncing listener ignores repeat clicks that arrive before the main loop has run again
    // after the first, so a fast double press calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoRenewManagerClick(v);
      }
    });
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.pay_root, "field 'mRoot'", TvConstraintLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvHead'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.pay_vip, "field 'mIvVip'", ImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.pay_name, "field 'mTvNick'", TextView.class);
    target.mTvMemberTime = Utils.findRequiredViewAsType(source, R.id.pay_membertime, "field 'mTvMemberTime'", TextView.class);
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.pay_bg_img, "field 'mBgImg'", ImageView.class);
    target.mCardContainerView = Utils.findRequiredViewAsType(source, R.id.pay_card_container, "field 'mCardContainerView'", ViewGroup.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.pay_card_container_root, "field 'mScrollView'", TvScrollView.class);
    // Wechat and Alipay share the activity's onClicked and onFocusChange handlers, which must tell
    // the two apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.wechat, "field 'mIvWechat', method 'onClicked', and method 'onFocusChange'");
    target.mIvWechat = Utils.castView(view, R.id.wechat, "field 'mIvWechat'", ImageView.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "field 'mIvAliPay', method 'onClicked', and method 'onFocusChange'");
    target.mIvAliPay = Utils.castView(view, R.id.alipay, "field 'mIvAliPay'", ImageView.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'mTvWechat'", TextView.class);
    target.mTvAliPay = Utils.findRequiredViewAsType(source, R.id.alipay_tv, "field 'mTvAliPay'", TextView.class);
    target.mQrcodeImg = Utils.findRequiredViewAsType(source, R.id.pay_qrcode_img, "field 'mQrcodeImg'", ImageView.class);
    target.mQrcodeTitleTxt = Utils.findRequiredViewAsType(source, R.id.pay_qrcode_title_txt, "field 'mQrcodeTitleTxt'", TextView.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.mLoadingView = Utils.findRequiredView(source, R.id.pay_loading_view, "field 'mLoadingView'");
    target.mScanningQRCodeView = Utils.findRequiredViewAsType(source, R.id.pay_scanning_qr_code, "field 'mScanningQRCodeView'", ScanningQRCodeView.class);
    target.mBtLogin = Utils.findRequiredViewAsType(source, R.id.bg_pay_login_button, "field 'mBtLogin'", Button.class);
    target.mInfoRoot = Utils.findRequiredViewAsType(source, R.id.bg_pay_login_info_root, "field 'mInfoRoot'", TvLinearLayout.class);
    target.mInfoName = Utils.findRequiredViewAsType(source, R.id.bg_pay_login_info_name, "field 'mInfoName'", TextView.class);
    target.mInfoVip = Utils.findRequiredViewAsType(source, R.id.bg_pay_login_info_vip, "field 'mInfoVip'", ImageView.class);
    // The layout must declare this package's PayCouponTipView at this id, or the typed lookup
    // fails.
    target.mPayCouponTipView = Utils.findRequiredViewAsType(source, R.id.pay_coupon_tip, "field 'mPayCouponTipView'", PayCouponTipView.class);
    target.loadQrcode = Utils.findRequiredViewAsType(source, R.id.loading_qrcode, "field 'loadQrcode'", TvFrameLayout.class);
    target.ivTip1 = Utils.findRequiredViewAsType(source, R.id.pay_tip1, "field 'ivTip1'", ImageView.class);
    target.ivTip2 = Utils.findRequiredViewAsType(source, R.id.pay_tip2, "field 'ivTip2'", ImageView.class);
    target.ivTip3 = Utils.findRequiredViewAsType(source, R.id.pay_tip3, "field 'ivTip3'", ImageView.class);
    // The description, protocol, coupon-center and VIP-right views have no activity field; only
    // this binder holds them, for removing their listeners.
    view = Utils.findRequiredView(source, R.id.pay_description_info, "method 'onDescriptionClick'");
    viewDescriptionInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDescriptionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_description_protocol, "method 'onMemberAgreementClick'");
    viewDescriptionProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMemberAgreementClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_coupon_center, "method 'onCouponClick'");
    viewCouponCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCouponClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip_right, "method 'onVipRightClick'");
    viewVipRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onVipRightClick takes no argument, so the clicked view is not passed on.
        target.onVipRightClick();
      }
    });
  }

  /**
   * Reverses the constructor. It first reads and clears target so that a second call throws. Then
   * it nulls every activity field it set and removes each listener it attached.
   */
  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.mButtonOrder = null;
    target.mRoot = null;
    target.mIvHead = null;
    target.mIvVip = null;
    target.mTvNick = null;
    target.mTvMemberTime = null;
    target.mBgImg = null;
    target.mCardContainerView = null;
    target.mScrollView = null;
    target.mIvWechat = null;
    target.mIvAliPay = null;
    target.mTvWechat = null;
    target.mTvAliPay = null;
    target.mQrcodeImg = null;
    target.mQrcodeTitleTxt = null;
    target.mLoadingView = null;
    target.mScanningQRCodeView = null;
    target.mBtLogin = null;
    target.mInfoRoot = null;
    target.mInfoName = null;
    target.mInfoVip = null;
    target.mPayCouponTipView = null;
    target.loadQrcode = null;
    target.ivTip1 = null;
    target.ivTip2 = null;
    target.ivTip3 = null;

    // Listeners are removed as well as references dropped, because the anonymous listeners hold
    // the activity and the views may outlive this binder.
    viewAutoRenewManager.setOnClickListener(null);
    viewAutoRenewManager = null;
    viewWechat.setOnClickListener(null);
    viewWechat.setOnFocusChangeListener(null);
    viewWechat = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay.setOnFocusChangeListener(null);
    viewAlipay = null;
    viewDescriptionInfo.setOnClickListener(null);
    viewDescriptionInfo = null;
    viewDescriptionProtocol.setOnClickListener(null);
    viewDescriptionProtocol = null;
    viewCouponCenter.setOnClickListener(null);
    viewCouponCenter = null;
    viewVipRight.setOnClickListener(null);
    viewVipRight = null;
  }
}
