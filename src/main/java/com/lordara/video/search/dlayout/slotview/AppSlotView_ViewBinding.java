/*
 * Fills AppSlotView's view fields by looking each one up by id in the given source view, and
 * clears them again on unbind. A missing id, or a view of the wrong type, makes the lookup fail
 * with the field's name in the message.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.CircleGradientProgressView;

public class AppSlotView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as cleared.
   */
  private AppSlotView target;

  public AppSlotView_ViewBinding(AppSlotView target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImg'", ImageView.class);
    target.mShadeView = Utils.findRequiredViewAsType(source, R.id.image_shade, "field 'mShadeView'", ImageView.class);
    target.mTagImg = Utils.findRequiredViewAsType(source, R.id.image_tag, "field 'mTagImg'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // mDownInfo and mProgressInfo are plain Views, so no type check is made for them.
    target.mDownInfo = Utils.findRequiredView(source, R.id.down_info, "field 'mDownInfo'");
    target.mDownProgress = Utils.findRequiredViewAsType(source, R.id.down_progress, "field 'mDownProgress'", CircleGradientProgressView.class);
    target.mProgressInfo = Utils.findRequiredView(source, R.id.progress_info, "field 'mProgressInfo'");
    target.mProgressTxt = Utils.findRequiredViewAsType(source, R.id.progress_txt, "field 'mProgressTxt'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.down_error, "field 'mErrorView'", ImageView.class);
    target.mStatusTxt = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    AppSlotView target = this.target;
    // Only one unbind per binding is allowed; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mShadeView = null;
    target.mTagImg = null;
    target.mTitleView = null;
    target.mDownInfo = null;
    target.mDownProgress = null;
    target.mProgressInfo = null;
    target.mProgressTxt = null;
    target.mErrorView = null;
    target.mStatusTxt = null;
  }
}
