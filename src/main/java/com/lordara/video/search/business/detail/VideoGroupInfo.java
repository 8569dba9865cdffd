/*
 * Describes one video group for display. Its type, group id, item count, title, subtitle,
 * description, lock flag and index are fixed by the constructor, while a tag with its flag and an
 * episode reference can be set afterwards.
 */
package com.lordara.video.search.business.detail;

import com.lordara.video.search.business.detail.view.EpisodeSectionView;

public class VideoGroupInfo {
    private VideoGroupType type;
    private long groupId;
    /**
     * Number of items in the group, kept as a long and returned unchanged by getCount.
     */
    private long count;
    private String title;
    private String subtitle;
    private String description;
    private boolean locked;
    private int index;

    private boolean tagged;
    private String tag;
    private EpisodeSectionView.EpisodeInfo episode;

    public VideoGroupInfo(VideoGroupType type, long groupId, long count, String title, String subtitle, String description, boolean locked, int index) {
        this.type = type;
        this.groupId = groupId;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.locked = locked;
        this.index = index;
    }

    /**
     * Stores the tag text and, separately, the flag that isTagged reports. The flag comes from
     * userBuy, so a tag can be stored while isTagged stays false.
     */
    public void setTag(String tag, boolean userBuy) {
        this.tag = tag;
        this.tagged = userBuy;
    }

    public String getTag() {
        return tag;
    }

    public boolean isTagged() {
        return tagged;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public long getCount() {
        return count;
    }

    public VideoGroupType getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setEpisode(EpisodeSectionView.EpisodeInfo episode) {
        this.episode = episode;
    }

    public int getIndex() {
        return index;
    }
}
