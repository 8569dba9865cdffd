/*
 * Binds the four child views of a FutureSlotView by id and clears them on unbind. Each lookup is
 * required, so a missing id fails when the binding is built. unbind may be called only once.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class FutureSlotView_ViewBinding implements Unbinder {
  private FutureSlotView target;

  public FutureSlotView_ViewBinding(FutureSlotView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescView'", TextView.class);
    // mLayoutView is looked up untyped, as a plain View, because it is used only for scaling and
    // size.
    target.mLayoutView = Utils.findRequiredView(source, R.id.layout_image_title, "field 'mLayoutView'");
  }

  @Override
  public void unbind() {
    FutureSlotView target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleView = null;
    target.mDescView = null;
    target.mLayoutView = null;
  }
}
