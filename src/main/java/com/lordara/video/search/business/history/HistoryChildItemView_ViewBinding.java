/*
 * Fills the tile view's three child fields from the inflated layout by id with type checks, and
 * unbind() nulls them. A second unbind() throws.
 */
package com.lordara.video.search.business.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class HistoryChildItemView_ViewBinding implements Unbinder {
  private HistoryChildItemView target;

  public HistoryChildItemView_ViewBinding(HistoryChildItemView target, View source) {
    this.target = target;

    target.mPicImg = Utils.findRequiredViewAsType(source, R.id.item_history_child_img, "field 'mPicImg'", ImageView.class);
    target.mTagImg = Utils.findRequiredViewAsType(source, R.id.item_history_child_tag_img, "field 'mTagImg'", ImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.item_history_child_title_txt, "field 'mTitleTxt'", TextView.class);
  }

  /**
   * target is cleared before the fields, so a repeated call fails at the guard.
   */
  @Override
  public void unbind() {
    HistoryChildItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicImg = null;
    target.mTagImg = null;
    target.mTitleTxt = null;
  }
}
