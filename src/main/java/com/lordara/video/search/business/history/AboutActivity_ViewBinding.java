/*
 * Connects AboutActivity's annotated fields and click methods to the views of a given root view.
 * The constructor looks up each required view, assigns it to the activity's field, and attaches
 * debouncing click listeners that call onCheckUpdateClick for the update row and goToPolicy for
 * the policy row. unbind reverses this by clearing every field and both listeners, and it may be
 * called only once.
 */
package com.lordara.video.search.business.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these two views.
   */
  private View reTagView;
  private View policyView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.history_about_version_txt, "field 'mVersionTxt'", TextView.class);
    target.mStatusTxt = Utils.findRequiredViewAsType(source, R.id.history_about_status_txt, "field 'mStatusTxt'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.history_about_loading, "field 'mLoadingView'");
    target.mRightArrowImg = Utils.findRequiredViewAsType(source, R.id.history_about_right_arrow_img, "field 'mRightArrowImg'", ImageView.class);
    // One lookup serves both the reTag field and the update click handler; the description names
    // both so a missing view reports every binding that needed it.
    View view = Utils.findRequiredView(source, R.id.history_about_update_span, "field 'reTag' and method 'onCheckUpdateClick'");
    target.reTag = Utils.castView(view, R.id.history_about_update_span, "field 'reTag'", TvRelativeLayout.class);
    reTagView = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so one press
    // triggers at most one update check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCheckUpdateClick(clickedView);
      }
    });
    target.mTvVersionFlavor = Utils.findRequiredViewAsType(source, R.id.history_version_txt, "field 'mTvVersionFlavor'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.history_about_modeltv, "field 'mTvModel'", TextView.class);
    target.mTvMac = Utils.findRequiredViewAsType(source, R.id.history_about_mactv, "field 'mTvMac'", TextView.class);
    target.tvFrameLayout = Utils.findRequiredViewAsType(source, R.id.about_root, "field 'tvFrameLayout'", TvFrameLayout.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'ivRecord'", ImageView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.wechat_tag, "field 'ivQrcode'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.about_phone, "field 'tvPhone'", TextView.class);
    // The policy row has no field on the activity; it is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.history_about_policy, "method 'goToPolicy'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToPolicy(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes a second call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTxt = null;
    target.mStatusTxt = null;
    target.mLoadingView = null;
    target.mRightArrowImg = null;
    target.reTag = null;
    target.mTvVersionFlavor = null;
    target.mTvModel = null;
    target.mTvMac = null;
    target.tvFrameLayout = null;
    target.ivRecord = null;
    target.ivQrcode = null;
    target.tvPhone = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable.
    reTagView.setOnClickListener(null);
    reTagView = null;
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
