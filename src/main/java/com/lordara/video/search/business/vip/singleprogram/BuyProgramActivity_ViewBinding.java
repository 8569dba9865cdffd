/*
 * Connects BuyProgramActivity's view fields and handlers to its layout and detaches them on
 * unbind. The constructor finds each required view and assigns the typed field. It sends the
 * member button's clicks to onVipBtnClicked and both buttons' focus changes to the matching
 * activity handlers. The two button views are kept so unbind can remove those listeners after
 * nulling the activity fields; unbind may run only once.
 */
package com.lordara.video.search.business.vip.singleprogram;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class BuyProgramActivity_ViewBinding implements Unbinder {
    private BuyProgramActivity mTarget;

    /**
     * Held apart from the activity fields because unbind nulls those first and still needs these
     * views to clear their listeners.
     */
    private View mVipBtnView;
    private View mVipCouponBtnView;

    public BuyProgramActivity_ViewBinding(final BuyProgramActivity target, View source) {
        mTarget = target;

        target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.buy_p_img, "field 'mVideoImg'", ImageView.class);
        target.mCopyRightTxt = Utils.findRequiredViewAsType(source, R.id.buy_p_copyright_txt, "field 'mCopyRightTxt'", TextView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.buy_p_title_txt, "field 'mTitleTxt'", TextView.class);
        target.mExpireTxt = Utils.findRequiredViewAsType(source, R.id.buy_p_expire_txt, "field 'mExpireTxt'", TextView.class);
        target.mPriceTxt = Utils.findRequiredViewAsType(source, R.id.buy_p_price_txt, "field 'mPriceTxt'", TextView.class);
        target.mVipPriceTxt = Utils.findRequiredViewAsType(source, R.id.buy_p_price_vip, "field 'mVipPriceTxt'", TextView.class);
        View view;
        // One lookup serves the field and both handlers; the description names all three, so a
        // missing id reports every binding it breaks.
        view = Utils.findRequiredView(source, R.id.buy_p_vip_btn, "field 'mVipBtn', method 'onVipBtnClicked', and method 'onVipButtonFocusChange'");
        target.mVipBtn = Utils.castView(view, R.id.buy_p_vip_btn, "field 'mVipBtn'", TextView.class);
        mVipBtnView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
        // quick double press reaches onVipBtnClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipBtnClicked(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onVipButtonFocusChange(v, hasFocus);
            }
        });
        // The coupon button gets only a focus listener; no click handler is attached to it here.
        view = Utils.findRequiredView(source, R.id.buy_p_vip_coupon_btn, "field 'mVipCouponBtn' and method 'onCouponButtonFocusChange'");
        target.mVipCouponBtn = Utils.castView(view, R.id.buy_p_vip_coupon_btn, "field 'mVipCouponBtn'", TextView.class);
        mVipCouponBtnView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onCouponButtonFocusChange(v, hasFocus);
            }
        });
        target.mQrcodeSpan = Utils.findRequiredView(source, R.id.buy_p_qrcode_span, "field 'mQrcodeSpan'");
        target.mQrcodeImg = Utils.findRequiredViewAsType(source, R.id.buy_p_qrcode_img, "field 'mQrcodeImg'", ImageView.class);
        target.mQrcodePriceTxt = Utils.findRequiredViewAsType(source, R.id.buy_p_qrcode_tip_txt, "field 'mQrcodePriceTxt'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        BuyProgramActivity target = mTarget;
        // Throws on a second call because mTarget is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mVideoImg = null;
        target.mCopyRightTxt = null;
        target.mTitleTxt = null;
        target.mExpireTxt = null;
        target.mPriceTxt = null;
        target.mVipPriceTxt = null;
        target.mVipBtn = null;
        target.mVipCouponBtn = null;
        target.mQrcodeSpan = null;
        target.mQrcodeImg = null;
        target.mQrcodePriceTxt = null;
        target.mLoadingView = null;

        // Clearing the listeners stops these views from keeping the activity reachable through the
        // anonymous listener classes.
        mVipBtnView.setOnClickListener(null);
        mVipBtnView.setOnFocusChangeListener(null);
        mVipBtnView = null;
        mVipCouponBtnView.setOnFocusChangeListener(null);
        mVipCouponBtnView = null;
    }
}
