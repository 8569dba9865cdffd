/*
 * Fills the four view fields of a QrCodeView from the given source view and clears them again on
 * unbind.
 */
package com.lordara.video.search.business.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.ScanningQRCodeView;

public class QrCodeView_ViewBinding implements Unbinder {
  private QrCodeView target;

  public QrCodeView_ViewBinding(QrCodeView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, and the typed lookups also check the
    // found view's class.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_bar, "field 'mLoadingView'");
    target.mQrcodeImg = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'mQrcodeImg'", ImageView.class);
    target.mTipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipText'", TextView.class);
    target.mScanningQRCodeView = Utils.findRequiredViewAsType(source, R.id.qrcode_scanning, "field 'mScanningQRCodeView'", ScanningQRCodeView.class);
  }

  @Override
  public void unbind() {
    QrCodeView target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mQrcodeImg = null;
    target.mTipText = null;
    target.mScanningQRCodeView = null;
  }
}
