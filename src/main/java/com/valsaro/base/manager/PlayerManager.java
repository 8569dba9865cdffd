/*
 * Drives one media player at a time as a process-wide singleton and turns caller commands into
 * playback, data requests and event notifications. Simple commands act on mPlayer at once, while
 * next, previous, index, definition and rate changes are posted to EventHandler, which stops the
 * current playback and asks the DataSource for new data. The DataSource answers through onStart
 * and onPlayInfo, which either start playback at once or run a pre-roll ad first and start the
 * held content when it ends. startPlay picks a Result for the current definition, builds the
 * player, wires the listener fields and calls play, and the player callbacks feed PlayEvent and
 * DisplayEvent listeners, the one-second progress loop and the VideoPlayFlow statistics.
 * setDataSource must be called before playback starts, since without it request does nothing and
 * no play info ever arrives.
 */
package com.valsaro.base.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sohu.ott.ad.AdParams;
import com.sohu.ott.ad.AdPlayerManager;
import com.sohu.ott.ad.AdPlayerProxy;
import com.sohu.ott.ad.Advert;
import com.sohu.ott.ad.AdvertView;
import com.sohu.ott.ad.TrackingVideoView;
import com.sohu.ott.ads.sdk.exception.SdkException;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.valsaro.base.api.RequestParam;
import com.valsaro.base.api.SohuPlayerClient;
import com.valsaro.base.api.TaskExecutor;
import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.api.exception.SohuPlayerException;
import com.valsaro.base.api.exception.SohuSecurityException;
import com.valsaro.base.config.PlayerSettings;
import com.valsaro.base.flows.VideoPlayFlow;
import com.valsaro.base.flows.VideoPlayParam;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.manager.datasource.DataSource;
import com.valsaro.base.manager.datasource.MkeyListener;
import com.valsaro.base.manager.datasource.PartnerItem;
import com.valsaro.base.manager.datasource.PlayItem;
import com.valsaro.base.manager.strategy.Result;
import com.valsaro.base.player.BasePlayer;
import com.valsaro.base.player.SohuPlayer;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.ConvertUtil;
import com.valsaro.base.utils.StringUtil;
import com.valsaro.base.utils.TimerUtil;
import com.valsaro.base.widget.VideoView;
import com.valsaro.partner.DeviceConstant;
import com.valsaro.partner.SettingConstants;
import com.valsaro.partner.SouthMediaCheckResult;
import com.valsaro.player.utils.Util;
import com.valsaro.sdk.ResultCode;
import com.valsaro.sdk.ValsaRoPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放管理器<br>
 * 该类封装了解码器、播放器类，对外提供播放、暂停、拖动、停止等接口，并管理PlayInfo数据逻辑及非UI部分<br>
 * {@link DataSource}主要负责触发播放数据请求<br>
 * 该类负责通知播放状态<br>
 */
public class PlayerManager implements PlayerControl, DataSource.CallBack {
    private static final String TAG = PlayerManager.class.getSimpleName();

    /**
     * Runs after the instance initializer has created the three handlers, then makes
     * PlayerMessageCenter both the play-event and display-event listener; a later
     * registerPlayEventListener or registerDisplayEventListener call replaces it, since each field
     * holds one listener.
     */
    private PlayerManager() {
        registerPlayEventListener(PlayerMessageCenter.getInstance());
        registerDisplayEventListener(PlayerMessageCenter.getInstance());
    }

    @Override
    public void setMkeyListener(MkeyListener mkeyListener) {
        this.mKeyInternal = mkeyListener;
    }

