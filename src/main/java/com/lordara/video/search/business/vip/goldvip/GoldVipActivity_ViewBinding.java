/*
 * Assigns GoldVipActivity's annotated fields from views found by id in the source view, and routes
 * the button's clicks to onClick. Each required lookup throws when its id is missing or the view
 * has another type, so the layout must keep these ids. unbind reverses all of this once.
 */
package com.lordara.video.search.business.vip.goldvip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class GoldVipActivity_ViewBinding implements Unbinder {
  private GoldVipActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View buttonView;

  public GoldVipActivity_ViewBinding(final GoldVipActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.test, "field 'root'", ViewGroup.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.gold_vip_bg, "field 'mBg'", ImageView.class);
    // One lookup serves both the field and the click binding, so the view is cast separately
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.gold_vip_button, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.gold_vip_button, "field 'mButton'", Button.class);
    buttonView = view;
    // The debouncing listener drops a click that follows another before it re-enables itself on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDate = Utils.findRequiredViewAsType(source, R.id.gold_vip_date, "field 'mDate'", TextView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.gold_vip_month, "field 'mMonth'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gold_vip_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.gold_vip_loading, "field 'mLoading'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    GoldVipActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.mBg = null;
    target.mButton = null;
    target.mDate = null;
    target.mMonth = null;
    target.mRecyclerView = null;
    target.mLoading = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
