/*
 * Looks up both text views of LinkinTVChannelSearchItem by id in the source view and assigns them
 * to the target. The lookup fails if either view is absent or has the wrong type. unbind clears
 * them again and may run only once, because it nulls target and a second call throws.
 */
package com.lordara.video.search.tv.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class LinkinTVChannelSearchItem_ViewBinding implements Unbinder {
  private LinkinTVChannelSearchItem target;

  public LinkinTVChannelSearchItem_ViewBinding(LinkinTVChannelSearchItem target, View source) {
    this.target = target;

    target.mNumberTxt = Utils.findRequiredViewAsType(source, R.id.item_channel_search_number_txt, "field 'mNumberTxt'", TextView.class);
    target.mTipTxt = Utils.findRequiredViewAsType(source, R.id.item_channel_search_tip_txt, "field 'mTipTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LinkinTVChannelSearchItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberTxt = null;
    target.mTipTxt = null;
  }
}
