/*
 * Connects LayoutPrevActivity to its layout. The constructor looks up the three views by id in
 * source, assigns them to the activity's fields, and routes clicks on the submit button to
 * onSubmitClick. unbind undoes all of this and may run only once.
 */
package com.lordara.video.search.business.main.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class LayoutPrevActivity_ViewBinding implements Unbinder {
  private LayoutPrevActivity target;

  private View submitButton;

  public LayoutPrevActivity_ViewBinding(final LayoutPrevActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class, naming the field in
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.layout_prev_rcy, "field 'mRecyclerView'", RecyclerView.class);
    target.mChannelTxt = Utils.findRequiredViewAsType(source, R.id.layout_prev_channel_txt, "field 'mChannelTxt'", TextView.class);
    target.mVersionEdt = Utils.findRequiredViewAsType(source, R.id.layout_prev_version_edt, "field 'mVersionEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_prev_submit_btn, "method 'onSubmitClick'");
    submitButton = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onSubmitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LayoutPrevActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mChannelTxt = null;
    target.mVersionEdt = null;

    submitButton.setOnClickListener(null);
    submitButton = null;
  }
}
