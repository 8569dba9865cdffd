/*
 * Connects AboutFragment's five annotated fields to views in the given root view and routes clicks
 * on the update row to onCheckUpdateClick through a debouncing listener. unbind clears those
 * fields and the listener, and a second call throws.
 */
package com.lordara.video.search.business.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View updateSpanView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.history_about_version_txt, "field 'mVersionTxt'", TextView.class);
    target.mStatusTxt = Utils.findRequiredViewAsType(source, R.id.history_about_status_txt, "field 'mStatusTxt'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.history_about_loading, "field 'mLoadingView'");
    target.mRightArrowImg = Utils.findRequiredViewAsType(source, R.id.history_about_right_arrow_img, "field 'mRightArrowImg'", ImageView.class);
    target.mTvVersionFlavor = Utils.findRequiredViewAsType(source, R.id.history_version_txt, "field 'mTvVersionFlavor'", TextView.class);
    View view;
    // The update row has no field on the fragment; it is looked up only for its click handler and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.history_about_update_span, "method 'onCheckUpdateClick'");
    updateSpanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCheckUpdateClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // Nulling target before the fields makes any repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTxt = null;
    target.mStatusTxt = null;
    target.mLoadingView = null;
    target.mRightArrowImg = null;
    target.mTvVersionFlavor = null;

    // Removing the listener drops its captured reference to the fragment.
    updateSpanView.setOnClickListener(null);
    updateSpanView = null;
  }
}
