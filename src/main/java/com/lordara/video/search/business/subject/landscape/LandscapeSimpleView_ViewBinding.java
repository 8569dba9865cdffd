/*
 * Generated binding that assigns a LandscapeSimpleView's background image and recycler view from
 * an inflated layout and nulls both on unbind.
 */
package com.lordara.video.search.business.subject.landscape;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class LandscapeSimpleView_ViewBinding implements Unbinder {
  private LandscapeSimpleView target;

  public LandscapeSimpleView_ViewBinding(LandscapeSimpleView target, View source) {
    this.target = target;

    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.cview_subject_screen_simple_bg_img, "field 'mBgImg'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
  }

  @Override
  public void unbind() {
    LandscapeSimpleView target = this.target;
    // unbind works only once; calling it again throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgImg = null;
    target.mRecyclerView = null;
  }
}
