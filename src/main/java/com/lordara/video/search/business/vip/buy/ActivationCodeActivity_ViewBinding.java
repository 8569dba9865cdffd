/*
 * Connects ActivationCodeActivity to its layout. The constructor looks up each view by id and
 * stores it in the matching activity field. It also gives the two buttons click listeners that
 * call onCertainButtonClick and onCancelButtonClick. unbind reverses this by nulling the fields
 * and detaching the listeners, and works only once.
 */
package com.lordara.video.search.business.vip.buy;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class ActivationCodeActivity_ViewBinding implements Unbinder {
  private ActivationCodeActivity target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View certainView;

  private View cancelView;

  public ActivationCodeActivity_ViewBinding(final ActivationCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.active_certain, "field 'mbtnCertain' and method 'onCertainButtonClick'");
    target.mbtnCertain = Utils.castView(view, R.id.active_certain, "field 'mbtnCertain'", Button.class);
    certainView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one is handled,
    // limiting repeated activation requests from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCertainButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.active_cancel, "field 'mbtnCancel' and method 'onCancelButtonClick'");
    target.mbtnCancel = Utils.castView(view, R.id.active_cancel, "field 'mbtnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClick();
      }
    });
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so the layout must contain each of these views.
    target.mediInput = Utils.findRequiredViewAsType(source, R.id.active_input, "field 'mediInput'", EditText.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_active_head, "field 'mIvHead'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_active_isvip, "field 'mIvVip'", ImageView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_active_isvip, "field 'mTvVip'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code_image, "field 'ivQrCode'", ImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.active_loading_qrcode, "field 'loadView'", TvFrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivationCodeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mbtnCertain = null;
    target.mbtnCancel = null;
    target.mediInput = null;
    target.mIvHead = null;
    target.mIvVip = null;
    target.mTvVip = null;
    target.ivQrCode = null;
    target.loadView = null;

    certainView.setOnClickListener(null);
    certainView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
