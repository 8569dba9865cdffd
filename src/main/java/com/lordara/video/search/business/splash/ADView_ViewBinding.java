/*
 * Binds ADView's six @BindView fields to the views with matching ids in the given source view, and
 * clears them again on unbind.
 */
package com.lordara.video.search.business.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.view.QrCodeView;

public class ADView_ViewBinding implements Unbinder {
  private ADView target;

  /**
   * Each lookup throws if the id is missing or the view has another type; the message names the
   * field.
   */
  public ADView_ViewBinding(ADView target, View source) {
    this.target = target;

    target.mDelayNumberImg = Utils.findRequiredViewAsType(source, R.id.splash_ad_delay_number_img, "field 'mDelayNumberImg'", ImageView.class);
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.splash_ad_main_img, "field 'mAdImg'", ImageView.class);
    target.mPlayBtnSpan = Utils.findRequiredViewAsType(source, R.id.splash_play_span, "field 'mPlayBtnSpan'", ViewGroup.class);
    target.mOKBtnBgImg = Utils.findRequiredViewAsType(source, R.id.splash_play_ok_bg_img, "field 'mOKBtnBgImg'", ImageView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.splash_play_ok_btn, "field 'mPlayBtn'", Button.class);
    target.mQrCodeView = Utils.findRequiredViewAsType(source, R.id.qr_view, "field 'mQrCodeView'", QrCodeView.class);
  }

  @Override
  public void unbind() {
    ADView target = this.target;
    // unbind may run only once; the second call throws because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelayNumberImg = null;
    target.mAdImg = null;
    target.mPlayBtnSpan = null;
    target.mOKBtnBgImg = null;
    target.mPlayBtn = null;
    target.mQrCodeView = null;
  }
}
