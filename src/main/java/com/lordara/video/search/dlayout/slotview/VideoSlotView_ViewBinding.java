/*
 * Binding for VideoSlotView that extends the picture slot's binding. The parent constructor binds
 * the inherited fields first, and then the video container and countdown view are looked up by id.
 * Unbind clears those two fields before the parent clears its own.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;

import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.dlayout.view.CountdownView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class VideoSlotView_ViewBinding extends PictureSlotView_ViewBinding {
  private VideoSlotView target;

  public VideoSlotView_ViewBinding(VideoSlotView target, View source) {
    super(target, source);

    this.target = target;

    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", TvFrameLayout.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.countdown_tip, "field 'mCountdownView'", CountdownView.class);
  }

  @Override
  public void unbind() {
    VideoSlotView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoContainer = null;
    target.mCountdownView = null;

    super.unbind();
  }
}