    /**
     * Creates the instance lazily under the class lock. Its handlers are built with the
     * no-argument Handler constructor, so they bind to the Looper of whichever thread first calls
     * this method, and that thread must have a Looper.
     */
    public static PlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (PlayerManager.class) {
                if (mInstance == null) {
                    SdkLogger.d("PlayerManager: new instance");
                    mInstance = new PlayerManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public PlayInfo getCurrentPlayInfo() {
        // Null before the first onPlayInfo and again after any _stop that neither continues nor
        // ends an ad.
        return mPlayInfo;
    }

    /**
     * Does nothing at all while an ad player proxy exists, even between ad clips, unlike pause,
     * which only checks whether an ad is playing. If ready2Play has to request data it returns
     * here, and playback starts later from onPlayInfo. A preparing player is left alone; a stopped
     * or merely prepared player falls to the last branch and is rebuilt by startPlay.
     */
    @Override
    public void playOrPause() {
        SdkLogger.d("func: playOrPause()");
        // 如果存在广告播放器代理，直接返回
        if (AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
            return;
        }
        if (!ready2Play()) {
            return;
        }
        if (mPlayer == null) {
            startPlay();
        } else if (mPlayer.isPreparing()) {
            return;
        } else if (mPlayer.isPaused()) {
            mPlayer.start();
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            startPlay();
        }
    }

    /**
     * Affects only the current player; startPlay builds a new player, which does not inherit this
     * flag.
     */
    @Override
    public void setAutoPlay(Boolean autoPlay) {
        if (mPlayer != null) {
            mPlayer.setAutoPlay(autoPlay);
        }
    }

    /**
     * Unlike playOrPause, this never pauses: a preparing player gets auto-play turned on so
     * onBuffered starts it when buffering reaches 100, and a player that is already playing or
     * prepared is left as it is.
     */
    @Override
    public void play() {
        SdkLogger.d("func: play()");
        if (!ready2Play()) {
            return;
        }
        if (mPlayer == null) {
            startPlay();
            VideoPlayFlow.getInstance().onLogAction("sdk_play", "sdk_play_play");
        } else if (mPlayer.isPaused()) {
            mPlayer.start();
            VideoPlayFlow.getInstance().onLogAction("sdk_play", "sdk_play_play");
        } else if (mPlayer.isPreparing()) {
            mPlayer.setAutoPlay(true);
        } else if (mPlayer.isStopped()) {
            startPlay();
        }
    }


    @Override
    public int adjustVolumn(boolean isVolumnUp) {
        // Volume is not changed here; the result is 0 in every case.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }


    /**
     * Only a playing player is paused; a preparing one gets auto-play turned off, so onBuffered
     * pauses it instead of starting it when buffering reaches 100.
     */
    @Override
    public void pause() {
        SdkLogger.d("pause");
        //  首先判断是否允许播放/暂停，如果该视频正在播放广告，直接返回
        if (needIgnoreWhileAdPlaying()) {
            return;
        }
        if (mPlayer == null) {
            SdkLogger.d("player is null");
            return;
        }
        if (mPlayer.isPlaying()) {
            SdkLogger.d("player isPlaying");
            mPlayer.pause();
            VideoPlayFlow.getInstance().onLogAction("sdk_play", "sdk_play_pause");
        } else if (mPlayer.isPreparing()) {
            SdkLogger.d("player isPreparing");
            mPlayer.setAutoPlay(false);
        } else {
            SdkLogger.w("player do nothing with pause");
        }
    }

    @Override
    public void next(boolean fromIcon) {
        //  首先判断是否允许播放/暂停，如果该视频正在播放广告，直接返回
        if (needIgnoreWhileAdPlaying()) {
            return;
        }
        // fromIcon true gives arg1 0, which EventHandler reads as is_auto true; autoNextIfNeed
        // calls next(true), so an automatic advance is stopped with fromStop false.
        Message msg = mEventHandler.obtainMessage();
        msg.what = 8388615;
        msg.arg1 = fromIcon ? 0 : 1;
        msg.sendToTarget();
    }

    @Override
    public void prev() {
        // No ad check is made here; EventHandler stops the current video and requests data type 2
        // with is_auto false.
        Message msg = mEventHandler.obtainMessage();
        msg.what = 8388616;
        msg.sendToTarget();
    }

    @Override
    public void stop(boolean needContinue, boolean fromIcon) {
        SdkLogger.d("stop, resumable:" + needContinue);
        // fromIcon false picks UNDISCONNECT, which in remote mode keeps _stop from calling
        // mPlayer.stop(); fromIcon true picks DUMP.
        _stop(needContinue, true,
                !fromIcon ? CauseStop.UNDISCONNECT : CauseStop.DUMP);
    }

    /**
     * 停止播放，要清理好播放器资源
     * @param needContinue 是否资源需要继续使用
     * @param fromStop 是否是由stop引起的
     * @param cause 停止的原因，详情见{@link CauseStop}
     */
    private void _stop(boolean needContinue, boolean fromStop, int cause) {
        SdkLogger.d("_stop, resumable:" + needContinue + ", fromUser:" + fromStop
                + ", extra:" + cause);
        // Drops every queued EventHandler message and runnable, so a pending next, definition
        // change or LogVVRunnable that has not run yet is lost.
        mEventHandler.removeCallbacksAndMessages(null);
        this.needContinue = needContinue;
        // Must run while mPlayer is still alive, because onSaveState reads its position before the
        // player is released below.
        onSaveState(cause);
        handleVideoPlayStatOfStop(needContinue, fromStop, cause);
        if (mPlayer != null) {
            if (!mPlayer.isStopped()) {
                if(isRemoteMode() && cause == CauseStop.UNDISCONNECT){
                    // 如果是投放到TV  断开连接却不需要通知DLNA服务断开的情况(不需要通知的原因是不论如何上层都要disconnect最终来与dlna后台断开连接)
                    SdkLogger.d("It's remote mode and don't need disconnect remote device");
                }else{
                    mPlayer.stop();
                }
            }
            // The player is always released and cleared, even when the remote branch skipped stop,
            // so any later command needs startPlay to build a new one.
            mPlayer.release();
            mPlayer = null;
        }
        // AD_COMPLETE keeps the play info and item so the 8388627/8388630 handler can restart the
        // same content; any other non-continuing stop forgets them.
        if (!needContinue && cause != CauseStop.AD_COMPLETE) {
            mPlayInfo = null;
            mPlayItem = null;
        }
    }

    /**
     * With needContinue set, stores the position in seconds, e.g. 125300 ms becomes 125, but only
     * for a playing or paused player; otherwise the previous value stays. Without it, clears
     * position, URI and mode and goes back to the preferred definition, so the next video starts
     * clean.
     */
    private void onSaveState(int cause) {
        if (needContinue) {
            if (mPlayer != null && (mPlayer.isPlaying() || mPlayer.isPaused())) {
                mStartPosition = mPlayer.getCurrentPosition() / 1000;
                SdkLogger.d("mStartPosition=" + mStartPosition);
            }
        } else {
            //重置，避免影响下次获得新播放界面
            SdkLogger.d("reset mStartPosition=0");
            mStartPosition = 0;
            mUri = null;
            mMode = 0;
            mCurrentDefinition = PlayerSettings.getPreferDefinition();
        }
    }

    @Override
    public void changeDefinition(int sohuDefinition) {
        SdkLogger.d("changeDefinition definition is " + sohuDefinition);
        //  首先判断是否允许切换清晰度，如果该视频正在播放广告，直接返回
        if (needIgnoreWhileAdPlaying()) {
            SdkLogger.d("changeDefinition return for ad playing");
            return;
        }
        // The code is a player-side definition value (1, 2, 4, 8, 16, 32 or 33-38) that
        // EventHandler stores and converts with convertFromPEDefinition; the request may be
        // dropped by the handler's one-second throttle.
        Message msg = mEventHandler.obtainMessage();
        msg.what = 8388624;
        msg.arg1 = sohuDefinition;
        msg.sendToTarget();
    }

    @Override
    public void changePlayRate(float fPlayRate) {
        //  首先判断是否允许切换播放倍数，如果该视频正在播放广告，直接返回
        if (needIgnoreWhileAdPlaying()) {
            return;
        }
        Message msg = mEventHandler.obtainMessage();
        msg.what = 8388625;
        // The rate travels boxed in msg.obj; the handler casts it back to Float.
        msg.obj = fPlayRate;
        msg.sendToTarget();
    }

    @Override
    public void playIndex(int from, int index) {
        //  首先判断是否允许切换播放列表，如果该视频正在播放广告，直接返回
        if (needIgnoreWhileAdPlaying()) {
            return;
        }
        Message msg = mEventHandler.obtainMessage();
        msg.what = 8388617;
        // EventHandler copies arg1 into the "index" bundle key and arg2 into "listtype" before
        // requesting data type 3.
        msg.arg1 = index;
        msg.arg2 = from;
        msg.sendToTarget();
    }

    @Override
    public boolean seekTo(int millisec) {
        //  首先判断是否允许切换播放时间点，如果该视频正在播放广告，直接返回
        if (needIgnoreWhileAdPlaying()) {
            return false;
        }
        SdkLogger.d("seekTo:" + millisec);
        if (mPlayer != null) {
            // The log action is picked by comparing the target with the current position; a target
            // equal to it is logged as a rewind.
            if (millisec > getCurrentPosition()) {
                VideoPlayFlow.getInstance().onLogAction("sdk_play", "sdk_play_fast");
            } else {
                VideoPlayFlow.getInstance().onLogAction("sdk_play", "sdk_play_rewind");
            }
            mPlayer.seekTo(millisec);
            // True means only that a player existed and seekTo was called, not that the seek
            // finished.
            return true;
        }
        return false;
    }

    /**
     * 快进，快进步幅为 {@code deltaSec}
     * @param deltaSec
     * @return 是否执行了快进操作
     */
    @Override
    public boolean fastForward(int deltaSec) {
        //  首先判断是否允许切换播放时间点，如果该视频正在播放广告，直接返回
        if (needIgnoreWhileAdPlaying()) {
            return false;
        }
        if (mPlayer == null) {
            return false;
        }
        int curMs = mPlayer.getCurrentPosition();
        int durationMs = mPlayer.getDuration();
        // The target must lie strictly between 0 and the duration: at 50000 ms with delta 10 and a
        // 55000 ms duration the target 60000 is out of range, so nothing happens and false is
        // returned.
        if (curMs + deltaSec*1000 > 0 && curMs + deltaSec*1000 < durationMs) {
            return seekTo(curMs + deltaSec*1000);// int millisec
        }
        return false;
    }

    /**
     * 快退，快退步幅为 {@code deltaSec}
     * @param deltaSec
     * @return 是否执行了快退操作
     */
    @Override
    public boolean fastBackward(int deltaSec) {
        //  首先判断是否允许切换播放时间点，如果该视频正在播放广告，直接返回
        if (needIgnoreWhileAdPlaying()) {
            return false;
        }
        if (mPlayer == null) {
            return false;
        }
        // No clamping to 0: at 8000 ms a 10 second step gives -2000, so no seek occurs and false
        // is returned.
        int msec = mPlayer.getCurrentPosition() - deltaSec*1000;
        if (msec > 0) {
            return seekTo(msec);
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        // 如果只设置了mPlayer才能调用此方法，否则返回0
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // A player reporting 0, or no player, falls back to mDuration cached in onPrepared;
        // autoNextIfNeed sets that cache back to 0.
        int duration = mPlayer == null ? 0 : mPlayer.getDuration();
        return duration == 0 ? mDuration : duration;
    }

    @Override
    public int getBufferPercentage() {
        // Last percent stored by the buffering listener; it keeps its value after the player is
        // released.
        return mBufferingProgress;
    }

    @Override
    public void setMode(int mode) {
        // Stored and handed to the player by onRegularStart; a non-continuing stop resets it to 0,
        // so it must be set after any such stop and before playback starts.
        mMode = mode;
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
        if (mDataSource != null) {
            SdkLogger.d("setDataSource:" + dataSource);
            // Registers this manager as the callback, so onStart and onPlayInfo on this object
            // receive the results of every request.
            mDataSource.setPlayerCallback(this);
        }
    }

    /**
     * Returns false whenever it has issued a data request, so the caller stops and playback
     * continues later from onPlayInfo. Missing info gives a plain type 0 request; expired info
     * gives type 0 with refresh false only when needContinue is set, otherwise with no extras.
     */
    private boolean ready2Play() {
        SdkLogger.d("mPlayer:" + mPlayer + ", needContinue:" + needContinue);
        if (mPlayInfo == null || mPlayInfo.mResultList == null) {
            request(0, this, null);
            return false;
        }
        if (isExpired()) {
            Bundle extras = null;
            if (needContinue) {
                extras = new Bundle();
                extras.putBoolean("refresh", false);
            }
            request(0, this, extras);
            return false;
        }
        return true;
    }

    /**
     * The type tells the DataSource what to load: 0 is used for the current item, 1 for next, 2
     * for previous, 3 for an index; without a data source the call is dropped.
     */
    private void request(int from, DataSource.CallBack callback, Bundle extra) {
        SdkLogger.d("request, type:" + from);
        if (mDataSource != null) {
            SdkLogger.d("mDataSource:" + mDataSource + ",playmanager:" + this);
            mDataSource.request(from, extra);
        }
    }

    private boolean isExpired() {
        int curPos = 0;
        if (mDataSource != null) {
            // The DataSource gets the position in seconds, or 0 without a player; no data source
            // means data never counts as expired.
            return mDataSource.isExpired(mPlayer != null ? mPlayer.getCurrentPosition() / 1000 : curPos);
        } else {
            return false;
        }
    }

    private void startPlay() {
        // Clears the completion-ignore flag before each new start so the completion listener
        // reacts to this playback.
        mIgnoreComplete = false;
        SdkLogger.d("func: startPlay");
        // Announces or settles the decode type before the player is built, because onRegularStart
        // passes mDecodeType to play.
        ensureDecodeType();
        // Any previous player is stopped and released first so only one player exists at a time.
        if (mPlayer != null) {
            if (!mPlayer.isStopped()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        if (null == mPlayer) {
            // 根据设置的视频播放链接，判断并创建相应的视频播放器。
            if (!onRegularInited()) {
                return;
            }
            onRegularStart();
        }
    }
    /**
     * 校验是否允许播放
     */
    private void getSouthMediaCheckStatus() {
        // Runs the authorization request on the TaskExecutor instead of the handler's thread,
        // since it does network work.
        TaskExecutor.getInstance().executeSouthMediaCheckTask(new SouthMediaCheckRunnable(this));
    }

    private boolean onRegularInited() {
        if (mPlayInfo == null || mPlayInfo.mResultList == null) {
            SdkLogger.d("onRegularInited, PlayInfo or ResultList is null");
            return false;
        }
        boolean isSuccess = false;
        // A fresh start takes the start time from the play info and the preferred definition; a
        // continued one, such as a definition change, keeps the saved position and
        // mCurrentDefinition.
        if (!needContinue) {
            mStartPosition = mPlayInfo.mStartPlayTime;
            SdkLogger.d("init mStartPosition=" + mStartPosition);
            mCurrentDefinition = PlayerSettings.getPreferDefinition();
        }
        SdkLogger.d("onRegularInited, before curDefinition:" + mCurrentDefinition);
        Result result;
        if (isRemoteMode()) {
            // In remote mode a missing DLNA result may trigger a data request through ready2Play;
            // if ready2Play still returns true, result stays null and this method returns false
            // further down.
            result = createDlnaResult(convertFromPEDefinition(mCurrentDefinition));
            boolean ready2Play;
            if (result == null) {
                ready2Play = ready2Play();
                if (!ready2Play) {
                    return false;
                }
            }

            mSupportDefinitions = getSupportDefinitions(mPlayInfo.mResultList.getDlnaSupportDefinitions());
        }
        else {
            result = mPlayInfo.mResultList.getResultByDefinition(convertFromPEDefinition(mCurrentDefinition));
            mSupportDefinitions = getSupportDefinitions(mPlayInfo.mResultList.getSupportDefinitions());
            // Play rates are filled only in local mode, so in remote mode getSupportPlayRates
            // returns whatever the last local start left.
            mSupportPlayRates = getSupportPlayRates(mPlayInfo.mResultList.getSupportPlayRates());
        }
        if (result != null) {
            // The definition actually found replaces the requested one, so getCurrentDefinition
            // reports what is playing.
            mCurrentDefinition = convertFromMediaResourceDefinition(result.mMediaResource.mDefinition);
            VideoPlayFlow.getInstance().setCurrentDefinitionTypeToLogItem(result.mMediaResource.mDefinition);
            mUri = Util.getVideoPlayPath(AppContext.getContext(), result.mMediaResource.mUri);
            // With local-player selection the Result is asked with true; the skip-header and
            // skip-tail logic elsewhere is also turned off in that case.
            if (selectLocalPlayer) {
                mPlayer = result.getPlayer(true);
            } else {
                mPlayer = result.getPlayer();
            }
            // Parse video type
            mVideoType = parseVideoType();
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Appends the key and a plat parameter, choosing the separator by whether a query already
     * exists: "v.m3u8?a=1" with key "k" becomes "v.m3u8?a=1&fkey=k&plat=6", while "v.m3u8" becomes
     * "v.m3u8?fkey=k&plat=6". An empty or null URI is returned unchanged.
     */
    private String appendFkeyForUrl(String fkey, String uri) {
        SdkLogger.d("appendFkeyForUrl before url : " + uri);
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        StringBuffer newUri = new StringBuffer();
        newUri.append(uri);
        if (uri.contains("?")) {
            newUri.append("&");
        } else {
            newUri.append("?");
        }
        newUri.append("fkey=");
        newUri.append(fkey);
        newUri.append("&plat=");
        newUri.append("6");
        SdkLogger.d("appendFkeyForUrl after url : " + newUri.toString());
        return newUri.toString();
    }

    private void onRegularStart() {
        boolean bStartSuccess = false;
        try {
            int start = mStartPosition;
            int videoType = mVideoType;
            // mUri was rebuilt in onRegularInited just before this, so the key is appended once
            // per start.
            String fkey = mPlayInfo.getStringFromKey("permission_key");
            if (!TextUtils.isEmpty(fkey)) {
                mUri = appendFkeyForUrl(fkey, mUri);
            }
            String uri = mUri;
            int mode = mMode;
            // Start values are in seconds; the skip-header time replaces the start only when it
            // lies later, e.g. a 90 second header with start 30 starts at 90 and sends notify
            // 8388867.
            if (!selectLocalPlayer && PlayerSettings.getNeedSkipHeader() && mPlayInfo.mSkipHeaderTime > start) {
                start = mPlayInfo.mSkipHeaderTime;
                sendNotifyEvent(8388867, 0);
            }
            // Listeners must be attached before play so callbacks fired during preparation already
            // reach this manager.
            setListeners();
            mPlayer.setMode(mode);
            SdkLogger.d("path:" + uri + "\n, start:" + start + ", videoType:" + videoType
                    + ", mDecodeType : " + mDecodeType + ", mPlayer: " + mPlayer);
            int isDRM = mPlayInfo != null ? mPlayInfo.getIsDRM() : 0;
            // Live resources always start at 0, whatever the saved position; others start at start
            // seconds, passed as milliseconds, e.g. 90 becomes 90000.
            int seekPos = (mPlayInfo != null && mPlayInfo.mResultList != null
                                && mPlayInfo.mResultList.getCurResult() != null
                                && mPlayInfo.mResultList.getCurResult().mMediaResource != null
                                && mPlayInfo.mResultList.getCurResult().mMediaResource.mFileType == MediaResource.FileType.LIVE)
                           ? 0 : start;
            mPlayer.play(uri, seekPos * 1000, videoType, true, mDecodeType, isDRM);
            bStartSuccess = true;
            VideoPlayFlow.getInstance().onLogAction("sdk_playt_status", "sdk_playt_status_succes");

            if (null != trackingView)
                trackingView.setStoppedState();
        } catch (IllegalArgumentException e) {
            SdkLogger.e(e.toString(), e);
        } catch (IllegalStateException e) {
            SdkLogger.e(e.toString(), e);
        } catch (IOException e) {
            SdkLogger.e(e.toString(), e);
        } catch (Exception e){
            SdkLogger.e(e.toString(), e);
        }
        if (!bStartSuccess) {
            sendErrorEvent(8454145, 8454400);
        }
    }


    /**
     * The seek-complete, info and video-size listeners are read from their fields at this moment,
     * so setting them through their setters takes effect on the next startPlay.
     */
    private void setListeners() {
        mPlayer.setOnBufferedListener(mOnBufferingUpdateListener);
        mPlayer.setOnCatonAnalysisListener(mOnCatonAnalysisListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnPreparedListener(mOnPreparedListener);
        mPlayer.setOnRenderVideoFrameLisener(mOnRenderVideoFrameLisener);
        mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mPlayer.setOnStateChangedListener(mOnStateChangedListener);
        mPlayer.setOnVideoViewBuildListener(mOnVideoViewBuildListener);
        mPlayer.setOnDecodeTypeChangeListener(mOnDecodeTypeChangeListener);
        mPlayer.setOnInfoListener(mOnInfoListener);
    }

    private void sendNotifyEvent(int event, int arg1) {
        // While an ad proxy exists, event 8388628 goes to the proxy's onCompletion instead of the
        // listener; every other event still reaches mPEListener.
        if (AdPlayerManager.getInstance().getAdPlayerProxy() != null){
            if (event == 8388628) {
                AdPlayerManager.getInstance().getAdPlayerProxy().onCompletion();
                return;
            }
        }
        if (mPEListener != null) {
            mPEListener.onNotify(event, arg1);
        }
    }

    private void sendErrorEvent(int what, int extra) {
        // Errors go to both the ad proxy, when present, and the registered listener.
        if (AdPlayerManager.getInstance().getAdPlayerProxy() != null){
            AdPlayerManager.getInstance().getAdPlayerProxy().onError();
        }
        if (mPEListener != null) {
            mPEListener.onError(what, extra);
        }
    }

    /**
     * when is COMPLETE or SKIP_TAIL and is passed as arg1 of the event. With auto-next on and a
     * next item, notify 8388629 is sent and the switch is posted through next(true); otherwise
     * playback is fully stopped and notify 8388628 is sent.
     */
    private void autoNextIfNeed(int when) {
        boolean canAutoNext = PlayerSettings.getNeedAutoNext();
        SdkLogger.d("autoNextIfNeed :: canAutoNext : " + canAutoNext);
        if (canAutoNext && hasNext()) {
            SdkLogger.d("autoNextIfNeed next");
            sendNotifyEvent(8388629, when);
            next(true);
        } else {
            _stop(false, false, CauseStop.SWITCH);
            SdkLogger.d("autoNextIfNeed PE_MSG_COMPLETE");
            sendNotifyEvent(8388628, when);
        }
        // Clears the cached duration so getDuration does not report the finished video's length.
        mDuration = 0;
    }

    private boolean hasNext() {
        // False without a data source, so auto-next then ends in a full stop.
        return (mDataSource != null) && mDataSource.isNextExist();
    }

    @Override
    public void setSeekCompleteListener(BasePlayer.OnSeekCompleteListener seekCompleteListener) {
        // Stored only; setListeners attaches it to the next player built.
        mOnSeekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setOnInfoListener(BasePlayer.OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(BasePlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        mOnVideoSizeChangedListener = videoSizeChangedListener;
    }

    /**
     * Maps the player state to a statistics call: preparing logs a load, paused a pause, playing
     * or prepared a start; other states log nothing.
     */
    private void handleVideoPlayStatExceptStop(BasePlayer player) {
        if (player.isPreparing()) {
            logLoad();
        } else if (player.isPaused()) {
            logPause();
        } else if (player.isPlaying() || player.isPrepared()) {
            logStart();
        }
    }

    private void handleVideoPlayStatOfStop(boolean isNeedContinue, boolean fromStop, int cause) {
        // No stop statistics are recorded while an ad proxy exists.
        if (AdPlayerManager.getInstance().getAdPlayerProxy() != null){
            return;
        }
        if (isNeedContinue) {
            // A continuing stop for a definition change counts as a pause; any other continuing
            // stop counts as going to background.
            if (cause == CauseStop.CHANGE_DEFINITION) {
                logPause();
            } else {
                logBackground();
            }
        } else {
            if (cause == CauseStop.AD_COMPLETE) {
                return;
            }
            logStop(fromStop, cause);
        }
    }

    @Override
    public synchronized int getState() {
        return getAdaptedState(mPlayer);
    }

    /**
     * The checks run in this order, so a stopped player reports 8912900 even if another flag is
     * also set; a null player gives the same value, as does any state none of the checks match.
     */
    private int getAdaptedState(BasePlayer player) {
        int state = 8912900;
        if (player == null || player.isStopped()) {
            state = 8912900;
        } else if (player.isPreparing()) {
            state = 8912896;
        } else if (player.isPrepared()) {
            state = 8912897;
        } else if (player.isPlaying()) {
            state = 8912898;
        } else if (player.isPaused()) {
            state = 8912899;
        } else {
            state = 8912900;
        }
        return state;
    }

    @Override
    public int getCurrentDefinition() {
        return mCurrentDefinition;
    }

    @Override
    public float getCurrentPlayRate() {
        return mCurrentPlayRate;
    }

    /**
     * Null until onRegularInited has run once.
     */
    @Override
    public List<Integer> getSupportDefinitions() {
        return mSupportDefinitions;
    }

    @Override
    public List<Integer> getSupportPlayRates() {
        return mSupportPlayRates;
    }


    @Override
    public boolean isAdvertInPlayback() {
        return needIgnoreWhileAdPlaying();
    }

    @Override
    public void onStart(PlayItem item, int reason) {
        // Only PartnerItem is recorded as current and reserve item, and only then are the mkey
        // listener and the VV log triggered.
        if (item instanceof PartnerItem) {// 只有PartnerItem类型才记录
            SdkLogger.d("onStart. PartnerItem");
            mPlayItem = item;
            mReservePlayItem = mPlayItem;
            if (mPlayItem != null && mKeyInternal != null) {
                PartnerItem partnerItem = (PartnerItem) mPlayItem;
                mKeyInternal.onMkeyChanged(partnerItem.getUid(), partnerItem.getmKey(), partnerItem.getAid(), partnerItem.getVid());
            }
            // Posted, not run directly, so a _stop before the handler gets to it removes the VV
            // log.
            mEventHandler.post(new LogVVRunnable(this, reason));
        } else {
            SdkLogger.d("onStart. Other Item. " + (mPlayItem != null));
            // Another item type moves the current item into the reserve and clears it, so the
            // statistics methods that need mPlayItem skip until playContent restores it.
            if (mPlayItem != null) {
                mReservePlayItem = mPlayItem;
                mPlayItem = null;
            }
        }
    }

    @Override
    public void onPlayInfo(PlayInfo info) {
        SdkLogger.d("onPlayInfo");
        mPlayInfo = info;
        // Type 2 info is never kept as reserve, so the content info held for after an ad is not
        // replaced by it.
        if (mPlayInfo.type != 2) {
            mReservePlayInfo = mPlayInfo;
        }
        if (mPlayInfo.mOadAdvertUrl != null) {
            SdkLogger.d("onPlayInfo mOadAdvertUrl " + mPlayInfo.mOadAdvertUrl);
        }
        //制定是否支持收费
        boolean isFee = "1".equals(SettingConstants.getInstance().getFeeType())/*付费*/
                || "1".equals(SettingConstants.getInstance().getIsFee())/*用于判断是不是pcode的视频*/;
        // Only for this partner number is the authorization check scheduled 3000 ms later; a new
        // Message has what 0, so removeMessages(0) cancels any check still pending.
        if (SettingConstants.getInstance().getPartnerNo().equals("1018036589")) {
            // 需要进行播控平台鉴权
            SdkLogger.d("post mMediaCheckHandler");
            mMediaCheckHandler.removeMessages(0);
            mMediaCheckHandler.sendMessageDelayed(new Message(), 3000L);
        }

        // Type 2 info or fee content starts at once and drops the reserve item; other content goes
        // through the ad path, which starts it afterwards from the reserve fields.
        if ((mPlayInfo.type == 2) || isFee) {
            mReservePlayItem = null;
            startPlay();
        } else {
            /** 在播放广告前先清除标记 */
            advertCompeleted = false;
            AdParams adParams = new AdParams();
            adParams.site = "1";
            adParams.du = SettingConstants.getInstance().getAddu();
            adParams.ar = SettingConstants.getInstance().getAdar();
            adParams.qt = SettingConstants.getInstance().getAdqt();
            adParams.al = SettingConstants.getInstance().getAdal();
            adParams.vc = SettingConstants.getInstance().getAdvc();
            adParams.vid = (int) SettingConstants.getInstance().getVid();
            adParams.gid = DeviceConstant.getInstance().getGID();
            // The advert and tracking views are made visible before ads are requested; the
            // SdkException path in playOadAll hides the tracking view again.
            if (valsaRoPlayer != null && valsaRoPlayer.getAdvertView() != null) {
                valsaRoPlayer.getAdvertView().setVisibility(View.VISIBLE);
                valsaRoPlayer.getAdvertView().getTrackingView().setVisibility(View.VISIBLE);
            }
            playOadAll(adParams);
        }
    }

    /**
     * Keeps first-seen order and drops duplicates, so two Definition values with the same code
     * appear once.
     */
    private List<Integer> getSupportDefinitions(List<MediaResource.Definition> definitions) {
        ArrayList<Integer> defList = new ArrayList<Integer>();
        for (MediaResource.Definition def : definitions) {
            int definitionCode = ConvertUtil.getDefinition(def);
            if (!defList.contains(definitionCode)) {
                defList.add(definitionCode);
            }
        }
        return defList;
    }

    private List<Integer> getSupportPlayRates(List<MediaResource.PlayRate> playRates) {
        ArrayList<Integer> playRateList = new ArrayList<Integer>();
        for (MediaResource.PlayRate rate : playRates) {
            int playRateCode = ConvertUtil.getPlayRate(rate);
            if (!playRateList.contains(playRateCode)) {
                playRateList.add(playRateCode);
            }
        }
        return playRateList;
    }

    /**
     * Inverse of convertFromMediaResourceDefinition: 4 maps to SUPER and back to 4; a code with no
     * case, such as 0, gives UNCERTAINTY.
     */
    private MediaResource.Definition convertFromPEDefinition(int def) {
        MediaResource.Definition definition = MediaResource.Definition.UNCERTAINTY;
        switch (def) {
            case 1:
                definition = MediaResource.Definition.FLUENCY;
                break;
            case 2:
                definition = MediaResource.Definition.HIGH;
                break;
            case 4:
                definition = MediaResource.Definition.SUPER;
                break;
            case 8:
                definition = MediaResource.Definition.ORIGINAL;
                break;
            case 16:
                definition = MediaResource.Definition.BLUERAY;
                break;
            case 32:
                definition = MediaResource.Definition.FOURK;
                break;
            case 33:
                definition = MediaResource.Definition.FLUENCY265;
                break;
            case 34:
                definition = MediaResource.Definition.HIGH265;
                break;
            case 35:
                definition = MediaResource.Definition.SUPER265;
                break;
            case 36:
                definition = MediaResource.Definition.ORIGINAL265;
                break;
            case 37:
                definition = MediaResource.Definition.BLUERAY265;
                break;
            case 38:
                definition = MediaResource.Definition.FOURK265;
                break;
            default:
                break;
        }
        return definition;
    }

    /**
     * UNCERTAINTY, any value without a branch, or null all give 0.
     */
    private int convertFromMediaResourceDefinition(MediaResource.Definition def) {
        int definition = 0;
        if (MediaResource.Definition.FLUENCY == def) {
            definition = 1;
        } else if (MediaResource.Definition.HIGH == def) {
            definition = 2;
        } else if (MediaResource.Definition.SUPER == def) {
            definition = 4;
        } else if (MediaResource.Definition.ORIGINAL == def) {
            definition = 8;
        } else if (MediaResource.Definition.BLUERAY == def) {
            definition = 16;
        } else if (MediaResource.Definition.FOURK == def) {
            definition = 32;
        } else if (MediaResource.Definition.FLUENCY265 == def) {
            definition = 33;
        } else if (MediaResource.Definition.HIGH265 == def) {
            definition = 34;
        } else if (MediaResource.Definition.SUPER265 == def) {
            definition = 35;
        } else if (MediaResource.Definition.ORIGINAL265 == def) {
            definition = 36;
        } else if (MediaResource.Definition.BLUERAY265 == def) {
            definition = 37;
        } else if (MediaResource.Definition.FOURK265 == def) {
            definition = 38;
        }
        return definition;
    }

    @Override
    public void registerPlayEventListener(PlayEvent.OnEventListener l) {
        // Replaces the previous listener, including the one the constructor registered.
        mPEListener = l;
    }

    @Override
    public void registerDisplayEventListener(DisplayEvent.OnEventListener l) {
        mDEListener = l;
    }

    @Override
    public void setOnVideoViewBuildListener(PlayEvent.OnVideoViewBuildListener l) {
        mOVVBListener = l;
    }

    /**
     * Holds the manager only weakly so queued messages do not keep it alive; a message arriving
     * after the manager is gone is dropped.
     */
    private static class EventHandler extends Handler {
        private static final int CHANGE_MEDIA_TIME_SPAN = 1000;
        /**
         * -1 means no throttled action has been accepted yet.
         */
        private long mLastChangedMediaTime = -1;
        private WeakReference<PlayerManager> mWrapper;
        
        public EventHandler(PlayerManager playerManager) {
            mWrapper = new WeakReference<PlayerManager>(playerManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerManager manager = mWrapper.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case -1080:
                // -1080 shares the rate branch, so its msg.obj must also be a Float. The rate
                // becomes the preferred one only when a player exists, though mCurrentPlayRate is
                // always updated.
                case 8388625:
                    if (needIgnore()) {
                        break;
                    }
                    manager.mCurrentPlayRate = ((Float) msg.obj).floatValue();
                    if (manager.mPlayer != null) {
                        manager.mPlayer.setPlayRate(manager.mCurrentPlayRate);
                        // 记录用户的倍数选择为默认的倍数
                        PlayerSettings.setPreferPlayRate(manager.mCurrentPlayRate);
                    }
                    break;
                // Not throttled. Switches to normal mode before _stop, so the remote UNDISCONNECT
                // skip does not apply, then stops with continuation, shows the toast and restarts
                // on the local player.
                case 8454148:
                    manager.mStartPosition = manager.mPlayer.getCurrentPosition();
                    manager.setPlayerMode(PlayerControl.PlayerMode.NORMAL);
                    manager.sendNotifyEvent(8454148, 0);
                    manager._stop(true, false, CauseStop.ERROR_NETWORK);
                    Toast.makeText(AppContext.getContext(), "DLNA设备已断开 ", Toast.LENGTH_SHORT).show();
                    manager.startPlay();
                    break;
                case 8388615:
                    if (needIgnore()) {
                        break;
                    }
                    // arg1 0 means automatic; fromStop is the inverse, so an automatic advance is
                    // not logged as a user stop.
                    boolean isAuto = (msg.arg1 == 0);
                    manager._stop(false, !isAuto, CauseStop.SWITCH);
                    Bundle nextBundle = new Bundle();
                    nextBundle.putBoolean("is_auto", isAuto);
                    manager.request(1, manager, nextBundle);
                    break;
                case 8388616:
                    if (needIgnore()) {
                        break;
                    }
                    manager._stop(false, true, CauseStop.SWITCH);
                    Bundle prevBundle = new Bundle();
                    prevBundle.putBoolean("is_auto", false);
                    manager.request(2, manager, prevBundle);
                    break;
                case 8388624:
                    SdkLogger.d("handleMessage PE_MSG_CHANGE_DEFINITION");
                    if (needIgnore()) {
                        SdkLogger.d("handleMessage PE_MSG_CHANGE_DEFINITION break");
                        break;
                    }
                    manager.mCurrentDefinition = msg.arg1;
                    // A definition change also resets the decoder to hardware.
                    manager.resetDecodeType();
                    //记录用户的画质选择为默认的画质
                    PlayerSettings.setPreferDefinition(manager.mCurrentDefinition);
                    // With expired data only a type 0 request with refresh false is sent and the
                    // player is not stopped here; otherwise playback restarts at once with the
                    // saved position.
                    if (manager.isExpired()) {
                        SdkLogger.d("handleMessage PE_MSG_CHANGE_DEFINITION isExpired");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refresh", false);
                        manager.request(0, manager, bundle);
                    } else {
                        SdkLogger.d("handleMessage PE_MSG_CHANGE_DEFINITION _stop");
                        manager._stop(true, true, CauseStop.CHANGE_DEFINITION);
                        SdkLogger.d("handleMessage PE_MSG_CHANGE_DEFINITION play");
                        manager.startPlay();
                    }
                    break;
                case 8388617:
                    if (needIgnore()) {
                        break;
                    }
                    manager._stop(false, true, CauseStop.SWITCH);
                    Bundle indexBunlde = new Bundle();
                    indexBunlde.putInt("index", msg.arg1);
                    indexBunlde.putInt("listtype", msg.arg2);
                    indexBunlde.putBoolean("is_auto", false);
                    manager.request(3, manager, indexBunlde);
                    break;
                case 8388627:
                case 8388630:
                    // AD_COMPLETE keeps play info and item but resets the start position, because
                    // needContinue is false.
                    manager._stop(false, false, CauseStop.AD_COMPLETE);
                    if (manager.isExpired()) {
                        SdkLogger.d("isExpired? true");
                        Bundle bundle = null;
                        // _stop has just set needContinue to false, so the bundle stays null here.
                        if (manager.needContinue) {
                            bundle = new Bundle();
                            bundle.putBoolean("refresh", false);
                        }
                        manager.request(0, manager, bundle);
                    } else {
                        SdkLogger.d("isExpired? false");
                        manager.startPlay();
                    }
                    break;
                default:
                    break;
            }
        }
        
        /**
         * One shared window throttles all guarded actions: with the last accepted one at time
         * 5000, a request at 5800 is dropped and one at 6100 is accepted. Dropped requests do not
         * move the timestamp.
         */
        private boolean needIgnore() {
            if (mLastChangedMediaTime >= 0
                    && TimerUtil.getCurrentTime() - mLastChangedMediaTime <= CHANGE_MEDIA_TIME_SPAN) {
                return true;
            }
            mLastChangedMediaTime = TimerUtil.getCurrentTime();
            return false;
        }
    }

    /**
     * Any message, whatever its what, starts the authorization check.
     */
    private static class SouthMediaCheckHandler extends Handler {
        private WeakReference<PlayerManager> mWrapper;

        SouthMediaCheckHandler(PlayerManager manager) {
            mWrapper = new WeakReference<PlayerManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerManager manager = mWrapper.get();
            if (manager == null) {
                return;
            }
            manager.getSouthMediaCheckStatus();
        }
    }

    private static class SouthMediaCheckRunnable implements Runnable{
        private WeakReference<PlayerManager> mWrapper;

        SouthMediaCheckRunnable(PlayerManager manager) {
            mWrapper = new WeakReference<PlayerManager>(manager);
        }

        @Override
        public void run() {
            PlayerManager manager = mWrapper.get();
            if (manager == null) {
                return;
            }
            RequestParam<SouthMediaCheckResult> southMediaRequestParam = SohuPlayerClient.getSnmMediaCheckRequest();
            SouthMediaCheckResult southMediaCheckResult = null;
            try {
                southMediaCheckResult = AppContext.getInstance().getPlayerClient().request(southMediaRequestParam);
            } catch (SohuParseException e) {
                SdkLogger.e(e.getMessage(),e);
            } catch (SohuSecurityException e) {
                SdkLogger.e(e.getMessage(),e);
            } catch (SohuPlayerException e) {
                SdkLogger.e(e.getMessage(),e);
            } catch (IOException e) {
                SdkLogger.e(e.getMessage(),e);
            }
            if(southMediaCheckResult != null) {
                // Any return code other than "000" counts as failure and is logged with the vid.
                if(!TextUtils.equals(southMediaCheckResult.getReturncode(), "000")) {
                    SdkLogger.i("vid=" + SettingConstants.getInstance().getVid()
                            + "云视听播控平台鉴权失败:" + southMediaCheckResult.getReturncode());
                    // The stop is posted to the media check handler so the player is touched on
                    // that handler's thread; the error -11 is sent only when a player exists and
                    // is not stopped.
                    manager.mMediaCheckHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(manager.mPlayer != null && !manager.mPlayer.isStopped()) {
                                manager.mPlayer.stop();
                                if(manager.mPEListener != null){
                                    manager.mPEListener.onError(-11, ResultCode.ERROR_PLAYER_SOUTH_MEDIA_CHECK_FAILED);
                                }
                            }
                        }
                    });
                }else{
                    SdkLogger.i("vid=" + SettingConstants.getInstance().getVid()
                            + "云视听播控平台鉴权成功");
                }
            }
        }
    }

    /**
     * Drives the once-per-second position notifications while the player is playing; the state
     * listener starts and stops it.
     */
    private static class UpdateProgressHandler extends Handler {
        private static final int MSG_UPDATE_PROGRESS_LOOP = 0;
        private boolean isRunning = false;
        private WeakReference<PlayerManager> mWrapper;

        public UpdateProgressHandler(PlayerManager playerManager) {
            mWrapper = new WeakReference<PlayerManager>(playerManager);
        }
        
        @Override
        public void handleMessage(Message msg) {
            PlayerManager manager = mWrapper.get();
            if (manager == null) {
                return;
            }
            // When the player is gone or stopped the loop returns without rescheduling, which ends
            // it.
            if (!isRunning || manager.mPlayer == null || manager.mPlayer.isStopped()) {
                return;
            }

            handleRegularProgress(manager);
        }
        
        /**
         * Calling start while already running sends nothing, so a second loop never begins.
         */
        private synchronized void start() {
            if (isRunning) {
                return;
            }
            isRunning = true;
            sendEmptyMessage(MSG_UPDATE_PROGRESS_LOOP);
        }
        
        /**
         * Clearing isRunning also makes any message already being handled return early.
         */
        private void stop() {
            isRunning = false;
            removeCallbacksAndMessages(null);
        }

        private void handleRegularProgress(PlayerManager manager) {
            // Position is sent in milliseconds, and in remote mode the volume goes out as a second
            // event.
            manager.sendNotifyEvent(8388869, manager.mPlayer.getCurrentPosition());
            if (manager.isRemoteMode()) {
                // The handler to update the remote controller
                manager.sendNotifyEvent(8388880, manager.mPlayer.getVolume());
            }
            // The next tick is scheduled before the skip-tail check; if that check stops playback,
            // the next tick finds no player and ends the loop.
            sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS_LOOP, 1000);
            if (manager.skipTailIfNeed()) {
                manager.autoNextIfNeed(AutoNextWhen.SKIP_TAIL);
            }
        }
    }

    private boolean skipTailIfNeed() {
        boolean needSkipTail = PlayerSettings.getNeedSkipTail();
        if (!needSkipTail) {
            return false;
        }
        if (null != mPlayInfo && mPlayInfo.mSkipTailTime > 0) {
            // The tail time is in seconds and the position in milliseconds: a 1320 second tail
            // triggers from 1320000 ms. Local-player selection turns this off.
            if (!selectLocalPlayer && mPlayer.getCurrentPosition() >= mPlayInfo.mSkipTailTime * 1000) {
                sendNotifyEvent(8388868, 0);
                return true;
            }
            return false;
        }
        return false;
    }

    private int parseVideoType() {
        return 0;
    }

    //--------logv---------
    private static class LogVVRunnable implements Runnable {
        private WeakReference<PlayerManager> mWrapper;
        private int mReason;

        LogVVRunnable(PlayerManager manager, int reason) {
            mWrapper = new WeakReference<PlayerManager>(manager);
            mReason = reason;
        }
        
        @Override
        public void run() {
            PlayerManager manager = mWrapper.get();
            if (manager == null) {
                return;
            }
            manager.logVV(mReason);
        }
    }

    private VideoPlayParam buildVPP() {
        // A missing PlayInfo is replaced by an empty one; a missing item gives null instead of a
        // parameter object.
        PlayInfo info = mPlayInfo == null ? new PlayInfo() : mPlayInfo;
        return mPlayItem == null ? null : new VideoPlayParam(mPlayItem, info, mPlayerType);
    }

    private VideoPlayParam buildVPP(PlayItem item) {
        PlayInfo info = mPlayInfo == null ? new PlayInfo() : mPlayInfo;
        return new VideoPlayParam(item, info, mPlayerType);
    }

    private void logVV(int reason) {
        if (mPlayItem == null) {
            SdkLogger.d("logVV.PlayItem is null");
            return;
        }
        // Only URI items are logged; the clone serves only the debug line, and the logged
        // parameter is built from mPlayItem itself.
        if (mPlayItem instanceof PlayItem.URIPlayItem) {
            PlayItem item = ((PlayItem.URIPlayItem) mPlayItem).clone();
            SdkLogger.d("logVV, vid:" + item.getVid() + ", sid:" + item.getSid() + ", cid:"
                    + item.getCid() + ", catecode:" + item.getCatecode() + ", channeled:"
                    + item.getChanneled() + ", duration:" + item.getDuration() + ", uri:" + item.getUri());
            VideoPlayFlow.getInstance().onLogVV(buildVPP(), reason);
        } else {
            SdkLogger.d("logVV.PlayItem is not URIPlayItem");
        }
    }

    private void logLoad() {
        SdkLogger.d("func: logLoad");
        if (mPlayInfo == null || mPlayItem == null) {
            return;
        }
        // The player type is refreshed from the live player before each statistics call so the
        // parameter reflects the current player.
        if (mPlayer != null) {
            mPlayerType = mPlayer.getType();
        }
        VideoPlayFlow.getInstance().onLoad(buildVPP());
    }

    private void logStart() {
        if (mPlayInfo == null || mPlayItem == null) {
            return;
        }
        if (mPlayer != null) {
            mPlayerType = mPlayer.getType();
        }
        VideoPlayFlow.getInstance().onStart(buildVPP(), false);
    }

    private void logPause() {
        if (mPlayInfo == null || mPlayItem == null) {
            return;
        }
        if (mPlayer != null) {
            mPlayerType = mPlayer.getType();
        }
        VideoPlayFlow.getInstance().onPause(buildVPP(), false,0);
    }

    private void logStop(boolean fromUser, int cause) {
        if (mPlayInfo == null || mPlayItem == null) {
            return;
        }
        // Skipped for type 2 info and while a reserve item is held, which is the case while
        // content waits behind an ad.
        if (mPlayInfo.type == 2 || mReservePlayItem != null) {
            // 如果是片头广告的话不需要记录这个
            return;
        }
        // Cause maps to extra 0 for network errors, 1 for player errors, 2 for everything else.
        int extra = -1;
        if (cause == CauseStop.ERROR_NETWORK) {
            extra = 0;
        } else if (cause == CauseStop.ERROR_PLAYER) {
            extra = 1;
        } else {
            extra = 2;
        }
        VideoPlayFlow.getInstance().onStop(buildVPP(), fromUser, extra);
        // Back to the initial type 2 until a player is read again.
        mPlayerType = 2;
    }

    private void logBackground() {
        SdkLogger.d("func: logBackground");
        VideoPlayFlow.getInstance().onBackGround();
    }

    private void onCatonInfoReported(String info) {
        String curPos = "";
        if (mPlayer != null) {
            // Position is reported in whole seconds as a string, or an empty string without a
            // player.
            curPos = StringUtil.toString(mPlayer.getCurrentPosition() / 1000);
        }
        VideoPlayFlow.getInstance().onCatonReported(info, curPos);
    }

    private void setBufferingState(boolean isFinished) {
        // Acts only on a transition: while not buffering, percent 40 gives isFinished false,
        // matches the flag, sets it and records the buffer start; a later 60 no longer matches and
        // is ignored; 100 matches again, clears the flag and logs the buffer info.
        if (VideoPlayFlow.getInstance().isInProcessOfBuffering() != isFinished) {
            return;
        }
        VideoPlayFlow.getInstance().setInProcessOfBuffering(!isFinished);
        if (!isFinished) {
            VideoPlayFlow.getInstance().recBufferBegin();
        } else {
            VideoPlayFlow.getInstance().logBufferInfo();
        }
    }


    private TrackingVideoView trackingView;


    @Override
    public void setDecodeType(int type) {
        // Type 1 means hardware and any other value software; the source passed is 2, and the
        // player is rebuilt only when setHardware reports a change during playback.
        if (setHardware(type == 1, 2)) {
            switchDecoder();
        }
    }

    // 切换播放器解码器
    private void switchDecoder() {
        // A continuing stop saves the position in seconds, so the restarted player resumes there
        // with the new decoder.
        _stop(true, true, CauseStop.ERROR_PLAYER);
        startPlay();
    }

    private void ensureDecodeType() {
        // A value of -1 is resolved to software with source 1; any other value is re-announced to
        // the listener with source and change type 0.
        if (mDecodeType == -1) {
            setHardware(false, 1);
        } else if (mPEListener != null) {
            mPEListener.onDecodeTypeChanged(isHardware(), 0, 0);
        }
    }

    private void resetDecodeType() {
        mDecodeType = 1;
    }

    private boolean isHardware() {
        return mDecodeType == 1;
    }

    private boolean isPlayingbackState() {
        // Prepared, playing and paused players count as playing back; no player, preparing or
        // stopped do not.
        return !(mPlayer == null || mPlayer.isPreparing() || mPlayer.isStopped());
    }

    /**
     * The change type is 0 when nothing changes, 4 when it changes outside playback and 1 when it
     * changes during playback. The new type is stored and the listener told in every case, but
     * true is returned only for change type 1: switching from hardware to software while playing
     * gives 1, so the caller rebuilds the player.
     */
    private boolean setHardware(boolean isHardware, int source) {
        boolean changed;
        int changeType;
        int curType = isHardware() ? 1 : 0;
        int newType = isHardware ? 1 : 0;
        changed = curType != newType;
        if (changed) {
            if (!isPlayingbackState()) {
                changeType = 4;
            } else {
                changeType = 1;
            }
        } else {
            changeType = 0;
        }
        mDecodeType = isHardware ? 1 : 0;
        if (mPEListener != null) {
            mPEListener.onDecodeTypeChanged(isHardware, source, changeType);
        }
        return changed && (changeType == 1);
    }

    @Override
    public int getDecodeType() {
        return mDecodeType;
    }

    private Result createDlnaResult(MediaResource.Definition definition) {
        if (mPlayInfo != null && mPlayInfo.mResultList != null) {
            // A DLNA result of type 2 already in the list is reused, so the one built below is
            // created only once per list.
            Result result = mPlayInfo.mResultList.getResultByDefinitionAndType(definition, 2);
            if (result != null) {
                return result;
            } else {
                Result orignalResult = mPlayInfo.mResultList.getResultForDlnaByDefinition(definition);
                if (orignalResult == null) {
                    return null;
                }
                Result dlnaResult = new Result(2, orignalResult.mMediaResource);
                MediaResource dlnaMedia = dlnaResult.mMediaResource;
                dlnaMedia.mTitle = mPlayItem.title;
                String serverDuration = mPlayInfo.getStringFromKey("server_duration");
                // The server duration is cut at the decimal point and read as seconds: "5400.25"
                // becomes 5400 and 5400000 ms; text that fails to parse gives 0.
                int index = serverDuration.indexOf(".");
                if (index > -1) {
                    serverDuration = serverDuration.substring(0, index);
                }
                int duration;
                try {
                    duration = Integer.parseInt(serverDuration);
                } catch (Exception e) {
                    e.printStackTrace();
                    duration = 0;
                }
                dlnaMedia.mDuration = duration * 1000;
                // Added to the result list so the type 2 lookup above finds it next time.
                mPlayInfo.mResultList.add(dlnaResult);
                return dlnaResult;
            }
        } else {
            return null;
        }
    }

    @Override
    public void setPlayerMode(PlayerControl.PlayerMode playerMode) {
        mPlayerMode = playerMode;
    }

    @Override
    public boolean isRemoteMode() {
        // Decides the DLNA result path in onRegularInited, the remote branch of _stop and the
        // volume events of the progress loop.
        return mPlayerMode == PlayerControl.PlayerMode.REMOTE;
    }

    @Override
    public void setVolume(Float left, Float right) {
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    @Override
    public void selectAudioTrack(int trackIndex) {
        if (mPlayer != null) {
            mPlayer.selectAudioTrack(trackIndex);
        }
    }

    @Override
    public int getCurrentSpeed() {
        if (mPlayer != null) {
            return mPlayer.getCurrentSpeed();
        }
        return 0;
    }

    /**
     * 根据当前视频是否正在播放广告，判断是否忽略用户行为
     *
     * @return 若为true，不予响应用户行为（包括进度条拖动、点击暂停播放按钮、切换线路/清晰度、下一个视频等）；
     *          否则，响应用户行为
     */
    @Override
    public boolean needIgnoreWhileAdPlaying() {
        // No ad proxy means user actions are never ignored; with one, they are ignored only while
        // an ad is actually playing.
        if (AdPlayerManager.getInstance().getAdPlayerProxy() != null){
            boolean isAdPlaying = AdPlayerManager.getInstance().getAdPlayerProxy().isAdPlaying();
            if (isAdPlaying) {
                SdkLogger.d("While playing advert, cannot respond to any operation for user");
            }
            return isAdPlaying;
        }
        return false;
    }

    /**
     * 当前是否处于播放状态
     *
     * @return 该方法在mPlayer!=null情况下返回其执行结果，否则永远为false
     */
    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }
    
    /**
     * 当前是否处于“暂停”状态
     *
     * @return 该方法在mPlayer!=null情况下返回其执行结果，否则永远为false
     */
    @Override
    public boolean isPause() {
        if(mPlayer != null) {
            return mPlayer.isPaused();
        }
        return false;
    }

    @Override
    public void setTrackingView(TrackingVideoView trackingView) {
        this.trackingView = trackingView;
    }

    @Override
    public void setSelectLocalPlayer(boolean isSelectLocalPlayer) {
        this.selectLocalPlayer = isSelectLocalPlayer;
    }

    @Override
    public void setisDRM(int isDRM) {
        this.isDRM = isDRM;
    }

    @Override
    public int getFastForwardIncrementInSec(int seekStart) {
        // Only that player subclass supplies a step size; any other player, or none, gives -1.
        if (mPlayer instanceof SohuPlayer) {
            return ((SohuPlayer)mPlayer).getFastForwardIncrementInSec(seekStart);
        } else {
            SdkLogger.w("getFastForwardIncrement is only supported by SohuPlayer");
            return -1;
        }
    }

    @Override
    public int getRewindIncrementInSec(int seekStart) {
        if (mPlayer instanceof SohuPlayer) {
            return ((SohuPlayer)mPlayer).getRewindDecrementInSec(seekStart);
        } else {
            SdkLogger.w("getRewindIncrement is only supported by SohuPlayer");
            return -1;
        }
    }

    /**向广告引擎加入AdParams参数，并开始请求广告数据,并通过Advert初始化广告播放器AdPlayer
     */
    private void playOadAll(AdParams adParams) {
        if (valsaRoPlayer == null) {
            SdkLogger.d("playOadAll, valsaRoPlayer is null");
            return;
        }
        try {
            Advert.getInstance().init(valsaRoPlayer.getAdvertView());
            iAdvertViewCallback = new AdvertView.IAdvertViewCallback() {
                @Override
                public void onSuccess(AdCommon adCommon) {
                    SdkLogger.d(adCommon.toString());
                }

                // Called when ads end: restores the content info and item held before the ad,
                // clears the reserve so stop statistics are recorded again, and starts the
                // content.
                @Override
                public void playContent() {
                    SdkLogger.d("AD playContent.");
                    mPlayInfo = mReservePlayInfo;
                    mPlayItem = mReservePlayItem;
                    mReservePlayItem = null;
                    advertCompeleted = true;
                    startPlay();
                }

                @Override
                public void onAdStartLoading() {
                    SdkLogger.d("onAdStartLoading");
                }

                @Override
                public void onAdStartPlayAdContent() {
                    SdkLogger.d("onAdStartPlayAdContent");
                }

                @Override
                public String getAdvertText() {
                    return null;
                }
            };
            valsaRoPlayer.getAdvertView().setAdvertViewCallback(iAdvertViewCallback);
            // The ad player is initialized before the ad request so it is ready when ad data
            // arrives.
            AdPlayerManager.getInstance().initPlayer(valsaRoPlayer, valsaRoPlayer.getAdvertView().getTrackingView(), null);
            Advert.getInstance().playAdAll(adParams);
        } catch (SdkException e) {
            e.printStackTrace();
            // No ad engine, so no ad: the main content starts as playContent() starts it.
            valsaRoPlayer.getAdvertView().getTrackingView().setVisibility(View.GONE);
            // Same restore as in playContent, without setting advertCompeleted.
            mPlayInfo = mReservePlayInfo;
            mPlayItem = mReservePlayItem;
            mReservePlayItem = null;
            startPlay();
        }
    }

    @Override
    public void setValsaRoPlayer(ValsaRoPlayer valsaRoPlayer) {
        // Must be set before onPlayInfo takes the ad path; release clears it.
        this.valsaRoPlayer = valsaRoPlayer;
    }

    @Override
    public int getVideoWidth() {
        if (mPlayer != null) {
            return mPlayer.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (mPlayer != null) {
            return mPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        if (mPlayer != null) {
            mPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void skipHeaderNow() {
        SdkLogger.d("skipHeaderNow");
        if (null == mPlayInfo) {
            return;
        }
        if (selectLocalPlayer) {
            return;
        }
        // Header time is in seconds; the seek goes only forward, e.g. 90 seconds at 30000 ms seeks
        // to 90000, and is skipped while an ad is playing because seekTo checks that.
        int start = mPlayInfo.mSkipHeaderTime * 1000;
        int current = getCurrentPosition();
        SdkLogger.d("start: " + start + "current: " + current);
        if (start > current) {
            seekTo(start);
        }
    }

    @Override
    public void release() {
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
        }
        if (mMediaCheckHandler != null) {
            mMediaCheckHandler.removeCallbacksAndMessages(null);
        }
        if (mUpdateProgressHandler != null) {
            mUpdateProgressHandler.removeCallbacksAndMessages(null);
        }
        if (valsaRoPlayer != null) {
            valsaRoPlayer = null;
        }
    }

    /**
     * Stop causes passed to _stop: UNDISCONNECT skips stopping the player in remote mode,
     * AD_COMPLETE keeps play info and skips stop statistics, CHANGE_DEFINITION logs a pause, and
     * ERROR_NETWORK and ERROR_PLAYER choose the logStop extra.
     */
    private static final class CauseStop {
        public static final int DUMP               = 0;
        public static final int ERROR_NETWORK      = 1;
        public static final int ERROR_PLAYER       = 2;
        public static final int SWITCH             = 3;
        public static final int CHANGE_DEFINITION  = 4;
        public static final int AD_COMPLETE        = 5;  // 内部状态，与{@code PE_MSG_COMPLETE}无关
        public static final int UNDISCONNECT       = 6;
        public static final int AD_ERROR           = 7;
    }

    /**
     * Sent as arg1 with the auto-next and completion events so listeners can tell a natural end
     * from a skipped tail.
     */
    private static final class AutoNextWhen {
        public static final int COMPLETE = 0;
        public static final int SKIP_TAIL = 1;
    }

    private static PlayerManager mInstance;
    private DataSource mDataSource = null;
    /**
     * The one active player; every method that touches it checks for null first.
     */
    private BasePlayer mPlayer = null;
    private PlayInfo mPlayInfo;
    private PlayItem mPlayItem;
    /**
     * Content info held while a pre-roll ad plays and restored when the ad ends.
     */
    private PlayInfo mReservePlayInfo;
    /**
     * Content item held while an ad plays; while it is non-null logStop records nothing.
     */
    private PlayItem mReservePlayItem;
    /**
     * Position in seconds where the next startPlay begins.
     */
    private int mStartPosition;
    private String mUri;
    private int mVideoType;
    private int mMode = 0;
    /**
     * Player-side definition code such as 1, 2, 4 or 33; starts at the preferred one.
     */
    private int mCurrentDefinition = PlayerSettings.getPreferDefinition();
    private float mCurrentPlayRate = PlayerSettings.getPreferPlayRate();
    private List<Integer> mSupportDefinitions;
    private List<Integer> mSupportPlayRates;
    /**
     * Set by _stop and set true when a player leaves the stopped state; it decides whether
     * startPlay keeps the saved position and definition.
     */
    private boolean needContinue = false;
    private boolean advertCompeleted = false;

    /**
     * 解码类型，1 为硬解码
     */
    private int mDecodeType;
    private MkeyListener mKeyInternal;
    private PlayerMode mPlayerMode = PlayerControl.PlayerMode.NORMAL;
    /**
     * Copied from the live player before each statistics call and set back to 2 after a stop is
     * logged.
     */
    private int mPlayerType = 2;

    BasePlayer.OnCatonAnalysisListener mOnCatonAnalysisListener
            = new BasePlayer.OnCatonAnalysisListener() {
        @Override
        public void onReportCatonInfo(String info) {
            // Stall reports are ignored while an ad proxy exists, and empty reports are dropped.
            if (AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
                return;
            }

            SdkLogger.d("onReportCantonInfo, info:" + info);
            if (TextUtils.isEmpty(info)) {
                return;
            }
            onCatonInfoReported(info);
        }
    };

    BasePlayer.OnRenderVideoFrameLisener mOnRenderVideoFrameLisener
            = new BasePlayer.OnRenderVideoFrameLisener() {
        @Override
        public void onRenderVideoFrame(Bitmap bitmap, Rect crop) {
            if (mDEListener != null) {
                mDEListener.onRenderVideoFrame(bitmap, crop);
            }
        }
    };

    BasePlayer.OnBufferedListener mOnBufferingUpdateListener
            = new BasePlayer.OnBufferedListener() {
        @Override
        public void onBuffered(BasePlayer player, int percent) {
            SdkLogger.d("OnBufferingUpdate, percent:" + percent + ", auto play?" + player.isAutoPlay());
            if (AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
                // During ads the player is started at every buffering update, whatever the percent
                // or auto-play flag.
                player.start();
                return;
            }
            // Only a full buffer starts or pauses playback by the auto-play flag; any lower
            // percent is logged as a pause.
            if (percent == 100) {
                if (player.isAutoPlay()) {
                    player.start();
                    logStart();
                } else {
                    player.pause();
                }
            } else {
                logPause();
            }
            setBufferingState(percent == 100);
            // A repeated non-zero percent is not sent again: 40 then 40 sends once, while 0 then 0
            // sends twice.
            if (mBufferingProgress == percent && percent != 0) {
                return;
            }
            mBufferingProgress = percent;
            if (mPEListener != null) {
                mPEListener.onBuffering(percent);
            }
        }
    };

    BasePlayer.OnCompletionListener mOnCompletionListener
            = new BasePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(BasePlayer player) {
            SdkLogger.d("onCompletion");
            VideoPlayFlow.getInstance().onLogAction("sdk_play", "sdk_play_playfinish");
            //播放完毕去广告从播放广告界面回到播放页面后不调用切换下一集视频，而是直接finish
            if (mPlayInfo != null && mPlayInfo.type == 2 &&
                    AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
                AdPlayerManager.getInstance().getAdPlayerProxy().onCompletion();
                return;
            }
            if(mIgnoreComplete){
                return;
            }
            autoNextIfNeed(AutoNextWhen.COMPLETE);
        }
    };

    private boolean mIgnoreComplete = false;

    BasePlayer.OnErrorListener mOnErrorListener
            = new BasePlayer.OnErrorListener() {

        @Override
        public boolean onError(BasePlayer player, int what, int extra) {
            if (AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
                return true;
            }
            SdkLogger.e("onError, what:" + what + ", extra:" + extra);
            // Resetting the last state makes the next state change pass the duplicate check and be
            // reported.
            mLastState = 8912900;
            if (needRetry(player, what, extra)) {
                return false;
            }
            int errorCode = 8454144;
            int annex = 8454400;
            // Player type 0 reports 8454149 with the extra, type 3 reports 8454145 with what,
            // others 8454144 with 8454400; remote mode replaces the code with 8454148.
            if (player.getType() == 0) {
                errorCode = 8454149;
                annex = extra;
            } else if (player.getType() == 3) {
                errorCode = 8454145;
                annex = what;
            }
            if(isRemoteMode()){
                errorCode = 8454148;
            }
            // The stop cause is chosen by comparing the code with 8454146; the player is fully
            // stopped before the error is reported.
            _stop(false, true, errorCode == 8454146 ? CauseStop.ERROR_NETWORK : CauseStop.ERROR_PLAYER);
            sendErrorEvent(errorCode, annex);
            return true;
        }

        private String getNormalUrl() {
            if(mPlayInfo == null
                || mPlayInfo.mResultList == null
                || mPlayInfo.mResultList.getResultByDefinition(convertFromPEDefinition(mCurrentDefinition)) == null
                || mPlayInfo.mResultList.getResultByDefinition(convertFromPEDefinition(mCurrentDefinition)).mMediaResource == null) {
                return null;
            }
            String url = mPlayInfo.mResultList.getResultByDefinition(convertFromPEDefinition(mCurrentDefinition)).mMediaResource.mUri;// 某个清晰度对应的url
            if(TextUtils.isEmpty(url)) {
                return null;
            }
            return url;
        }
    };

    private boolean needRetry(BasePlayer player, int what, int extra) {
        // Returns false, so every error reaches the stop-and-report path.
        return false;
    }


    boolean check=false;

    BasePlayer.OnPreparedListener mOnPreparedListener = new BasePlayer.OnPreparedListener() {

        @Override
        public void onPrepared(BasePlayer player) {
            SdkLogger.d("onPrepared");
            // Caches the duration so getDuration can fall back to it when the player reports 0.
            mDuration = (mPlayer == null) ? 0 : mPlayer.getDuration();
            sendNotifyEvent(8388866, 0);
        }
    };

    BasePlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new BasePlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(BasePlayer player, int videoWidth,
                int videoHeight) {
            SdkLogger.d("onVideoSizeChangedListener, width:" + videoWidth + ", height:" + videoHeight);
            if (mDEListener != null) {
                mDEListener.onVideoSizeChanged(player, videoWidth, videoHeight);
            }
        }
    };

    BasePlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    BasePlayer.OnInfoListener mOnInfoListener;

    BasePlayer.OnStateChangedListener mOnStateChangedListener = new BasePlayer.OnStateChangedListener() {
        @Override
        public void onStateChanged(BasePlayer player, final int state) {
            AdPlayerProxy adPlayerProxy = AdPlayerManager.getInstance().getAdPlayerProxy();
            if (adPlayerProxy != null) {
                // 在发送消息前更新时长
                final int adaptedState = getAdaptedState(player);
                if (state == 2
                        && adaptedState == 8912897) {
                    mDuration = (mPlayer == null) ? 0 : mPlayer.getDuration();
                    sendNotifyEvent(8388865, adaptedState);
                }
            } else {
                SdkLogger.d("onStateChanged, state:" + state);
                // Repeated states are dropped, and a stopped state right after state 5 or state 0
                // is not reported.
                if ((mLastState != state)
                        && !(player.isStopped() && mLastState == 5)
                        && !(player.isStopped() && mLastState == 0)) {
                    mLastState = state;
                    handleVideoPlayStatExceptStop(player);
                    isRemoteMode();
                    if (!player.isStopped()) {
                        // Any non-stopped state marks playback as resumable, which affects
                        // ready2Play's refresh extra.
                        needContinue = true;
                    }
                    // The progress loop runs only while playing; any other state stops it.
                    if (player.isPlaying()) {
                        mUpdateProgressHandler.start();
                    } else {
                        mUpdateProgressHandler.stop();
                    }
                    final int adaptedState = getAdaptedState(player);
                    sendNotifyEvent(8388865, adaptedState);
                    // Adapted state 8912898 also sends notify 8388871.
                    if (adaptedState == 8912898) {
                        sendNotifyEvent(8388871, 0);
                        SdkLogger.d("onStateChanged, after curDefinition:" + mCurrentDefinition);
                    }
                }
            }
        }
    };

    BasePlayer.OnDecodeTypeChangeListener mOnDecodeTypeChangeListener = new BasePlayer.OnDecodeTypeChangeListener() {
        @Override
        public void onDecodeTypeChange(int decodeType) {
            // Player-initiated changes use source 1 and rebuild the player only when setHardware
            // reports a change during playback.
            if (mDecodeType != decodeType) {
                if (setHardware(decodeType == 1, 1)) {
                    switchDecoder();
                }
            }
        }
    };

    BasePlayer.OnVideoViewBuildListener mOnVideoViewBuildListener = new BasePlayer.OnVideoViewBuildListener() {
        @Override
        public void onBuild(VideoView videoView) {
            SdkLogger.d("onBuild");
            if (mOVVBListener != null) {
                mOVVBListener.onBuild(videoView);
            }
        }
    };

    /**
     * Built in playOadAll and handed to the advert view.
     */
    public AdvertView.IAdvertViewCallback iAdvertViewCallback;

    /**
     * Starts at 0, so a stopped state reported before any other state is ignored.
     */
    private int mLastState = 0;

    private int mBufferingProgress;

    /**
     * Created in the instance initializer, like the other two handlers, so they exist before the
     * constructor body runs.
     */
    private UpdateProgressHandler mUpdateProgressHandler;
    private SouthMediaCheckHandler mMediaCheckHandler;
    private EventHandler mEventHandler;

    private PlayEvent.OnEventListener mPEListener;
    private PlayEvent.OnVideoViewBuildListener mOVVBListener;

    private DisplayEvent.OnEventListener mDEListener;

    private ValsaRoPlayer valsaRoPlayer;

    /**
     * Duration in milliseconds cached on prepare, used as the getDuration fallback.
     */
    private int mDuration;
    private boolean selectLocalPlayer;
    private int isDRM;

    {
        // Runs before the constructor body; each Handler binds to the Looper of the thread
        // creating the instance, and the decoder starts as hardware.
        mUpdateProgressHandler = new UpdateProgressHandler(this);
        mMediaCheckHandler = new SouthMediaCheckHandler(this);
        mEventHandler = new EventHandler(this);
        mDecodeType = 1;
    }

}
