/*
 * Binding for VipPageSlotView that looks up its seven views by id in the source view and assigns
 * them to the target's fields, then clears all of them again on unbind. Each lookup is required,
 * so a layout missing any of these ids fails while the binding is constructed. The info layout is
 * fetched as a plain View because that field is declared as View.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class VipPageSlotView_ViewBinding implements Unbinder {
  private VipPageSlotView target;

  public VipPageSlotView_ViewBinding(VipPageSlotView target, View source) {
    this.target = target;

    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.slot_vip_bg_img, "field 'mBgImg'", ImageView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.slot_vip_head, "field 'mHeadImg'", ImageView.class);
    target.mHeadV = Utils.findRequiredViewAsType(source, R.id.slot_vip_head_v, "field 'mHeadV'", ImageView.class);
    target.mInfoLayout = Utils.findRequiredView(source, R.id.vip_info_layout, "field 'mInfoLayout'");
    target.mVipNameTxt = Utils.findRequiredViewAsType(source, R.id.slot_vip_name, "field 'mVipNameTxt'", TextView.class);
    target.mExpireTxt = Utils.findRequiredViewAsType(source, R.id.slot_vip_expire, "field 'mExpireTxt'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mButton'", TextView.class);
  }

  @Override
  public void unbind() {
    VipPageSlotView target = this.target;
    // Unbinding again after the target has been cleared throws an exception instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgImg = null;
    target.mHeadImg = null;
    target.mHeadV = null;
    target.mInfoLayout = null;
    target.mVipNameTxt = null;
    target.mExpireTxt = null;
    target.mButton = null;
  }
}
