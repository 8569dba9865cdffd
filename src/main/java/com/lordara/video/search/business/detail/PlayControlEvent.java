package com.lordara.video.search.business.detail;

/**
 * A play-control command from another app (PlayControlReceiver): the action code and its value,
 * which is the episode number for action 9 and the seconds for seeks.
 */
public class PlayControlEvent {
    private final int action;
    private final int value;

    public PlayControlEvent(int action, int value) {
        this.action = action;
        this.value = value;
    }

    public int getAction() {
        return action;
    }

    public int getValue() {
        return value;
    }

    public int getEpisodeNumber() {
        return value;
    }
}
