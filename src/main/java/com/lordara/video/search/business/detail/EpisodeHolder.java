/*
 * Keeps one episode reference that callers read through a getter; the class has no setter.
 */
package com.lordara.video.search.business.detail;

import com.lordara.video.search.business.detail.view.EpisodeSectionView;

public class EpisodeHolder {
    private EpisodeSectionView.EpisodeInfo episode;

    public EpisodeSectionView.EpisodeInfo getEpisode() {
        return episode;
    }
}
