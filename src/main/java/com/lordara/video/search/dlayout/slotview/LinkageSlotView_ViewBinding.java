/*
 * Connects LinkageSlotView to its inflated layout: the constructor finds each of the six views by
 * id in source and stores it in the target's fields, and the required-view lookups throw when a
 * view is missing or of the wrong type. unbind sets the same fields back to null and works only
 * once.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;

public class LinkageSlotView_ViewBinding implements Unbinder {
  private LinkageSlotView target;

  public LinkageSlotView_ViewBinding(LinkageSlotView target, View source) {
    this.target = target;

    target.mImageLayout = Utils.findRequiredView(source, R.id.img_layout, "field 'mImageLayout'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.slot_linkage_img, "field 'mImageView'", ImageView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.slot_corner_mask, "field 'mMaskView'");
    target.mTagImg = Utils.findRequiredViewAsType(source, R.id.slot_corner_tag_img, "field 'mTagImg'", ImageView.class);
    target.mTipTxt = Utils.findRequiredViewAsType(source, R.id.slot_corner_tip_txt, "field 'mTipTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.slot_linkage_navigation, "field 'mRecyclerView'", FocusAtFrontRecyclerView.class);
  }

  @Override
  public void unbind() {
    LinkageSlotView target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageLayout = null;
    target.mImageView = null;
    target.mMaskView = null;
    target.mTagImg = null;
    target.mTipTxt = null;
    target.mRecyclerView = null;
  }
}
