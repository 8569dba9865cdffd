/*
 * Binds all thirteen of LoginDialog's @BindView fields from a source view and clears them on
 * unbind. The typed lookups throw if an id is missing or the view has another class. mLoadingView
 * uses the untyped lookup because the field is a plain View.
 */
package com.lordara.video.search.business.vip.buy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class LoginDialog_ViewBinding implements Unbinder {
    private LoginDialog target;

    public LoginDialog_ViewBinding(LoginDialog target, View source) {
        this.target = target;
        // The container that onCreate empties and then fills with the phone and QR login views.
        target.tvConstraintLayout = Utils.findRequiredViewAsType(source, R.id.login_kind, "field 'tvConstraintLayout'", TvConstraintLayout.class);
        // The two method buttons whose focus and click handlers switch the visible login view.
        target.imageViewWechatButton = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'imageViewWechatButton'", ImageView.class);
        target.imageViewPhoneButton = Utils.findRequiredViewAsType(source, R.id.phone, "field 'imageViewPhoneButton'", ImageView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.login_loading_view, "field 'mLoadingView'");

        // The four labels that LoginDialog recolors: tv1 and tv2 are highlighted while the QR view
        // is active, and tv3 and tv4 while the phone view is active.
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.login_tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.login_tv2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.login_tv3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.login_tv4, "field 'tv4'", TextView.class);
        // The view that hands its focus on to the phone button.
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'ivTag'", ImageView.class);

        target.mQrcodeImg = Utils.findRequiredViewAsType(source, R.id.iv_login_qr, "field 'mQrcodeImg'", ImageView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.login_tips, "field 'mTipsView'", ImageView.class);
        // Made visible only on channels containing "TOUCH", where it triggers onBackPressed.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.login_btn_back, "field 'ivBack'", ImageView.class);
        target.mScanningQRCodeView = Utils.findRequiredViewAsType(source, R.id.login_qrcode_scanning, "field 'mScanningQRCodeView'", ScanningQRCodeView.class);

    }

    @Override
    public void unbind() {
        LoginDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is set to null first, so a second unbind hits the IllegalStateException above
        // rather than clearing the fields again.
        this.target = null;
        target.tvConstraintLayout = null;
        target.imageViewWechatButton = null;
        target.imageViewPhoneButton = null;
        target.mLoadingView = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.ivTag = null;
        target.mQrcodeImg = null;
        target.mTipsView = null;
        target.ivBack = null;
        target.mScanningQRCodeView = null;
    }
}
