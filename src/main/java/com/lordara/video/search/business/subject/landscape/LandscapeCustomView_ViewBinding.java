/*
 * Fills the view fields of a LandscapeCustomView from an inflated layout and clears them again.
 * The constructor looks up each id under source and casts the view to the field's type. unbind
 * drops the target and nulls those same fields, and it may be called only once.
 */
package com.lordara.video.search.business.subject.landscape;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.subject.SubjectRatingView;

public class LandscapeCustomView_ViewBinding implements Unbinder {
  private LandscapeCustomView target;

  public LandscapeCustomView_ViewBinding(LandscapeCustomView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.cview_subject_screen_custom_bg_img, "field 'mBgImg'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mSubjectTitleTxt = Utils.findRequiredViewAsType(source, R.id.cview_subject_screen_custom_title_txt, "field 'mSubjectTitleTxt'", TextView.class);
    target.mVideoTitleTxt = Utils.findRequiredViewAsType(source, R.id.cview_subject_screen_custom_video_title_txt, "field 'mVideoTitleTxt'", TextView.class);
    target.mRatingView = Utils.findRequiredViewAsType(source, R.id.cview_subject_screen_custom_rating_view, "field 'mRatingView'", SubjectRatingView.class);
    target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.cview_subject_screen_custom_desc_txt, "field 'mDescTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LandscapeCustomView target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgImg = null;
    target.mRecyclerView = null;
    target.mSubjectTitleTxt = null;
    target.mVideoTitleTxt = null;
    target.mRatingView = null;
    target.mDescTxt = null;
  }
}
