/*
 * Exposes the playback state held by the PlayListManager singleton to other processes through the
 * IPlayControl AIDL interface. onBind gives each binding client a fresh PlayControl stub, and
 * every stub method only reads PlayListManager, so all clients see the same player, episode list
 * and flags. Until setReady(true) has been called, the position, duration, episode-list and
 * episode-index queries return their own sentinels (-2002, -2003, null, -2001). These differ from
 * the -100x values PlayListManager gives once ready but lacking a player or video.
 */
package com.lordara.video.search.service.play;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lordara.video.search.aidl.EpisodeInfoBean;
import com.lordara.video.search.aidl.IPlayControl;
import com.lordara.video.search.utils.AppLog;

import java.util.List;

public class PlayControlService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A new stub per bind holds no state of its own, so clients differ only in which Binder
        // they hold.
        return new PlayControl();
    }

    /**
     * AIDL stub methods are invoked on the Binder thread pool, not on the main thread.
     */
    private class PlayControl extends IPlayControl.Stub {

        /**
         * 获取当前播放位置
         */
        @Override
        public int getCurrentPosition() {
            if (!PlayListManager.getInstance().isReady()) {
                AppLog.debug("#PlayControlService", "getCurrentPosition return DEFAULT_VALUE");
                return -2002;
            }
            return (int) PlayListManager.getInstance().getPlayerPosition();
        }

        /**
         * 获取当前节目时长
         */
        @Override
        public int getDuration() {
            if (!PlayListManager.getInstance().isReady()) {
                AppLog.debug("#PlayControlService", "getDuration return DEFAULT_VALUE");
                return -2003;
            }
            return (int) PlayListManager.getInstance().getPlayerDuration();
        }

        /**
         * 获取当前节目的分集列表
         */
        @Override
        public List<EpisodeInfoBean> getEpisodeList() {
            if (!PlayListManager.getInstance().isReady()) {
                AppLog.debug("#PlayControlService", "getEpisodeList return null");
                return null;
            }
            return PlayListManager.getInstance().getEpisodeInfos();
        }

        /**
         * 获取当前播放的节目在分集列表中的位置
         */
        @Override
        public int getCurrentEpisodePosition() {
            if (!PlayListManager.getInstance().isReady()) {
                AppLog.debug("#PlayControlService", "getCurrentEpisodePosition return DEFAULT_VALUE");
                return -2001;
            }
            return PlayListManager.getInstance().getCurrentEpisodePosition();
        }

        /**
         * 当前是否有播放控件,并且正在播放
         */
        @Override
        public boolean isPlaying() {
            // Unlike the queries above, this is not gated by isReady; it is false whenever no
            // player is set.
            return PlayListManager.getInstance().isPlayerPlaying();
        }

        /**
         * 当前是否有播放控件
         */
        @Override
        public boolean isPaused() {
            // Returns true whenever a player is set, whether it is playing or not, and is not
            // gated by isReady.
            return PlayListManager.getInstance().hasPlayer();
        }

        /**
         * 是否为综艺节目
         */
        @Override
        public boolean isVarietyShow() {
            return PlayListManager.getInstance().isVarietyShow();
        }
    }
}
