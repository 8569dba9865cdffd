/*
 * Wires CustomTagDialog's two buttons. The constructor finds button_ok and button_skip in source
 * and gives each one a debouncing click listener that calls onOkClick or onSkipClick. unbind
 * detaches both listeners, drops the references, and throws if it is called a second time.
 */
package com.lordara.video.search.business.main.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CustomTagDialog_ViewBinding implements Unbinder {
  private CustomTagDialog target;

  private View okButton;

  private View skipButton;

  public CustomTagDialog_ViewBinding(final CustomTagDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the handler method in its message.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onOkClick'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOkClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_skip, "method 'onSkipClick'");
    skipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CustomTagDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okButton.setOnClickListener(null);
    okButton = null;
    skipButton.setOnClickListener(null);
    skipButton = null;
  }
}
