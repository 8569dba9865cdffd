/*
 * Binds the video count and beat text views of HistoricalRecordView by resource id and clears them
 * on unbind.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class HistoricalRecordView_ViewBinding implements Unbinder {
  private HistoricalRecordView target;

  public HistoricalRecordView_ViewBinding(HistoricalRecordView target, View source) {
    this.target = target;

    target.mVideo = Utils.findRequiredViewAsType(source, R.id.historical_record_video, "field 'mVideo'", TextView.class);
    target.mBeat = Utils.findRequiredViewAsType(source, R.id.historical_record_beat, "field 'mBeat'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoricalRecordView target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideo = null;
    target.mBeat = null;
  }
}
