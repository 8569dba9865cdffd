/*
 * Connects ActorActivity's views from the inflated layout, failing fast when a required id is
 * missing or of the wrong type, and routes taps on the full-intro button to onDescAllBtnClick.
 * unbind clears every field and the listener; calling it a second time throws.
 */
package com.lordara.video.search.business.actor;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class ActorActivity_ViewBinding implements Unbinder {
  private ActorActivity target;

  private View descAllBtnView;

  public ActorActivity_ViewBinding(ActorActivity target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvRelativeLayout.class);
    target.mThumbImg = Utils.findRequiredViewAsType(source, R.id.actor_thumb_img, "field 'mThumbImg'", ImageView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.actor_name_txt, "field 'mNameTxt'", TextView.class);
    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.actor_info_txt, "field 'mInfoTxt'", TextView.class);
    target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.actor_desc_txt, "field 'mDescTxt'", TextView.class);
    // The button is both a field and a click target, so the raw view is found once, cast for the
    // field and kept in descAllBtnView for unbind.
    View view = Utils.findRequiredView(source, R.id.actor_desc_all_btn, "field 'mDescAllBtn' and method 'onDescAllBtnClick'");
    target.mDescAllBtn = Utils.castView(view, R.id.actor_desc_all_btn, "field 'mDescAllBtn'", TextView.class);
    descAllBtnView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so
    // quick repeats do not open several dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDescAllBtnClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.actor_videos_recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    ActorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mThumbImg = null;
    target.mNameTxt = null;
    target.mInfoTxt = null;
    target.mDescTxt = null;
    target.mDescAllBtn = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;

    // Removing the listener drops the view's reference to the activity held through target.
    descAllBtnView.setOnClickListener(null);
    descAllBtnView = null;
  }
}
