/*
 * Binds SplashBaseActivity's five @BindView fields to the views with matching ids in the given
 * source view, and clears them again on unbind.
 */
package com.lordara.video.search.business.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class SplashBaseActivity_ViewBinding implements Unbinder {
  private SplashBaseActivity target;

  public SplashBaseActivity_ViewBinding(SplashBaseActivity target, View source) {
    this.target = target;

    // mLoadingView and mDangBeiLogoImg are looked up as plain Views, and the others are cast to
    // their declared types; any missing id throws.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mADView = Utils.findRequiredViewAsType(source, R.id.splash_ad_span, "field 'mADView'", ADView.class);
    target.mDangBeiLogoImg = Utils.findRequiredView(source, R.id.splash_logo_img, "field 'mDangBeiLogoImg'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.splash_root, "field 'mRootView'", TvConstraintLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.splash_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashBaseActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mADView = null;
    target.mDangBeiLogoImg = null;
    target.mRootView = null;
    target.ivBg = null;
  }
}
