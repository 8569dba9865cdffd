/*
 * A guide version of the recommendation screen that pages through results. It asks for more when
 * focus or a finished video comes near the end of the loaded list, and leaving it opens the home
 * screen in a fresh task.
 */
package com.lordara.video.search.business.recommend;

import android.content.Intent;
import android.os.Bundle;

import com.lordara.video.search.business.recommend.view.RecommendTipView;
import com.lordara.video.search.data.event.RecommendPlayCompleteEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideRecommendActivity extends BaseRecommendActivity implements RecommendTipView.OnItemFocusChangeListener {

    private int lastDataSize;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created before super.initData so it exists by onStart.
        presenter = new GuideRecommendPresenter(this);
        presenter.requestRecommend();
        super.initData(savedInstanceState);
        mRecommendTipView.setOnItemFocusChange(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(RecommendPlayCompleteEvent event) {
        super.onEvent(event);

        int position = event.getCurrentPosition();
        // Checks the index after the finished one, since that is the item playing next.
        loadMoreIfNeeded(position + 1);
    }

    private void loadMoreIfNeeded(int position) {
        int dataSize = mRecommendTipView.getDataSize();
        // Loads when fewer than four items remain from this position on, and only once per list
        // size. For example, with 6 items, focus at 3 gives 6 <= 6 and a request; focus at 4 is
        // skipped until an append changes the size.
        if (dataSize <= (position + 3) && lastDataSize != dataSize) {
            presenter.requestRecommend();
            lastDataSize = dataSize;
        }
    }

    @Override
    public void onItemFocusChange(boolean hasFocus, int position) {
        if (hasFocus) {
            //请求新数据
            loadMoreIfNeeded(position);
        }

    }

    @Override
    protected void exitActivity() {
        Intent intent = new Intent("com.lordara.video.search.ACTION_INTENT");
        intent.putExtra("type", "home");
        // Clears the current task, so back from home does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        super.exitActivity();
    }
}
