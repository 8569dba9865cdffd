/*
 * A recommendation screen for one group id and tag taken from the intent.
 */
package com.lordara.video.search.business.recommend;

import android.os.Bundle;

import com.lordara.video.search.utils.AppLog;

public class RecommendActivity extends BaseRecommendActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {

        long groupId = getIntent().getLongExtra("recommend_group_id", -1);
        String remoteTag = getIntent().getStringExtra("recommend_tag");
        // -1 is the default when the extra is absent. The screen then finishes before any
        // presenter or player is created.
        if (-1 == groupId) {
            AppLog.debug("#RecommendActivity", "人群ID无效");
            finish();
            return;
        }
        presenter = new RecommendContentPresenter(groupId, remoteTag, this);
        presenter.requestRecommend();
        super.initData(savedInstanceState);
    }
}
