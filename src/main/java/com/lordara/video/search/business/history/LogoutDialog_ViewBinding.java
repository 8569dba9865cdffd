/*
 * Attaches click handlers to the dialog's two buttons by id. The left button calls onOkClick and
 * the right button calls onCancelClick, each through a debouncing listener that drops rapid repeat
 * clicks. The views are kept so unbind() can detach the listeners and release them, and a second
 * unbind() throws.
 */
package com.lordara.video.search.business.history;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class LogoutDialog_ViewBinding implements Unbinder {
  private LogoutDialog target;

  private View leftBtn;

  private View rightBtn;

  public LogoutDialog_ViewBinding(final LogoutDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'onOkClick'");
    leftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "method 'onCancelClick'");
    rightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Listeners are removed so the buttons no longer hold a reference to the dialog.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    leftBtn.setOnClickListener(null);
    leftBtn = null;
    rightBtn.setOnClickListener(null);
    rightBtn = null;
  }
}
