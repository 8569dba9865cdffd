package com.lordara.video.search.tv.channel;

import android.text.TextUtils;

/**
 * A live channel: number, id and name, the program now on, and for Wa video channels the id of
 * their playbill.
 */
public class LinkinTVChannel {
    private int channelNumber;
    private String channelId;
    private String channelName;
    private String playbillId;
    private String playingName;
    private transient LinkinTVChannelClazz channelClazz;

    public LinkinTVChannel(int channelNumber, String channelId, String channelName) {
        this.channelNumber = channelNumber;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPlaybillId() {
        return playbillId;
    }

    public String getPlayingName() {
        return playingName;
    }

    public LinkinTVChannelClazz getChannelClazz() {
        return channelClazz;
    }

    void setChannelClazz(LinkinTVChannelClazz clazz) {
        this.channelClazz = clazz;
    }

    /**
     * Wa video channels have a playbill and play in this app; the others are live broadcasts.
     */
    public boolean isWaVideoChannel() {
        return !TextUtils.isEmpty(playbillId);
    }

    @Override
    public String toString() {
        return channelNumber + " " + channelName + " (" + channelId + ")";
    }
}
