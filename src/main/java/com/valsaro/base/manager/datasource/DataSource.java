/*
 * Declares the source that supplies items to play and reports on their loading. The player asks
 * for items with request and for lists with requestVideoList. Answers come back through the
 * listeners set here: CallBack for an item's start and play info, LoadingStateListener for each
 * kind of load, PlaylistListener for list contents and PlayItemListener for the item chosen. Items
 * come in as SohuPlayitemBuilder values through setDataSource or appendDataSource.
 */
package com.valsaro.base.manager.datasource;

import android.os.Bundle;

import com.valsaro.base.manager.PlayInfo;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Source of the items to play. Request types: 0 current, 1 next, 2 previous, 3 by index (extras
 * "index" and "listtype"). List types: 0 input, 1 album, 2 related or keyword.
 */
public interface DataSource {

    void setPlayerCallback(CallBack cb);

    void setOnLoadingstateListener(LoadingStateListener l);

    void setPlaylistListener(PlaylistListener l);

    void setPlayItemlistener(PlayItemListener l);

    void request(int type, Bundle params);

    void requestVideoList(int listType);

    PlayList<PlayItem> getVideoList(int listType);

    boolean isExpired(int timeout);

    boolean isNextExist();

    boolean isPreviousExist();

    void setCurrent(Bundle params);

    void setDataSource(SohuPlayitemBuilder item);

    void setDataSource(ArrayList<SohuPlayitemBuilder> items, int playIndex);

    void appendDataSource(SohuPlayitemBuilder item);

    void appendDataSource(ArrayList<SohuPlayitemBuilder> items);

    void setKeyword(String keyword);

    void pause();

    void release();

    /**
     * The player's side: an item starts and its play info is ready.
     */
    interface CallBack {
        void onStart(PlayItem item, int reason);

        void onPlayInfo(PlayInfo info);
    }

    interface LoadingStateListener {
        enum BizzType {
            /**
             * Names the kinds of load the listeners are told about; their order matters, because
             * valueOf(int) works by ordinal.
             */
            PLAYINFO, NEXTPREVIOUS, ALBUMVIDEOLIST, VIDEOAT, GETMKEYSTATUS, TVMKEYFAILED;

            /**
             * Maps a stored ordinal back to its constant, e.g. 1 to NEXTPREVIOUS; a value below 0
             * or above 5 throws ArrayIndexOutOfBoundsException, and each call copies the values
             * array.
             */
            public static BizzType valueOf(int ordinal) {
                return values()[ordinal];
            }
        }

        void onStartLoading(BizzType type);

        void onLoadingComplete(BizzType type, Object result);

        void onLoadingFailed(BizzType type, int errorCode, String errorMsg, Object extra);

        void notifyNextPreviousState(boolean nextExist, boolean previousExist);
    }

    interface PlaylistListener {
        void onPlaylistUpdated(List<SohuPlayitemBuilder> items, int listType, boolean needLoadMore,
                               boolean canDownload);
    }

    interface PlayItemListener {
        void onPlayItemChanged(SohuPlayitemBuilder item, int index, int listType);
    }
}
