/*
 * Declares the playback control the player manager offers. It covers transport (play, pause, seek,
 * next, previous, stop), the choice of definition, rate, audio track and decode type, and reads of
 * position, duration, state and what the current source supports. Callers wire it up through
 * setDataSource, the player-listener setters and the event registrations, whose callbacks have the
 * PlayEvent and DisplayEvent shapes.
 */
package com.valsaro.base.manager;

import com.sohu.ott.ad.TrackingVideoView;
import com.valsaro.base.manager.datasource.DataSource;
import com.valsaro.base.manager.datasource.MkeyListener;
import com.valsaro.base.player.BasePlayer;
import com.valsaro.sdk.ValsaRoPlayer;

import java.util.List;

/**
 * Playback control offered by the player manager.
 */
public interface PlayerControl {

    /**
     * The two values setPlayerMode accepts.
     */
    enum PlayerMode {
        NORMAL, REMOTE
    }

    void setMkeyListener(MkeyListener mkeyListener);

    PlayInfo getCurrentPlayInfo();

    void playOrPause();

    void setAutoPlay(Boolean autoPlay);

    void play();

    int adjustVolumn(boolean isVolumnUp);

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    void pause();

    void next(boolean fromIcon);

    void prev();

    void stop(boolean needContinue, boolean fromIcon);

    /**
     * Definitions and rates cross this interface as ints and floats, not as MediaResource enums,
     * and the supported ones come back as Integer lists.
     */
    void changeDefinition(int sohuDefinition);

    void changePlayRate(float fPlayRate);

    void playIndex(int from, int index);

    /**
     * seekTo takes milliseconds, while fastForward and fastBackward take deltas in seconds; all
     * three report success as a boolean.
     */
    boolean seekTo(int millisec);

    boolean fastForward(int deltaSec);

    boolean fastBackward(int deltaSec);

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    void setMode(int mode);

    void setDataSource(DataSource dataSource);

    void setSeekCompleteListener(BasePlayer.OnSeekCompleteListener seekCompleteListener);

    void setOnInfoListener(BasePlayer.OnInfoListener onInfoListener);

    void setOnVideoSizeChangedListener(BasePlayer.OnVideoSizeChangedListener videoSizeChangedListener);

    int getState();

    int getCurrentDefinition();

    float getCurrentPlayRate();

    List<Integer> getSupportDefinitions();

    List<Integer> getSupportPlayRates();

    boolean isAdvertInPlayback();

    void registerPlayEventListener(PlayEvent.OnEventListener l);

    void registerDisplayEventListener(DisplayEvent.OnEventListener l);

    void setOnVideoViewBuildListener(PlayEvent.OnVideoViewBuildListener l);

    void setDecodeType(int type);

    int getDecodeType();

    void setPlayerMode(PlayerMode playerMode);

    boolean isRemoteMode();

    void setVolume(Float left, Float right);

    void selectAudioTrack(int trackIndex);

    int getCurrentSpeed();

    boolean needIgnoreWhileAdPlaying();

    boolean isPlaying();

    boolean isPause();

    void setTrackingView(TrackingVideoView trackingView);

    void setSelectLocalPlayer(boolean isSelectLocalPlayer);

    void setisDRM(int isDRM);

    /**
     * Both take the position a seek starts from and return a step size in seconds.
     */
    int getFastForwardIncrementInSec(int seekStart);

    int getRewindIncrementInSec(int seekStart);

    void setValsaRoPlayer(ValsaRoPlayer valsaRoPlayer);

    int getVideoWidth();

    int getVideoHeight();

    void setKeepScreenOn(boolean screenOn);

    void skipHeaderNow();

    void release();
}
