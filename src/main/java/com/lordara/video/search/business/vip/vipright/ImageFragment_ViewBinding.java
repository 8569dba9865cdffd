/*
 * ButterKnife binding for ImageFragment. It finds the two ImageViews by id and stores them in the
 * fragment's fields, and unbind clears those fields and drops the fragment reference.
 */
package com.lordara.video.search.business.vip.vipright;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has a different type, naming the field in the message.
    target.mImageViewFull = Utils.findRequiredViewAsType(source, R.id.fragment_image_full, "field 'mImageViewFull'", ImageView.class);
    target.mImageViewVideoPic = Utils.findRequiredViewAsType(source, R.id.fragment_image_video_pic, "field 'mImageViewVideoPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageFragment target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewFull = null;
    target.mImageViewVideoPic = null;
  }
}
