/*
 * Shows the channel-level label list at a fixed height, with paging turned off. It reports
 * exposure on resume and each label click to analytics. Channels passed to setChannels are copied,
 * so they can be shown again whenever the view is recreated.
 */
package com.lordara.video.search.business.recommend.label;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.List;

public class SelectChannelLabelFragment extends BaseSelectLabelFragment {
    protected List<LabelTagBean> channelLabels;
    /**
     * The height is scaled once by LayoutRadio when the class loads and then applied to the grid
     * in onViewCreated.
     */
    private static final int LIST_HEIGHT = LayoutRadio.rHeightOf(300);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        params.height = LIST_HEIGHT;
        mRecyclerView.setLayoutParams(params);

        // Replays channels received earlier, for example when the fragment's view is rebuilt after
        // returning from the style step.
        if (channelLabels != null) {
            addLabels(channelLabels);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DplusEvents.reportChannelTagPageExposure();
    }

    @Override
    protected void onLabelSelected(String name, boolean selected) {
        DplusEvents.reportChannelTagClick(name, selected);
    }

    @Override
    protected boolean isChannelLevel() {
        return true;
    }

    /**
     * The copy is kept for later view recreation; the labels are also added to the current list
     * right away.
     */
    public void setChannels(List<LabelTagBean> channels) {
        channelLabels = new ArrayList<>();
        channelLabels.addAll(channels);

        addLabels(channels);
    }

    /**
     * The channel list fits in one fixed-height area, so the base page indicator is never updated
     * here.
     */
    @Override
    protected void updatePage(int position) {
        //do nothing.
    }

    private void addLabels(List<LabelTagBean> channelLabels) {
        labels.addAll(channelLabels);
        adapter.insert(labels);
    }
}
