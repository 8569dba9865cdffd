/*
 * Binds a PayExitDialog to its layout through ButterKnife. It stores the image view in the
 * dialog's field and hooks both buttons to the dialog's click handlers and to one shared focus
 * handler. The two button views are kept here only so unbind can remove those listeners. unbind
 * may run once and throws if called again.
 */
package com.lordara.video.search.business.vip.buy;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class PayExitDialog_ViewBinding implements Unbinder {
  private PayExitDialog target;

  private View viewUse;

  private View viewCancel;

  public PayExitDialog_ViewBinding(final PayExitDialog target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    // The use button is looked up only for its listeners, so no dialog field receives it.
    view = Utils.findRequiredView(source, R.id.btn_use, "method 'onUseClick' and method 'onFocusChanged'");
    viewUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUseClick(v);
      }
    });
    // Both buttons forward focus changes to the same onFocusChanged method.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick' and method 'onFocusChanged'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    PayExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind throw.
    this.target = null;

    target.mImageView = null;

    viewUse.setOnClickListener(null);
    viewUse.setOnFocusChangeListener(null);
    viewUse = null;
    viewCancel.setOnClickListener(null);
    viewCancel.setOnFocusChangeListener(null);
    viewCancel = null;
  }
}
