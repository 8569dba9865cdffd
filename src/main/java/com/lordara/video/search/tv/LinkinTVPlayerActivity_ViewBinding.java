/*
 * Binds and clears the view fields of LinkinTVPlayerActivity, in the binder form ButterKnife uses
 * for @BindView fields. The constructor looks up each id under the given source view and assigns
 * it to the matching field, failing when a required view is missing or of another type. unbind
 * sets every field back to null and can run only once.
 */
package com.lordara.video.search.tv;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.tv.view.LinkinTVAdTipView;
import com.lordara.video.search.tv.view.LinkinTVChannelInfoView;
import com.lordara.video.search.tv.view.LinkinTVChannelLayout;
import com.lordara.video.search.tv.view.LinkinTVHDMenu;

public class LinkinTVPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private LinkinTVPlayerActivity target;

  public LinkinTVPlayerActivity_ViewBinding(LinkinTVPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source or the view has the wrong type.
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.player_video_container, "field 'mVideoContainer'", ViewGroup.class);
    target.mChannelLayout = Utils.findRequiredViewAsType(source, R.id.player_channel_layout, "field 'mChannelLayout'", LinkinTVChannelLayout.class);
    target.mChannelInfoView = Utils.findRequiredViewAsType(source, R.id.player_channel_info, "field 'mChannelInfoView'", LinkinTVChannelInfoView.class);
    target.mHDMenu = Utils.findRequiredViewAsType(source, R.id.player_hd_menu_view, "field 'mHDMenu'", LinkinTVHDMenu.class);
    target.mNoRecommendView = Utils.findRequiredView(source, R.id.player_no_recommend_view, "field 'mNoRecommendView'");
    target.mNoTimeShiftView = Utils.findRequiredView(source, R.id.player_no_time_shift_view, "field 'mNoTimeShiftView'");
    target.mAdTipView = Utils.findRequiredViewAsType(source, R.id.player_tv_ad_tip_view, "field 'mAdTipView'", LinkinTVAdTipView.class);
  }

  @Override
  public void unbind() {
    LinkinTVPlayerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoContainer = null;
    target.mChannelLayout = null;
    target.mChannelInfoView = null;
    target.mHDMenu = null;
    target.mNoRecommendView = null;
    target.mNoTimeShiftView = null;
    target.mAdTipView = null;
  }
}
