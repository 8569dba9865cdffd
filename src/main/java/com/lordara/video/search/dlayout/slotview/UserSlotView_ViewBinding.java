/*
 * Binding for UserSlotView: the constructor looks up the background, head and head-badge views by
 * id in the source view and stores them in the target's fields, and unbind clears those fields
 * again.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.dlayout.TwoStateImageView;

public class UserSlotView_ViewBinding implements Unbinder {
  private UserSlotView target;

  public UserSlotView_ViewBinding(UserSlotView target, View source) {
    this.target = target;

    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mBgImg'", TwoStateImageView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mHeadView'", ImageView.class);
    target.mHeadV = Utils.findRequiredViewAsType(source, R.id.user_head_v, "field 'mHeadV'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserSlotView target = this.target;
    // A second unbind call fails here, because the first call already dropped the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgImg = null;
    target.mHeadView = null;
    target.mHeadV = null;
  }
}
