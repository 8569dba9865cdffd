/*
 * Assigns GoldVipDialog's three annotated view fields from the source view by id, throwing if any
 * required view is missing or has another type. unbind clears those fields and the stored target;
 * a second call throws IllegalStateException.
 */
package com.lordara.video.search.business.vip.goldvip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.ScanningQRCodeView;

public class GoldVipDialog_ViewBinding implements Unbinder {
  private GoldVipDialog target;

  public GoldVipDialog_ViewBinding(GoldVipDialog target, View source) {
    this.target = target;

    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.gold_vip_qrcode_img, "field 'mQrCode'", ImageView.class);
    target.mScanningQRCodeView = Utils.findRequiredViewAsType(source, R.id.gold_vip_scanning_qr_code, "field 'mScanningQRCodeView'", ScanningQRCodeView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.gold_vip_loading, "field 'mLoading'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    GoldVipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCode = null;
    target.mScanningQRCodeView = null;
    target.mLoading = null;
  }
}
