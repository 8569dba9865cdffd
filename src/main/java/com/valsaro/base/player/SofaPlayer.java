/*
 * Adapts a SofaMediaPlayer to the BasePlayer interface as a single shared instance that owns one
 * native player, its video surface and a message handler. play() records the request, then
 * startPlay() builds a SystemVideoView and, once its surface exists, resets and calls
 * setDataSourceAndPrepare(), which retries with growing delays while the player is unavailable.
 * Native callbacks reach PlayerEventListener, which posts codes to ListenerHandler; the handler
 * turns them into BasePlayer listener calls and play-state updates, and starts playback after
 * preparation when auto-play is set. Control methods go through checkPlayer(), which rebuilds the
 * player list after a release has cleared the shared initialized flag.
 */
package com.valsaro.base.player;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.sohu.sofa.sofaplayer.event.OnShowGifDialogEvent;
import com.sohu.sofa.sofaplayer.event.OnShowScreenshotDialogEvent;
import com.sohu.sofa.sofaplayer.listener.IPlayerEventListener;
import com.sohu.sofa.sofaplayer.util.SettingUtils;
import com.sohu.sofa.sofaplayer_java.IMediaPlayer;
import com.sohu.sofa.sofaplayer_java.SofaDataSource;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayerMonitor;
import com.valsaro.base.config.PlayerSettings;
import com.valsaro.base.entity.Segment;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.widget.SystemVideoView;
import com.valsaro.partner.SettingConstants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SofaPlayer extends BasePlayer {

    private static final String TAG = "SofaPlayer";
    /**
     * Number of native players initSofa() creates; checkPlayer() restores mPlayerListSize to this
     * value before rebuilding.
     */
    private static final int PLAYER_LIST_SIZE = 1;
    private ArrayList<SofaMediaPlayer> mPlayerList = new ArrayList<SofaMediaPlayer>();
    /**
     * Working size limit: initSofa() builds this many players, and release() stops and releases
     * them only when the list holds more than this, so destroy() drops it to zero to make
     * release() tear every player down.
     */
    private int mPlayerListSize = PLAYER_LIST_SIZE;
    /**
     * Static flag read by checkPlayer(); initSofa() sets it and the stop callback installed by
     * release() clears it, which makes the next checkPlayer() build fresh players.
     */
    public static boolean isPlayerInitialized = false;
    /**
     * Index of the player that the control methods address; initSofa() is the only place that
     * assigns it, and it sets it to zero.
     */
    private int mCurPlayerIndex;
    /**
     * Holder of the current video surface, or null after surfaceDestroyed or release;
     * updateSurfaceScreenOn() applies the keep-screen-on flag to it.
     */
    private SurfaceHolder mSurfaceHolder;
    private SystemVideoView mVideoView;
    private boolean mStayAwake;
    private boolean mScreenOnWhilePlaying;
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Message codes for ListenerHandler; the switch in handleMessage dispatches on these values,
     * so each must stay distinct.
     */
    private static final int MSG_SEEK_COMPLETE = 0xFF00A0;
    private static final int MSG_BUFFERING_UPDATE = 0xFF0001;
    private static final int MSG_ERROR_REPORT = 0xFF0003;
    private static final int MSG_PREPARED = 0xFF0002;
    private static final int MSG_COMPLETE = 0xFF0004;
    private static final int MSG_VIDEO_SIZE_CHANGED = 0xFF0005;
    private static final int MSG_RENDER_VIDEO_FRAME = 0xFF0006;
    private static final int MSG_CATON_ANALYSIS = 0xFF0007;
    private static final int MSG_DECODE_TYPE_CHANGE = 0xFF0008;
    private static final int MSG_UPFATE_SEGMENT = 0xFF0009;
    private static final int MSG_FIRST_VIDEO_FRAME_RENDERED = 0xFF00A2;
    private static final int MSG_FIRST_AUDIO_FRAME_RENDERED = 0xFF00A3;
    private static final int MSG_ON_INFO = 0xFF00A1;
    private static final int MSG_SET_DATASOURCE_DELAYED = 0xFF00A5;
    private ArrayList<Segment> segmentList = new ArrayList<>(200);

    //客户设置的地址
    private String mUri;

    //客户设置的起播时间
    private int mStart;

    //客户定义的播放类型
    private int mVideoType;

    //硬解标记位
    private int mDecodeType;

    //是否异步
    private boolean isAsync;

    //是否DRM标记
    private int isDRM;

    /**
     * Created with the no-argument constructor, so it delivers messages on the looper of the
     * thread that first calls getInstance(); forwarded events and data-source retries all run
     * there.
     */
    private final Handler mListenerHandler = new ListenerHandler(this);

    private boolean mWaitPlay;

    private boolean needStart = false;

    /**
     * Set when the view's surface is destroyed; start() then rebuilds the view and re-prepares
     * instead of resuming the native player.
     */
    private boolean isSurfaceDestroyed = false;

    /**
     * Subscription waiting for the next surface; startPlay() and release() dispose it so an
     * abandoned view cannot trigger a prepare.
     */
    private Disposable mPlayDisposable;

    /**
     * Maximum number of delayed retries of setDataSourceAndPrepare() while the player reports
     * itself unavailable.
     */
    private static final int SET_DATASOURCE_COUNT_LIMIT = 5;
    private int mCurrentSetDataSourceCount = 0;

    public ArrayList<Segment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(ArrayList<Segment> segmentList) {
        this.segmentList = segmentList;
    }

    /**
     * Holder-class idiom: the instance, and with it the native players, is created on the first
     * call, and JVM class initialization makes that happen once.
     */
    public static SofaPlayer getInstance() {
        return SingleInstanceHolder.mInstance;
    }

    private static class SingleInstanceHolder {
        private static final SofaPlayer mInstance = new SofaPlayer();
    }

    private SofaPlayer() {
        setType(3);
        initSofa();
    }

    /**
     * Appends mPlayerListSize new players to the list rather than replacing it, wires every
     * callback of each to one PlayerEventListener, then points the current index at the first slot
     * and marks the players ready.
     */
    private void initSofa() {
        for (int i = 0; i < mPlayerListSize; i++) {

            SofaMediaPlayer player = new SofaMediaPlayer(AppContext.getContext().getApplicationContext());
            SdkLogger.i("new player " + i + ": " + player.hashCode());
            // One listener per player; it forwards events into mListenerHandler instead of acting
            // on them on the calling thread.
            PlayerEventListener listener = new PlayerEventListener();
            player.setOnStoppedListener(listener);
            player.setOnPreparedListener(listener);
            player.setOnCompletionListener(listener);
            player.setOnBufferingUpdateListener(listener);
            player.setOnPlayableDurationUpdateListener(listener);
            player.setOnSeekCompleteListener(listener);
            player.setOnVideoSizeChangedListener(listener);
            player.setOnErrorListener(listener);
            player.setOnInfoListener(listener);
            player.setOnPlayerStateChangedListener(listener);
            player.setOnFirstVideoFrameRenderedListener(listener);
            player.setOnFirstAudioFrameRenderedListener(listener);
            player.setOnVideoCodecCreatedListener(listener);
            player.setOnAudioCodecCreatedListener(listener);
            player.setOnMediaRecoveryListener(listener);
            player.setOnDidNetworkListener(listener);
            player.setOnRecordListener(listener);
            player.setOnScreenshotListener(listener);
            player.setOnLoopOnceCompletionListener(listener);

            if (mPlayerList == null) {
                mPlayerList = new ArrayList<SofaMediaPlayer>();
            }
            mPlayerList.add(player);
        }

        mCurPlayerIndex = 0;
        isPlayerInitialized = true;
    }

    /**
     * Cold Observable: nothing is built until it is subscribed. Each subscription creates a new
     * SystemVideoView, hands it to the build listener so the caller can place it, and emits a
     * single value when the surface is first created.
     */
    private Observable<Integer> initVideoView() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                SdkLogger.i("initVideoView...");
                SdkLogger.i("sofa version:" + SofaMediaPlayer.getVersion());
                mVideoView = new SystemVideoView(AppContext.getContext());
                mVideoView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mVideoView.setZOrderOnTop(false);
                mVideoView.getHolder().setFormat(PixelFormat.OPAQUE);
                mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        isSurfaceDestroyed = false;
                        SdkLogger.i("surfaceCreated");
                        setDisplay(holder);
                        //first create then call prepare
                        observableEmitter.onNext(1);
                        // Completing here means a later recreation of the same surface emits
                        // nothing more; re-preparing after a destroyed surface goes through
                        // start() and a new startPlay() instead.
                        observableEmitter.onComplete();
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        SdkLogger.i("surfaceChanged: width=" + width + ", height=" + height);
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        isSurfaceDestroyed = true;
                        SdkLogger.i("surfaceDestroyed");
                        // Detaches the native player from the dying surface and clears the
                        // keep-screen-on target.
                        setDisplay(null);
                    }
                });
                // A SurfaceView creates its surface only once attached to a visible window, so the
                // prepare step waits for whoever receives the view here to place it.
                if (mOnVideoViewBuildListener != null) {
                    mOnVideoViewBuildListener.onBuild(mVideoView);
                }
            }
        });
    }

    /**
     * Restarts the whole chain: drops any previous wait, builds a fresh view and, when its surface
     * appears, resets state and loads mUri from mStart.
     */
    void startPlay() {
        if (mPlayDisposable != null && !mPlayDisposable.isDisposed()) {
            mPlayDisposable.dispose();
        }
        mPlayDisposable = initVideoView().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // reset() re-enables auto-play and clears queued messages, so the MSG_PREPARED
                // that follows starts playback and stale retries or events from the previous
                // source are dropped.
                reset();
                // Gives the new source a full retry budget.
                mCurrentSetDataSourceCount = 0;
                try {
                    setDataSourceAndPrepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the stored request into the current player when it reports itself available; otherwise
     * schedules another attempt, up to SET_DATASOURCE_COUNT_LIMIT times, with delays of 200, 400,
     * 600, 800 and 1000 ms, about three seconds in all, after which no further attempt is made.
     */
    private void setDataSourceAndPrepare() {
        if (checkPlayer()) {
            if (mPlayerList.get(mCurPlayerIndex).isAvailable()) {
                //reset the set datasource counter
                mCurrentSetDataSourceCount = 0;
                setDataSource(mUri, mStart, mVideoType, mDecodeType, isDRM);
                setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Enables the wake lock, when one exists, and keep-screen-on before playback
                // begins.
                setScreenOnWhilePlaying(true);
                SdkLogger.i("************isAsync:" + isAsync);
                // prepare() is called whatever isAsync holds; the flag is only logged here.
                prepare(mStart);
                SdkLogger.i("************after prepare:" + isAsync);
            } else {
                SdkLogger.i("mCurrentSetDataSourceCount: " + mCurrentSetDataSourceCount
                        + ",SET_DATASOURCE_COUNT_LIMIT: " + SET_DATASOURCE_COUNT_LIMIT);
                if (mCurrentSetDataSourceCount < SET_DATASOURCE_COUNT_LIMIT) {
                    mCurrentSetDataSourceCount++;
                    // Removing first keeps at most one retry pending.
                    mListenerHandler.removeMessages(MSG_SET_DATASOURCE_DELAYED);
                    // The delay grows linearly: the third attempt waits 3 × 200 = 600 ms.
                    mListenerHandler.sendEmptyMessageDelayed(MSG_SET_DATASOURCE_DELAYED, mCurrentSetDataSourceCount * 200L);
                }
            }
        }
    }

    /**
     * Only records the request and sets needStart; all loading happens after startPlay() sees a
     * surface.
     */
    @Override
    public void play(String url, int startSec, int videoType, boolean needPrepareAsync, int decodeType, int isDRM) {
        SdkLogger.d("play");
        mUri = url;
        mStart = startSec;
        mVideoType = videoType;
        mDecodeType = decodeType;
        isAsync = needPrepareAsync;
        needStart = true;
        this.isDRM = isDRM;

        startPlay();
    }

    /**
     * Stores the holder even when no player exists, so the keep-screen-on flag still follows the
     * surface; a null holder detaches the player from any surface.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        SdkLogger.i("setDisplay");
        mSurfaceHolder = holder;
        if (checkPlayer()) {
            mPlayerList.get(mCurPlayerIndex).setDisplay(mSurfaceHolder);
        }
        updateSurfaceScreenOn();
    }

    /**
     * The sec argument is only logged; the start position reaches the player through the data
     * source built in setDataSource().
     */
    @Override
    public void prepare(int sec) {
        SdkLogger.i("prepare, sec:" + sec);
        if (checkPlayer() && mPlayerList.get(mCurPlayerIndex).isAvailable()) {
            // State 1 is set before the native call; MSG_PREPARED later moves it to 2.
            setPlayState(1);
            mPlayerList.get(mCurPlayerIndex).prepare();
        }
    }

    @Override
    public void prepareAsync(int sec) {
        SdkLogger.i("prepareAsync, sec" + sec);
        // Not supported yet.
    }

    /**
     * When the surface has been destroyed the native player has no display, so playback restarts
     * through startPlay(): a new view, a reset and a prepare from the stored start time rather
     * than a resume at the old position.
     */
    @Override
    public void start() {
        if (isSurfaceDestroyed) {
            startPlay();
        } else {
            SdkLogger.i("start()");
            // Repeated calls while playing leave the state and the native player untouched.
            if (isPlaying()) return;
            if (checkPlayer()) {
                mPlayerList.get(mCurPlayerIndex).start();
                setPlayState(4);
            }
        }
    }

    @Override
    public void stop() {
        SdkLogger.i("stop()");
        if (checkPlayer()) {
            mPlayerList.get(mCurPlayerIndex).stop();
            setPlayState(0);
        }
    }

    @Override
    public void pause() {
        SdkLogger.i("pause()");
        // Pausing while not playing returns here, so this call leaves the state alone unless
        // playback is running.
        if (!isPlaying()) return;
        if (checkPlayer()) {
            mPlayerList.get(mCurPlayerIndex).pause();
            setPlayState(3);
        }
    }

    /**
     * stayAwake runs on every call, but the surface flag is updated only when the value changes;
     * setDisplay() reapplies it when a holder arrives later.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        SdkLogger.i("setScreenOnWhilePlaying, screenOn:" + screenOn);
        stayAwake(screenOn);
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                SdkLogger.w("setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public int getVideoWidth() {
        int videoWidth = 0;
        if (checkPlayer()) {
            videoWidth = mPlayerList.get(mCurPlayerIndex).getVideoWidth();
        }
        SdkLogger.i("getVideoWidth:" + videoWidth);
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        int videoHeight = 0;
        if (checkPlayer()) {
            videoHeight = mPlayerList.get(mCurPlayerIndex).getVideoHeight();
        }
        SdkLogger.i("getVideoHeight:" + videoHeight);
        return videoHeight;
    }

    @Override
    public void seekTo(int msec) {
        SdkLogger.i("seekTo, msec:" + msec);
        if (checkPlayer()) {
            mPlayerList.get(mCurPlayerIndex).seekTo(msec);
        }
    }

    @Override
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (checkPlayer()) {
            // The native position is a long, cast to int and clamped: a negative reading such as
            // -1 is reported as 0, and 0 is also returned when no player exists.
            currentPosition = (int) mPlayerList.get(mCurPlayerIndex).getCurrentPosition();
        }
        return currentPosition >= 0 ? currentPosition : 0;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (checkPlayer()) {
            // Same clamp as getCurrentPosition(): a negative duration becomes 0.
            duration = (int) mPlayerList.get(mCurPlayerIndex).getDuration();
        }
        return duration >= 0 ? duration : 0;
    }

    /**
     * Disposes the pending surface wait, drops keep-screen-on, unregisters listeners, tears down
     * native players only when destroy() has lowered the size limit, and finally clears the
     * surface, view, queued messages and state.
     */
    @Override
    public void release() {
        SdkLogger.i("release");
        if (mPlayDisposable != null && !mPlayDisposable.isDisposed()) {
            mPlayDisposable.dispose();
        }
        mScreenOnWhilePlaying = false;
        updateSurfaceScreenOn();
        unRegisterListeners();

        SdkLogger.d("mPlayerList.size(): " + mPlayerList.size() + ", mPlayerListSize: " + mPlayerListSize);
        // With the normal limit of one and one player this block is skipped and the native player
        // stays for reuse; after destroy() sets the limit to zero, every player is stopped.
        if (mPlayerList != null && mPlayerList.size() > mPlayerListSize) {
            for (SofaMediaPlayer player : mPlayerList) {
                SdkLogger.i("release, player: " + player.hashCode());
                SofaPlayer sofaPlayer = this;
                // Release happens in the stop callback rather than at once: each player is
                // released and removed only when its stop is reported, and clearing
                // isPlayerInitialized makes checkPlayer() rebuild the list on next use.
                player.setOnStoppedListener(p1 -> {
                    SdkLogger.i("release, onStopped, release: " + p1.hashCode());
                    p1.release();
                    sofaPlayer.mPlayerList.remove(p1);
                    SdkLogger.d("mPlayerList.size(): " + sofaPlayer.mPlayerList.size());
                    isPlayerInitialized = false;
                });
                player.stop();
            }
        }

        mSurfaceHolder = null;
        mWakeLock = null;
        mVideoView = null;

        // Drops pending retries and undelivered events so nothing reaches listeners after release.
        mListenerHandler.removeCallbacksAndMessages(null);

        //the state must be idle when release
        setPlayState(0, false);
    }

    @Override
    public void reset() {
        SdkLogger.i("reset()");
        // Re-arms auto-play, so MSG_PREPARED starts playback after every reset.
        setAutoPlay(true);
        // Also cancels a scheduled data-source retry.
        mListenerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setDataSource(String url, int startSec, int videoType, int decodeType, int isDRM) {
        // Debug builds point requests at the staging host.
        if (SettingConstants.DEBUG) {
            url = url.replace("video-cdn.example", "staging-video.example");
        }
        SdkLogger.i("setDataSource, path:" + url + ", startPos:" + startSec + ", videoType:" + videoType);
        if (checkPlayer() && mPlayerList.get(mCurPlayerIndex).isAvailable()) {
            SofaDataSource sofaDataSource = new SofaDataSource();

            // Rewrites the player parameter before the path is handed to the data source.
            if(url.contains("player=2")){
                url = url.replace("player=2", "player=2.0");
            }

            sofaDataSource.setPath(url);
            sofaDataSource.setDRM(isDRM == 1);
            // No cache prefix and both disk-cache switches off, so the source is played without a
            // disk cache.
            sofaDataSource.setCachePathPrefix(null);
            sofaDataSource.setStartPos(startSec);
            sofaDataSource.setOpenDiskCache(false);
            sofaDataSource.setUseDiskCache(false);

            // A decodeType of 1 turns on MediaCodec decoding for all videos and any other value
            // leaves it off; error auto-recovery is on and persistent HTTP connections are off.
            mPlayerList.get(mCurPlayerIndex).setDataSourceWithOptions(sofaDataSource, SettingUtils
                    .getMediaPlayerOptions().setMediacodecAllVideos(decodeType == 1)
                    .setAutoTryRecoverPlayError(true)
                    .setEnableHttpPersistent(false)
            );
        }
    }

    @Override
    public void setVolume(Float left, Float right) {
        if (checkPlayer()) {
            // a left volume of 0 gives -20, which is treated as mute
            float value = left * 20 - 20;
            SdkLogger.d("l: " + left + ", r: " + right + ", value: " + value);
            // Worked values: left 1.0 gives a factor of 0, left 0.5 gives -10, and only a left of
            // exactly 0 mutes; right is only logged.
            mPlayerList.get(mCurPlayerIndex).setMute(value == -20);
            mPlayerList.get(mCurPlayerIndex).setVolumeFactor(value);
        }
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    /**
     * The rate goes straight to the native player; the return value is 0 whether or not a player
     * exists.
     */
    @Override
    public int setPlayRate(float scale) {
        if (checkPlayer()) {
            SdkLogger.i("rate: " + scale);
            mPlayerList.get(mCurPlayerIndex).setPlayRate(scale);
        }
        return 0;
    }

    @Override
    public void selectAudioTrack(int index) {

    }

    /**
     * Acquires or releases the wake lock only when its held state differs, so repeated calls do
     * not stack holds; with no wake lock only the flag is recorded.
     */
    private void stayAwake(boolean awake) {
        SdkLogger.i("stayAwake, awake:" + awake);
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
    }

    @Override
    public int getCurrentSpeed() {
        return 0;
    }


    /**
     * Mirrors mScreenOnWhilePlaying onto the current surface holder; with no holder the flag waits
     * for the next setDisplay().
     */
    private void updateSurfaceScreenOn() {
        SdkLogger.i("updateSurfaceScreenOn");
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying);
        }
    }

    /**
     * Setting the size limit to zero before release() makes release() stop and release every
     * native player; checkPlayer() later restores the limit to one and rebuilds them.
     */
    public void destroy() {
        SdkLogger.d("destroy");
        mPlayerListSize = 0;
        release();
    }

    /**
     * Lazily rebuilds players when the shared flag is clear, then reports whether the current slot
     * holds a player; control methods call it before touching the native player.
     */
    private boolean checkPlayer() {
        if (!isPlayerInitialized) {
            mPlayerListSize = PLAYER_LIST_SIZE;
            initSofa();
        }
        return !(mPlayerList == null || mPlayerList.size() <= 0 || mPlayerList.get(mCurPlayerIndex) == null);
    }


    /**
     * Runs each forwarded player event on the handler's looper and turns it into BasePlayer
     * listener calls and state changes; it holds the player only weakly and drops a message if the
     * player is gone.
     */
    private static class ListenerHandler extends Handler {
        private final WeakReference<SofaPlayer> mWeakSofaPlayer;

        public ListenerHandler(SofaPlayer sofaPlayer) {
            mWeakSofaPlayer = new WeakReference<SofaPlayer>(sofaPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            SdkLogger.i("mListenerHandler,msg:" + msg.what);
            SofaPlayer sofaPlayer = mWeakSofaPlayer.get();
            if (sofaPlayer == null) {
                SdkLogger.e("sofaPlayer from WeakReference is null");
                return;
            }
            switch (msg.what) {
                case MSG_SEEK_COMPLETE:
                    if (null != sofaPlayer.mOnSeekCompleteListener)
                        sofaPlayer.mOnSeekCompleteListener.onSeekComplete(sofaPlayer);
                    break;
                case MSG_BUFFERING_UPDATE:
                    // Buffering events share one message. (-1, -1) marks the start, (-2, -2) marks
                    // the end, and anything else carries a percentage in arg1 with arg2 set to 0.
                    if (msg.arg1 == -1 && msg.arg2 == -1) {// start buffer
                        if (sofaPlayer.mOnInfoListener != null) {
                            sofaPlayer.mOnInfoListener.onInfo(sofaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                        }
                    } else if (msg.arg1 == -2 && msg.arg2 == -2) {// end buffer
                        if (sofaPlayer.mOnInfoListener != null) {
                            sofaPlayer.mOnInfoListener.onInfo(sofaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                        }
                    } else {// report percent
                        if (sofaPlayer.mOnBufferedListener != null) {
                            sofaPlayer.mOnBufferedListener.onBuffered(sofaPlayer, msg.arg1);
                        }
                        if (sofaPlayer.mOnInfoListener != null) {
                            // A percent update reaches two listeners: onBuffered with the value,
                            // and onInfo with the value as its extra.
                            sofaPlayer.mOnInfoListener.onInfo(sofaPlayer, 704, msg.arg1);
                        }
                    }
                    break;
                case MSG_PREPARED:
                    // On preparation: state 2, then the preferred play rate is applied before
                    // listeners hear of it, then either playback starts or, with auto-play off,
                    // the state moves to 3.
                    sofaPlayer.setPlayState(2);
                    sofaPlayer.setPlayRate(PlayerSettings.getPreferPlayRate());
                    if (sofaPlayer.mOnPreparedListener != null)
                        sofaPlayer.mOnPreparedListener.onPrepared(sofaPlayer);
                    SdkLogger.i("MSG_PREPARED, mAutoPlay:" + sofaPlayer.isAutoPlay());
                    if (sofaPlayer.isAutoPlay()) {
                        sofaPlayer.start();
                    } else {
                        sofaPlayer.setPlayState(3);
                    }
                    break;
                case MSG_COMPLETE:
                    if (null != sofaPlayer.mOnCompletionListener)
                        sofaPlayer.mOnCompletionListener.onCompletion(sofaPlayer);
                    sofaPlayer.setPlayState(5);
                    break;
                case MSG_ERROR_REPORT:
                    if (sofaPlayer != null) {
                        // The player is stopped, which sets state 0, before the error listener
                        // receives what and extra.
                        sofaPlayer.stop();
                    }
                    if (null != sofaPlayer.mOnErrorListener)
                        sofaPlayer.mOnErrorListener.onError(sofaPlayer, msg.arg1, msg.arg2);
                    break;
                case MSG_RENDER_VIDEO_FRAME:
                    break;
                case MSG_VIDEO_SIZE_CHANGED:
                    SdkLogger.d("MSG_VIDEO_SIZE_CHANGED");
                    if (sofaPlayer.mVideoView != null) {

                        // The view hears of the new size before the external listener does.
                        sofaPlayer.mVideoView.onVideoSizeChanged(sofaPlayer, msg.arg1, msg.arg2);
                    }
                    if (null != sofaPlayer.mOnVideoSizeChangedListener)
                        sofaPlayer.mOnVideoSizeChangedListener.onVideoSizeChanged(sofaPlayer, msg.arg1, msg.arg2);
                    break;
                case MSG_FIRST_VIDEO_FRAME_RENDERED:
                    if (null != sofaPlayer.mOnInfoListener)
                        sofaPlayer.mOnInfoListener.onInfo(sofaPlayer, 3, 0);
                    break;
                case MSG_FIRST_AUDIO_FRAME_RENDERED:
                    if (null != sofaPlayer.mOnInfoListener)
                        sofaPlayer.mOnInfoListener.onInfo(sofaPlayer, 4, 0);
                    break;
                case MSG_SET_DATASOURCE_DELAYED:
                    try {
                        // Retry scheduled by setDataSourceAndPrepare(); it may schedule the next
                        // one itself.
                        sofaPlayer.setDataSourceAndPrepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DECODE_TYPE_CHANGE:
                    break;
                case MSG_UPFATE_SEGMENT:
                    // The message object replaces the whole list; the cast expects the sender to
                    // have put an ArrayList of Segment there.
                    sofaPlayer.setSegmentList((ArrayList<Segment>) msg.obj);
                    SdkLogger.i("segmentList update：" + sofaPlayer.getSegmentList().size());
                    break;
                case MSG_CATON_ANALYSIS:
                    // The report arrives as a string in msg.obj.
                    if (null != sofaPlayer.mOnCatonAnalysisListener)
                        sofaPlayer.mOnCatonAnalysisListener.onReportCatonInfo((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Maps a rate code to a speed factor: 0 gives 0.5, 2 gives 0.8, 4 gives 1.25, 8 gives 1.5, 16
     * gives 2.0, and any other code, 1 included, gives 1.0.
     */
    private float changeRateValue(int rate){
        float newrate;
        switch (rate){
            case 0:
                newrate = 0.5f;
                break;
            case 2:
                newrate = 0.8f;
                break;
            case 4:
                newrate = 1.25f;
                break;
            case 8:
                newrate = 1.5f;
                break;
            case 16:
                newrate = 2.0f;
                break;
            default:
                newrate = 1.0f;
                break;
        }
        return  newrate;
    }


    /**
     * Receives every native callback; events that affect playback are posted to mListenerHandler
     * as message codes with values in arg1 and arg2, while the rest are only logged. hashCode()
     * here is the listener's own, not the player's.
     */
    private class PlayerEventListener implements IPlayerEventListener {

        /**
         * release() replaces this stop callback on each player it tears down, so this logging runs
         * only for ordinary stops.
         */
        @Override
        public void onStopped(IMediaPlayer p) {
            SdkLogger.i("playState: onStopped, hash: " + hashCode());
        }

        @Override
        public void onPrepared(IMediaPlayer p) {
            SdkLogger.i("playState: onPrepared, hash: " + hashCode());
            mListenerHandler.sendEmptyMessage(MSG_PREPARED);
        }

        @Override
        public void onCompletion(IMediaPlayer p) {
            SdkLogger.i("playState: onCompletion, hash: " + hashCode());
            mListenerHandler.sendEmptyMessage(MSG_COMPLETE);
        }

        @Override
        public void onBufferingStart(IMediaPlayer iMediaPlayer, int type, long bytesPerSec) {
            SdkLogger.i("playState: onBufferingStart, type:" + type + ",bytesPerSec:" + bytesPerSec + ",hash:" + hashCode());
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, -1, -1));
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer p, int percent, long bytesPerSec) {
            SdkLogger.i("playState: onBufferingUpdate, percent: " + percent + ", bytesPerSec: " + bytesPerSec);
            // arg2 is fixed at 0, so even a percent of -1 or -2 cannot be mistaken for the start
            // or end markers, which need both args equal.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, percent, 0));
        }

        @Override
        public void onBufferingEnd(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("playState: onBufferingEnd, hash: " + hashCode());
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, -2, -2));
        }

        @Override
        public void onSeekComplete(IMediaPlayer p) {
            SdkLogger.i("playState: onSeekComplete, hash: " + hashCode());
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_SEEK_COMPLETE));
        }

        @Override
        public void onSeekRealComplete(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("playState: onSeekRealComplete, hash: " + hashCode());
        }

        @Override
        public void onError(IMediaPlayer p, int what, int extra) {
            SdkLogger.i("playState: onError, hash: " + hashCode() + "what: " + what + ", extra: " + extra);
            // what and extra travel in arg1 and arg2; the handler stops playback before reporting
            // them.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_ERROR_REPORT, what, extra));
        }

        @Override
        public void onInfo(IMediaPlayer p, int what, int extra, String info) {
            SdkLogger.i("playState: onInfo, hash: " + hashCode() + ", extra1: " + what + ", extra2: " + extra + ", info: " + (info == null ? "null" : info));
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer p, int width, int height, int sanum, int sarden, float display_aspect_ratio, int checkRotate) {
            SdkLogger.i("playState: onVideoSizeChanged, w: " + width + ", h: " + height + ", sanum: " + sanum + ", sarden: " + sarden + ", display_aspect_ratio: " + display_aspect_ratio + ", checkRotate: " + checkRotate);
            // Only width and height are forwarded; the aspect and rotation values are only logged.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_VIDEO_SIZE_CHANGED, width, height));
        }

        @Override
        public void onPlayerStateChanged(IMediaPlayer iMediaPlayer, int oldState, int newState) {
            SdkLogger.i("onPlayerStateChanged, old: " + oldState + ", new: " + newState);
        }

        @Override
        public void onPlayableDurationUpdate(IMediaPlayer iMediaPlayer, long playableDuration) {
            SdkLogger.i("onPlayableDurationUpdate, playableDuration: " + playableDuration);
        }

        @Override
        public void onFirstVideoFrameRendered(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("onFirstVideoFrameRendered");
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_FIRST_VIDEO_FRAME_RENDERED));
        }

        @Override
        public void onFirstAudioFrameRendered(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("onFirstAudioFrameRendered");
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_FIRST_AUDIO_FRAME_RENDERED));
        }

        @Override
        public void onDidNetwork(IMediaPlayer iMediaPlayer, SofaMediaPlayerMonitor sofaMediaPlayerMonitor) {
            SdkLogger.i("onDidNetwork: " + sofaMediaPlayerMonitor.getNetworkInfo());
        }

        @Override
        public void onLoopOnceCompletion(IMediaPlayer iMediaPlayer) {
        }

        @Override
        public void onRecordStart(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("onRecordStart");
        }

        @Override
        public void onRecordCancel(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("onRecordCancel");
        }

        @Override
        public void onRecordComplete(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("onRecordComplete");
            EventBus.getDefault().post(new OnShowGifDialogEvent());
            // The GIF dialog event is posted before playback pauses; pause() does nothing if
            // playback has already stopped.
            pause();
        }

        @Override
        public void onRecordError(IMediaPlayer iMediaPlayer, int error) {
            SdkLogger.i("onRecordError:" + error);
        }

        @Override
        public void onVideoCodecCreated(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("onVideoCodecCreated : " + iMediaPlayer.syncMonitor().getVideoCodecInfo());
        }

        @Override
        public void onAudioCodecCreated(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("onAudioCodecCreated");
        }

        @Override
        public void onMediaRecoveryStart(IMediaPlayer iMediaPlayer, int i) {
            SdkLogger.i("onMediaRecoveryStart recoverySize:" + i);
        }

        @Override
        public void onMediaRecoveryEnd(IMediaPlayer iMediaPlayer) {
            SdkLogger.i("onMediaRecoveryEnd");
        }

        @Override
        public void onScreenshotComplete(IMediaPlayer iMediaPlayer, String s) {
            SdkLogger.i("on Screenshot Complete " + s);
            // Unlike a finished recording, a finished screenshot leaves playback running.
            EventBus.getDefault().post(new OnShowScreenshotDialogEvent());
        }

        @Override
        public void onScreenshotError(IMediaPlayer iMediaPlayer, String s, int i) {
            SdkLogger.i("on Screenshot Error " + i);
        }
    }
}
