/*
 * Wires the activity's recycler view from the inflated layout and clears it again on unbind. The
 * constructor requires the view with that id and type to be present, and unbind sets the field
 * back to null.
 */
package com.lordara.video.search.business.settings;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mEnhanceRecyclerView = Utils.findRequiredViewAsType(source, R.id.settings_recycler_view, "field 'mEnhanceRecyclerView'", EnhanceRecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind fails, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnhanceRecyclerView = null;
  }
}
