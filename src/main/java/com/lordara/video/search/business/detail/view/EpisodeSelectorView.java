/*
 * Declares what an episode picker must provide: accept the episode list, report and set the
 * current EpisodeSectionView.EpisodeInfo, show an episode by category, index and title, and pass
 * episode clicks to an EpisodeSectionView.OnEpisodeClickListener, while its constructors only pass
 * through to the layout base.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.List;

public abstract class EpisodeSelectorView extends TvConstraintLayout {
    public EpisodeSelectorView(Context context) {
        super(context);
    }

    public EpisodeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setOnEpisodeClickListener(EpisodeSectionView.OnEpisodeClickListener l);

    public abstract EpisodeSectionView.EpisodeInfo getCurEpisode();

    public abstract void setCurrentEpisode(EpisodeSectionView.EpisodeInfo info);

    public abstract void showEpisode(int cateId,int episodeIndex,String title);

    public abstract void setEpisodeData(List<EpisodeSectionView.EpisodeInfo> list);

}
