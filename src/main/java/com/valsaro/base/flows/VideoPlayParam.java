package com.valsaro.base.flows;

import com.valsaro.base.manager.PlayInfo;
import com.valsaro.base.manager.datasource.PlayItem;

/**
 * The item, its play info and the player type (0 system, 1 Sohu, 2 none, 3 Sofa) a play log
 * record is about.
 */
public class VideoPlayParam {
    public final PlayItem item;
    public final PlayInfo info;
    public final int playerType;

    public VideoPlayParam(PlayItem item, PlayInfo info, int playerType) {
        this.item = item;
        this.info = info;
        this.playerType = playerType;
    }
}
