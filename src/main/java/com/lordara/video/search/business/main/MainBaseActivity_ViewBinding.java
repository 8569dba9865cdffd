/*
 * Binds eight views of MainBaseActivity's layout to its fields, including the container, clock
 * text, pager, background image, top bar and navigation layout, and nulls them all on unbind.
 * Every lookup is required, so a layout missing any of these ids fails as soon as binding runs.
 * Typed lookups also throw when the view found is not the declared class.
 */
package com.lordara.video.search.business.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.main.nav.NavigationLayout;
import com.lordara.video.search.business.main.top.TopBar;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class MainBaseActivity_ViewBinding implements Unbinder {
  private MainBaseActivity target;

  public MainBaseActivity_ViewBinding(MainBaseActivity target, View source) {
    this.target = target;

    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainerLayout'", TvFrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.clock_view, "field 'tvTime'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.ivMainBg = Utils.findRequiredViewAsType(source, R.id.iv_main_bg, "field 'ivMainBg'", ImageView.class);
    // Bound as a plain View, so no type check applies to the status bar layout.
    target.mStatusBarLayout = Utils.findRequiredView(source, R.id.status_bar_layout, "field 'mStatusBarLayout'");
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mNavigationLayout = Utils.findRequiredViewAsType(source, R.id.navigation_layout, "field 'mNavigationLayout'", NavigationLayout.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.record_number, "field 'ivTop'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainBaseActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLayout = null;
    target.tvTime = null;
    target.mViewPager = null;
    target.ivMainBg = null;
    target.mStatusBarLayout = null;
    target.mTopBar = null;
    target.mNavigationLayout = null;
    target.ivTop = null;
  }
}
