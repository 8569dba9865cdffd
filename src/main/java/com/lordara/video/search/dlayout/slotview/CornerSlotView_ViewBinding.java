/*
 * Looks up CornerSlotView's four bound views by id in the source view and assigns them, failing
 * with the field's name when one is missing or of the wrong type. unbind nulls them and throws if
 * it is called a second time.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CornerSlotView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CornerSlotView target;

  public CornerSlotView_ViewBinding(CornerSlotView target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.slot_corner_img, "field 'mImg'", ImageView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.slot_corner_mask, "field 'mMaskView'");
    target.mTagImg = Utils.findRequiredViewAsType(source, R.id.slot_corner_tag_img, "field 'mTagImg'", ImageView.class);
    target.mTipTxt = Utils.findRequiredViewAsType(source, R.id.slot_corner_tip_txt, "field 'mTipTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    CornerSlotView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mMaskView = null;
    target.mTagImg = null;
    target.mTipTxt = null;
  }
}
