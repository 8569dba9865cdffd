/*
 * Fills the background image and cover-flow fields of CoverFlowScreenView from the inflated layout
 * and clears them again on unbind. Each lookup fails if the id is missing or the view has the
 * wrong type, and a second unbind throws because target has already been set to null.
 */
package com.lordara.video.search.business.subject.coverflow;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CoverFlowScreenView_ViewBinding implements Unbinder {
  private CoverFlowScreenView target;

  public CoverFlowScreenView_ViewBinding(CoverFlowScreenView target, View source) {
    this.target = target;

    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.cview_subject_screen_cover_flow_bg_img, "field 'mBgImg'", ImageView.class);
    target.mCoverFlowView = Utils.findRequiredViewAsType(source, R.id.cview_subject_screen_cover_flow_view, "field 'mCoverFlowView'", CoverFlowView.class);
  }

  @Override
  public void unbind() {
    CoverFlowScreenView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgImg = null;
    target.mCoverFlowView = null;
  }
}
