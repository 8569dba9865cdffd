/*
 * Wires BaseVideoItemView's five view fields from the inflated tile and clears them again on
 * unbind.
 */
package com.lordara.video.search.view.video.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class BaseVideoItemView_ViewBinding implements Unbinder {
  private BaseVideoItemView target;

  public BaseVideoItemView_ViewBinding(BaseVideoItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for typed lookups, the view has another class,
    // so every tile layout must contain all five ids.
    target.mPicImg = Utils.findRequiredViewAsType(source, R.id.video_item_img, "field 'mPicImg'", ImageView.class);
    target.mTagImg = Utils.findRequiredViewAsType(source, R.id.video_item_tag_img, "field 'mTagImg'", ImageView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.video_item_tip_mask, "field 'mMaskView'");
    target.mTipTxt = Utils.findRequiredViewAsType(source, R.id.video_item_tip_txt, "field 'mTipTxt'", TextView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_item_title_txt, "field 'mTitleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseVideoItemView target = this.target;
    // A second unbind throws; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicImg = null;
    target.mTagImg = null;
    target.mMaskView = null;
    target.mTipTxt = null;
    target.mTitleTxt = null;
  }
}
