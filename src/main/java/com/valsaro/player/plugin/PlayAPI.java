package com.valsaro.player.plugin;

import android.os.Bundle;

import com.valsaro.sdk.entity.SohuPlayitemBuilder;

/**
 * Reads the item a player plugin broadcast is about.
 */
public class PlayAPI {
    public static SohuPlayitemBuilder convert(Bundle extras) {
        if (extras == null) {
            return null;
        }
        return new SohuPlayitemBuilder()
                .setVid(extras.getLong("extra_vid"))
                .setAid(extras.getLong("extra_aid"))
                .setTitle(extras.getString("extra_title"))
                .setStartPosition(extras.getInt("extra_start_position"));
    }
}
