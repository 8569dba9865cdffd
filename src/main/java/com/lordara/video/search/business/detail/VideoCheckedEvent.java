package com.lordara.video.search.business.detail;

/**
 * The video now playing (program and episode ids), so the episode, clip and menu lists mark it.
 */
public class VideoCheckedEvent {
    private final long programId;
    private final long episodeId;

    public VideoCheckedEvent(long programId, long episodeId) {
        this.programId = programId;
        this.episodeId = episodeId;
    }

    public long getProgramId() {
        return programId;
    }

    public long getEpisodeId() {
        return episodeId;
    }
}
