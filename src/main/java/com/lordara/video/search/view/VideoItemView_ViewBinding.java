/*
 * Binds the five image and text fields of a VideoItemView to the views with matching ids under a
 * source view, and clears them again on unbind. Construction does all the lookups, and unbind may
 * run only once.
 */
package com.lordara.video.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class VideoItemView_ViewBinding implements Unbinder {
  private VideoItemView target;

  public VideoItemView_ViewBinding(VideoItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the quoted field in its message.
    target.mPicImg = Utils.findRequiredViewAsType(source, R.id.video_item_img, "field 'mPicImg'", ImageView.class);
    target.mTagImg = Utils.findRequiredViewAsType(source, R.id.video_item_tag_img, "field 'mTagImg'", ImageView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.video_item_tip_mask, "field 'mMaskView'");
    target.mTipTxt = Utils.findRequiredViewAsType(source, R.id.video_item_tip_txt, "field 'mTipTxt'", TextView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_item_title_txt, "field 'mTitleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoItemView target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so the check above fails on any later call.
    this.target = null;

    target.mPicImg = null;
    target.mTagImg = null;
    target.mMaskView = null;
    target.mTipTxt = null;
    target.mTitleTxt = null;
  }
}
