/*
 * Binding for VipGuideSlotView that fills its four annotated fields from the source view and
 * clears them on unbind. The info layout is fetched as a plain View because that field is declared
 * as View. The other three fields are checked against their declared widget types.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.dlayout.TwoStateImageView;

public class VipGuideSlotView_ViewBinding implements Unbinder {
  private VipGuideSlotView target;

  public VipGuideSlotView_ViewBinding(VipGuideSlotView target, View source) {
    this.target = target;

    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mBgImg'", TwoStateImageView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.vip_tip_image, "field 'mTipView'", ImageView.class);
    target.mInfoLayout = Utils.findRequiredView(source, R.id.ll_vip_guide_vip_info, "field 'mInfoLayout'");
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.vip_guide_expire, "field 'tvExpire'", TextView.class);
  }

  @Override
  public void unbind() {
    VipGuideSlotView target = this.target;
    // Calling unbind twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgImg = null;
    target.mTipView = null;
    target.mInfoLayout = null;
    target.tvExpire = null;
  }
}
