/*
 * Binds the four view fields of FSPlayerActivity from the inflated layout and clears them again.
 * The constructor looks up each id in source and casts the view to the field's type, failing when
 * a view is missing or of another type. unbind nulls the fields, and a second unbind throws
 * because target was already cleared by the first.
 */
package com.lordara.video.search.business.detail.blooper;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.view.AdTipView;
import com.lordara.video.search.business.detail.view.FullscreenMenuView;
import com.lordara.video.search.business.detail.view.VideoLoadingView;

public class FSPlayerActivity_ViewBinding implements Unbinder {
    private FSPlayerActivity target;

    public FSPlayerActivity_ViewBinding(FSPlayerActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is not found.
        target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.player_video_container, "field 'mVideoContainer'", ViewGroup.class);
        target.mFullscreenMenuView = Utils.findRequiredViewAsType(source, R.id.player_fs_menu_view, "field 'mFullscreenMenuView'", FullscreenMenuView.class);
        target.mVideoLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mVideoLoadingView'", VideoLoadingView.class);
        target.mAdTipView = Utils.findRequiredViewAsType(source, R.id.player_fs_ad_tip_view, "field 'mAdTipView'", AdTipView.class);
    }

    @Override
    public void unbind() {
        FSPlayerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mVideoContainer = null;
        target.mFullscreenMenuView = null;
        target.mVideoLoadingView = null;
        target.mAdTipView = null;
    }
}
