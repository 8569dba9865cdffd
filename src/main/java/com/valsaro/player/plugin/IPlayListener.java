package com.valsaro.player.plugin;

import com.valsaro.sdk.entity.SohuPlayitemBuilder;

/**
 * Hears the end and interruption of playback in the player plugin, for the app key it names.
 */
public interface IPlayListener {
    String getAppKey();

    void onPlayEnd(SohuPlayitemBuilder item, boolean isOver);

    void onPlayInterrupt(SohuPlayitemBuilder item, int startPosition);
}
