/*
 * Binds the marker view, name text and gold text of DialogHistoryItemView by resource id and
 * clears them on unbind.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class DialogHistoryItemView_ViewBinding implements Unbinder {
  private DialogHistoryItemView target;

  public DialogHistoryItemView_ViewBinding(DialogHistoryItemView target, View source) {
    this.target = target;

    // mView is looked up without a type check because the field is a plain View.
    target.mView = Utils.findRequiredView(source, R.id.item_dialog_history_view, "field 'mView'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.item_dialog_history_name, "field 'mName'", TextView.class);
    target.mGold = Utils.findRequiredViewAsType(source, R.id.item_dialog_history_gold, "field 'mGold'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogHistoryItemView target = this.target;
    // Unbinding twice throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;
    target.mName = null;
    target.mGold = null;
  }
}
