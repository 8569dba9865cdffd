/*
 * Looks up the title, tip and recycler views of an AppRcmdSlotView by id, failing if any is
 * missing. unbind clears them and may run only once.
 */
package com.lordara.video.search.dlayout.slotview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;

public class AppRcmdSlotView_ViewBinding implements Unbinder {
  private AppRcmdSlotView target;

  @UiThread
  public AppRcmdSlotView_ViewBinding(AppRcmdSlotView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or has the wrong type, so a bad layout
    // fails at construction.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTipView'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FocusAtFrontRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppRcmdSlotView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTipView = null;
    target.mRecyclerView = null;
  }
}
