/*
 * Connects BaseRecommendActivity's six view fields to views found by id under the given root, and
 * clears them again on unbind.
 */
package com.lordara.video.search.business.recommend;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.view.VideoLoadingView;
import com.lordara.video.search.business.recommend.view.RecommendAdTipView;
import com.lordara.video.search.business.recommend.view.RecommendInfoView;
import com.lordara.video.search.business.recommend.view.RecommendPlayTipView;
import com.lordara.video.search.business.recommend.view.RecommendTipView;

public class BaseRecommendActivity_ViewBinding implements Unbinder {
    private BaseRecommendActivity target;

    public BaseRecommendActivity_ViewBinding(BaseRecommendActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is missing or the view has a
        // different type.
        target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.recommend_video_container, "field 'mVideoContainer'", FrameLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.recommend_loading_view, "field 'mLoadingView'", VideoLoadingView.class);
        target.mAdTipView = Utils.findRequiredViewAsType(source, R.id.recommend_ad_tip_view, "field 'mAdTipView'", RecommendAdTipView.class);
        target.mRecommendTipView = Utils.findRequiredViewAsType(source, R.id.recommend_tip, "field 'mRecommendTipView'", RecommendTipView.class);
        target.mRecommendInfoView = Utils.findRequiredViewAsType(source, R.id.recommend_info, "field 'mRecommendInfoView'", RecommendInfoView.class);
        target.mRecommendPlayTipView = Utils.findRequiredViewAsType(source, R.id.recommend_play_tip, "field 'mRecommendPlayTipView'", RecommendPlayTipView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field makes a second unbind throw instead of
        // clearing twice.
        BaseRecommendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the views.
        target.mVideoContainer = null;
        target.mLoadingView = null;
        target.mAdTipView = null;
        target.mRecommendTipView = null;
        target.mRecommendInfoView = null;
        target.mRecommendPlayTipView = null;
    }
}
