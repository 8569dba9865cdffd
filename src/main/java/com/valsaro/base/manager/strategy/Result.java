package com.valsaro.base.manager.strategy;

import com.valsaro.base.manager.MediaResource;
import com.valsaro.base.player.BasePlayer;
import com.valsaro.base.player.SofaPlayer;
import com.valsaro.base.player.SohuPlayer;
import com.valsaro.base.player.SystemPlayer;

/**
 * One playable source with the kind of playback it is for (0 local, 2 remote/DLNA), and the
 * choice of the player that can play it.
 */
public class Result {
    public int mType;
    public MediaResource mMediaResource;

    public Result(int type, MediaResource mediaResource) {
        mType = type;
        mMediaResource = mediaResource;
    }

    public BasePlayer getPlayer() {
        return getPlayer(false);
    }

    /**
     * The local (system) player when asked for or when only it can play the source; otherwise
     * the Sohu player where supported, else the Sofa player. Null when no player can play it.
     */
    public BasePlayer getPlayer(boolean selectLocal) {
        int support = mMediaResource.supportedBy();
        if (selectLocal || support == MediaResource.SUPPORT_BY_SYSTEM) {
            return new SystemPlayer();
        }
        if (support == MediaResource.SUPPORT_BY_NONE) {
            return null;
        }
        return SohuPlayer.isSupported() ? new SohuPlayer() : SofaPlayer.getInstance();
    }
}
