/*
 * Binds the five child views of a CornerTitleSlotView by id and releases them again. The
 * constructor looks up each view in the source and casts it to the field's type. unbind clears the
 * target and every field, and it may be called only once.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CornerTitleSlotView_ViewBinding implements Unbinder {
  private CornerTitleSlotView target;

  public CornerTitleSlotView_ViewBinding(CornerTitleSlotView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in its message, if the id is
    // absent or the view has another type.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.slot_corner_title_img, "field 'mImg'", ImageView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.slot_corner_title_mask, "field 'mMaskView'");
    target.mTagImg = Utils.findRequiredViewAsType(source, R.id.slot_corner_title_tag_img, "field 'mTagImg'", ImageView.class);
    target.mTipTxt = Utils.findRequiredViewAsType(source, R.id.slot_corner_title_tip_txt, "field 'mTipTxt'", TextView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.slot_corner_title_txt, "field 'mTitleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    CornerTitleSlotView target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mMaskView = null;
    target.mTagImg = null;
    target.mTipTxt = null;
    target.mTitleTxt = null;
  }
}
