/*
 * Wraps the SohuMediaPlayer native player behind the BasePlayer interface, turning its listener
 * callbacks into queued handler messages that update the play state and reach the listeners
 * registered on the base class. A caller normally goes through play, which stores the source
 * parameters and, in mode 0, builds a ValsaRoView and runs startPlay: re-init, reset, data source,
 * display, screen-on and a sync or async prepare. The prepared message then starts playback or
 * holds it, depending on the auto-play flag. A segment list pushed by the native player clamps
 * seeks and sizes fast-forward and rewind steps in whole seconds.
 */
package com.valsaro.base.player;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.sohu.player.SohuMediaPlayer;
import com.sohu.player.SohuMediaPlayerItem;
import com.sohu.player.SohuMediaPlayerListener;
import com.valsaro.base.entity.Segment;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.widget.ValsaRoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Play state moves through the integers 0 to 5 via setPlayState: prepare sets 1, the prepared
 * message 2 and then 3 or (through start) 4, completion 5, and stop, error and release 0.
 */
public class SohuPlayer extends BasePlayer {

    private static final String LIB_SOHU_PLAYER_JNI_NAME = "libsohuplayer_jni.so";

    private ValsaRoView mVideoView;

    private PowerManager.WakeLock mWakeLock = null;


    private SohuMediaPlayer mSohuMediaPlayer = null;

    /**
     * Replaced as a whole by each segment update message; seekTo and the two step calculators read
     * it and assume it stays ordered by segment start.
     */
    private ArrayList<Segment> segmentList = new ArrayList<Segment>(200);

    private static final int MSG_BUFFERING_UPDATE = 0x00FF0001;

    private static final int MSG_PREPARED = 0x00FF0002;

    private static final int MSG_ERROR_REPORT = 0x00FF0003;

    private static final int MSG_COMPLETE = 0x00FF0004;

    private static final int MSG_VIDEO_SIZE_CHANGED = 0x00FF0005;

    private static final int MSG_RENDER_VIDEO_FRAME = 0x00FF0006;

    private static final int MSG_CATON_ANALYSIS = 0x00FF0007;

    private static final int MSG_DECODE_TYPE_CHANGE = 0x00FF0008;

    private static final int MSG_UPFATE_SEGMENT = 0x00FF0009;

    /**
     * A Handler built without an explicit Looper binds to the looper of the thread that constructs
     * SohuPlayer, so that thread needs one, and all queued callbacks run there.
     */
    private Handler mListenerHandler = new InnerHandler(this);

    /**
     * Holds the player only weakly, so pending messages do not keep a discarded player alive; if
     * it has been collected, the message is dropped.
     */
    private static class InnerHandler extends Handler{

        private WeakReference<SohuPlayer> mWrapper;

        InnerHandler(SohuPlayer player){
            mWrapper = new WeakReference<SohuPlayer>(player);
        }

    @Override
        public void handleMessage(Message msg) {
            SohuPlayer player = mWrapper.get();
            if (player == null) {
            return;
          }

            SdkLogger.d("mListenerHandler," + "msg:" + msg.what);

            switch (msg.what) {
                case MSG_BUFFERING_UPDATE:
                    if (player.mOnBufferedListener != null) {
                        player.mOnBufferedListener.onBuffered(player, msg.arg1);
                    }
                    break;

                case MSG_PREPARED:
                    // Size listeners are told before the prepared listener, so layout can use the
                    // real dimensions when onPrepared runs.
                    player.setPlayState(2);

                    if (player.mVideoView != null) {
                      player.mVideoView.onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight());
                    }
                    if (player.mOnVideoSizeChangedListener != null) {
                        player.mOnVideoSizeChangedListener.onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight());
                    }
                    if (player.mOnPreparedListener != null) {
                        player.mOnPreparedListener.onPrepared(player);
                    }

                    SdkLogger.d("MSG_PREPARED, mAutoPlay:" + player.mAutoPlay);
                    // start returns early if isPlaying already reports true, and it only sets
                    // state 4 when the native play call succeeds.
                    if(player.mAutoPlay){
                        player.start();
                    }else{
                        player.setPlayState(3);
                    }

                    break;

                case MSG_ERROR_REPORT:
                    // On error the native player is stopped and the wake lock and keep-screen-on
                    // flag are dropped before the listener sees what and extra, so the listener
                    // finds the player already idle.
                    if (player.mSohuMediaPlayer !=null) {
                        player.mSohuMediaPlayer.stop();
                    }
                    player.stayAwake(false);
                    player.setPlayState(0);
                    if (player.mOnErrorListener != null) {
                        player.mOnErrorListener.onError(player, msg.arg1, msg.arg2);
                    }
                    break;

                case MSG_COMPLETE:
                    player.setPlayState(5);
                    if (player.mOnCompletionListener != null) {
                        // The state changes to 5 before the listener runs, so a new play or start
                        // from the callback is not overwritten.
                        player.mOnCompletionListener.onCompletion(player);
                    }
                    break;

                case MSG_VIDEO_SIZE_CHANGED:
                    SdkLogger.d("MSG_VIDEO_SIZE_CHANGED");
                    if (player.mVideoView != null) {
                       player.mVideoView.onVideoSizeChanged(player, msg.arg1, msg.arg2);
                    }
                    if (player.mOnVideoSizeChangedListener != null) {
                        player.mOnVideoSizeChangedListener.onVideoSizeChanged(player, msg.arg1, msg.arg2);
                    }
                    break;

                case MSG_CATON_ANALYSIS:
                    if (player.mOnCatonAnalysisListener != null) {
                        player.mOnCatonAnalysisListener.onReportCatonInfo((String) msg.obj);
                    }
                    break;

                case MSG_UPFATE_SEGMENT:
                    // The list object from the native callback is adopted directly, so it keeps
                    // whatever order the native side delivered, and the seek helpers depend on
                    // that order.
                    player.segmentList = (ArrayList<Segment>) msg.obj;
                    for (Segment seg : player.segmentList) {
                        SdkLogger.d("segment:" + seg.toString());
                    }
                    SdkLogger.i("segmentList update：" + player.segmentList.size());
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * getInstance is called before the support query, in the same order init uses.
     */
    public static boolean isSupported() {
        SohuMediaPlayer.getInstance();
        return SohuMediaPlayer.isSupportSohuPlayer();
    }

    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Most callbacks only post a message so that listener work runs on the handler thread; audio
     * data, play position, duration, open, will-play, decoder status and DLNA callbacks are logged
     * or ignored.
     */
    private SohuMediaPlayerListener mSohuMediaPlayerListener = new SohuMediaPlayerListener() {

        @Override
        public void onComplete() {
            SdkLogger.d("onComplete()");
            mListenerHandler.sendEmptyMessage(MSG_COMPLETE);
        }

        @Override
        public void onRecvAudioData(byte[] data) {
        }

        // Frames are passed straight to the view and listener instead of being posted, so they run
        // on whichever thread delivers the frame.
        public void onRenderVideoFrame(Object bitmap, Object rect) {
            if (mVideoView != null) {
                   mVideoView.onRenderVideoFrame((Bitmap) bitmap, (Rect) rect);
            }
            if (mOnRenderVideoFrameLisener != null) {
                mOnRenderVideoFrameLisener.onRenderVideoFrame((Bitmap) bitmap, (Rect) rect);
            }
        }

        @Override
        public void onUpdatePlayPosition(int seconds) {
            SdkLogger.d("onUpdatePlayPosition:" + seconds);
        }

        @Override
        public void onUpdateDuration(int duration) {
            SdkLogger.d("onUpdateDuration:" + duration);
        }

        @Override
        public void onSeekComplete(int errorCode) {
            // The error code is ignored; the seek-complete listener is called directly on the
            // callback thread, not through the handler.
            onSohuPlayerSeekComplete();
        }

        public void onOpenSucess() {
            SdkLogger.v("onOpenSucess ");
        }

        @Override
        public void onBufferingStart() {
            SdkLogger.d("onBufferingStart");
            // Buffering start is reported to the buffered listener as 0 percent through the same
            // message as later updates.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, 0, 0));
        }

        @Override
        public void onBufferingUpdate(int percentage, int bufferingSpeed) {
            SdkLogger.d("onBufferingUpdate, percent:" + percentage);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, percentage, 0));
        }

        @Override
        public void onPrepared() {
            SdkLogger.d("onPrepared()");
            mListenerHandler.sendEmptyMessage(MSG_PREPARED);
        }

        @Override
        public void onErrorReport(int what, int extra) {
            SdkLogger.d("onErrorReport, code:" + what + ", extra:" + extra);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_ERROR_REPORT, what, extra));
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            SdkLogger.d("onVideoSizeChanged, width:" + videoWidth + ", height:" + videoHeight);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_VIDEO_SIZE_CHANGED, videoWidth, videoHeight));
        }

        @Override
        public void onCatonAnalysis(String info) {
            SdkLogger.d("onCatonAnalysis, info:" + info);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_CATON_ANALYSIS, info));
        }

        @Override
        public void onDecodeTypeChange(int decodeType) {
            SdkLogger.d("onDecodeTypeChange, type:" + decodeType);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_DECODE_TYPE_CHANGE, decodeType, 0));
        }

        public void onWillPlay() {
        }

        @Override
        public void onDecoderStatusReport(int arg1, String arg2) {
        }

        @Override
        public void onDLNANewVideoUrl(String arg1) {
        }

        @Override
        public void onUpdateSegmentList(List<Segment> fragmentList) {
           mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_UPFATE_SEGMENT, fragmentList));
        }
    };
    /**
     * Source parameters saved by play so that startPlay can use them later without arguments.
     */
    private boolean isAsync;
    private String mUri;
    private int mStart;
    private int mVideoType;
    private int mDecodeType;
    private int isDRM;


    public SohuPlayer() {
        setType(1);
        init();
    }

  /**
   * Runs from the constructor and again on every startPlay, each time re-fetching the instance and
   * re-applying the files path, listener and screen-size init.
   */
  private void init() {

        mSohuMediaPlayer = SohuMediaPlayer.getInstance();

        // mSohuMediaPlayer is already assigned when this returns, so other methods still call into
        // the instance even if it is unsupported.
        if (!SohuMediaPlayer.isSupportSohuPlayer()) {
            SdkLogger.d("SohuMediaPlayer is not supported");
            return;
        }

        String dataDir = AppContext.getInstance().getDataDir() + File.separator;
        SdkLogger.d("data dir:" + dataDir);
        mSohuMediaPlayer.setAppFilesPath(dataDir);
        mSohuMediaPlayer.setPlayListener(mSohuMediaPlayerListener);

        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        // Init is given the screen's full pixel size, for example 1920 by 1080, not the view size.
        mSohuMediaPlayer.init(metrics.widthPixels, metrics.heightPixels);
  }

    public void setDebugInfo(boolean show) {
        SdkLogger.d("setDebugInfo:" + show);
    }

  /**
   * Packs all five arguments into one SohuMediaPlayerItem; does nothing once release has cleared
   * the native player.
   */
  @Override
  @SuppressWarnings("deprecation")
  public void setDataSource(String url, int startPos, int type, int decodeType, int isDRM) {
        SdkLogger.d("setDataSource, path:" + url + ", startPos:" + startPos + ", videoType:" + type);

        if (mSohuMediaPlayer != null) {
            SohuMediaPlayerItem player = new SohuMediaPlayerItem();
            player.path = url;
            player.startPos = startPos;
          player.defType = type;
          player.decodeType = decodeType;
          player.isDRM = isDRM;

            mSohuMediaPlayer.setDataSource(player);
        }
    }

    /**
     * The holder is kept only for keep-screen-on handling; the native player is handed mVideoView,
     * which must already be built, as play does in mode 0.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setDisplay(SurfaceHolder sh) {
        SdkLogger.d("setDisplay");
        mSurfaceHolder = sh;
        if (sh != null) {
            sh.getSurface();
        }


        if (mSohuMediaPlayer != null) {
            mSohuMediaPlayer.setDisplay(mVideoView);
        }
        updateSurfaceScreenOn();
    }

    @Override
    public void prepare(int second) {

        SdkLogger.d("prepare, sec:" + second);

        // State 1 is set before the native call, so it is already in place when the prepared
        // callback posts its message.
        if (mSohuMediaPlayer != null) {
            setPlayState(1);
            mSohuMediaPlayer.prepare(second);
        }
    }

    @Override
    public void prepareAsync(int second) {

        SdkLogger.d("prepareAsync, sec" + second);

        if (mSohuMediaPlayer != null) {
            // Same as prepare, but completion arrives later through onPrepared, which posts
            // MSG_PREPARED.
            setPlayState(1);
            mSohuMediaPlayer.prepareAsync(second);
        }
    }

    @Override
    public void start() {
        SdkLogger.d("start()");
        if (isPlaying()){
            return;
        }
        // The wake lock and screen-on flags are raised before play is tried and stay raised even
        // if play returns false.
        stayAwake(true);
        if (mSohuMediaPlayer != null) {
            if (mSohuMediaPlayer.play()) {
                setPlayState(4);
            }
        }

    }

    @Override
    public void stop() {
        SdkLogger.d("stop()");
        stayAwake(false);
        if (mSohuMediaPlayer != null) {
            // Wake and screen-on are released whatever stop returns, but the state only becomes 0
            // when the native stop reports success.
            if (mSohuMediaPlayer.stop()) {
                setPlayState(0);
            }
        }
    }

    @Override
    public void pause()  {
        SdkLogger.d("pause()");
        // Calls on a player that is not playing are ignored, so the state and wake lock stay as
        // they are.
        if (!isPlaying())
            return;

        stayAwake(false);
        if (mSohuMediaPlayer != null) {
            if (mSohuMediaPlayer.pause()) {
                SdkLogger.d("mSohuMediaPlayer.pause()");
                setPlayState(3);
            }
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        SdkLogger.d("setScreenOnWhilePlaying, screenOn:" + screenOn);
        // Repeated calls with the same value do nothing; for example, startPlay's
        // setScreenOnWhilePlaying(true) on an already enabled player leaves the surface untouched.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                SdkLogger.w("setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * The wake lock is only touched when present and its held state differs from the request, so
     * repeated calls do not acquire or release it twice.
     */
    private void stayAwake(boolean awake) {
        SdkLogger.d("stayAwake, awake:" + awake);
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    @SuppressWarnings("deprecation")
    private void updateSurfaceScreenOn() {
        SdkLogger.d("updateSurfaceScreenOn");
        if (mSurfaceHolder != null) {
            // The screen stays on only while both flags are true: screen-on requested and the
            // player awake after start.
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

  @Override
  public int getVideoWidth() {
        int width = mSohuMediaPlayer == null ? 0 : mSohuMediaPlayer.getVideoWidth();
        SdkLogger.d("getVideoWidth:" + width);
        return width;
    }

  @Override
  public int getVideoHeight() {
        int height = mSohuMediaPlayer == null ? 0 : mSohuMediaPlayer.getVideoHeight();
        SdkLogger.d("getVideoHeight:" + height);
        return height;
    }


  @Override
  public void seekTo(int msec) {
        SdkLogger.d("seekTo, msec:" + msec);
        // Worked case: last segment start 60000, seek to 70000 gives 61000; if the duration is
        // only 60800, it falls back to 60100 so the seek stays inside the media.
        if (mSohuMediaPlayer != null) {
            if (segmentList.size() > 0) {
                // Seeks past the start of the last segment are clamped into that segment
                int lastSegmentStart = segmentList.get(segmentList.size() - 1).getStart();
                if (msec > lastSegmentStart) {
                    msec = lastSegmentStart + 1000;
                    if (msec > getDuration()) {
                        msec = lastSegmentStart + 100;
                    }
                }
            }
            mSohuMediaPlayer.seekTo(msec);
        }
    }

  @Override
  public int getCurrentPosition() {
        int position = mSohuMediaPlayer == null ? 0 : mSohuMediaPlayer.getPlayPostion();
        // Negative native values are clamped to 0, and a released player also reports 0.
        return position < 0 ? 0 : position;
    }

  @Override
  public int getDuration() {
        int duration = mSohuMediaPlayer == null ? 0 : mSohuMediaPlayer.getDuration();
        return duration < 0 ? 0 : duration;
    }

  @Override
  public void release() {
        SdkLogger.d("release");
        // Wake lock and screen flag are cleared and listeners unregistered before the native
        // player is released, so no callback reaches a listener during teardown.
        stayAwake(false);
        updateSurfaceScreenOn();
        unRegisterListeners();
        if (mSohuMediaPlayer != null) {
            mSohuMediaPlayer.release();
            // After this, play returns at once because it checks for null before startPlay can
            // call init again.
            mSohuMediaPlayer = null;
        }
        mSurfaceHolder = null;
        mWakeLock = null;
        setPlayState(0, false);
    }

  @Override
  public void reset() {
        SdkLogger.d("reset()");
        setAutoPlay(true);
	// Dropping all queued messages keeps callbacks from the previous source, such as a late
	// prepared or error, from reaching the new session; auto-play is forced back to true.
	mListenerHandler.removeCallbacksAndMessages(null);

    }

    private void onSohuPlayerSeekComplete() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void play(String uri, int start, int videoType, boolean isAsync, int decodeType, int isDRM) {
        // Nothing is stored when the native player is gone, so a later startPlay still uses the
        // old parameters.
        if ((mSohuMediaPlayer == null)) {
            return;
        }
        this.mUri = uri;
        this.mStart = start;
        this.mVideoType = videoType;
        this.mDecodeType = decodeType;
        this.isAsync = isAsync;
        this.needStart = true;
        this.isDRM = isDRM;

        // Only mode 0 builds a fresh view and starts at once; in other modes the parameters are
        // just stored with needStart set.
        if (mMode == 0) {
            mVideoView = new ValsaRoView(AppContext.getContext());

            if (mOnVideoViewBuildListener != null) {
                mOnVideoViewBuildListener.onBuild(mVideoView);
            }
            startPlay();
        }
    }

    private boolean needStart = false;

    void startPlay() {

        init();
        // reset forces auto-play to true, so the caller's setting is saved and put back around it.
        boolean autoPlay = mAutoPlay;
        reset();
        setAutoPlay(autoPlay);
        try {

            this.setDataSource(mUri, mStart, mVideoType, mDecodeType, isDRM);
            if (mMode == 0) {

                setDisplay(mVideoView.getHolder());
            }
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            setScreenOnWhilePlaying(true);
            SdkLogger.d("************isAsync:" + isAsync);
            // The start value from play is used both as the data-source start position and as the
            // prepare argument.
            if (isAsync) {
                prepareAsync(mStart);
            } else {
                prepare(mStart);
            }
            SdkLogger.d("************after prepare:" + isAsync);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    @Override
    public int setPlayRate(float playrate) {
        // Always returns 0, whether or not a native player exists.
        if (mSohuMediaPlayer != null)
            mSohuMediaPlayer.SetPlaybackRate(playrate);
        return 0;
    }

    @Override
    public int getCurrentSpeed() {
        if (mSohuMediaPlayer != null)
            return mSohuMediaPlayer.GetCurrentSpeed();
        return 0;
    }

    /**
     * Returns the seconds from seekStart to the start of the next segment, rounded up, or -1 when
     * no step applies.
     */
    public int getFastForwardIncrementInSec(int seekStart) {
        int increment = -1;

        SdkLogger.i("ff seekStart:" + seekStart);

        if (this.segmentList.size() == 0) {
            return increment;
        }

        int lastSegmentStart = segmentList.get(segmentList.size() - 1).getStart();
        // Start points at or after the last segment's start second have no later segment to jump
        // to, which also keeps index plus one below the list size.
        if (seekStart >= lastSegmentStart / 1000) {
            return increment;
        }

        // The key is in milliseconds; a non-negative result is taken as the segment that Segment's
        // comparison matches to that time, and a miss returns -1.
        int segmentIndex = Collections.binarySearch(segmentList, seekStart * 1000);
        if (segmentIndex < 0) {
            return increment;
        }
        SdkLogger.i("ff seekStart in segment " + segmentIndex);

        int startSec = segmentList.get(segmentIndex + 1).getStart() / 1000;
        // Worked case: seekStart 10 and next start 25300 gives 25, rounded up to 26, so the
        // increment is 16; a next start of 25000 gives exactly 15.
        startSec = segmentList.get(segmentIndex + 1).getStart() % 1000 == 0 ? startSec : startSec + 1;
        increment = startSec - seekStart;

        return increment;
    }

    /**
     * Returns how many seconds to step back from seekStart to a segment start, 0 inside the first
     * segment, or -1 when there are no segments or no match.
     */
    public int getRewindDecrementInSec(int seekStart) {
        int increment = -1;

        if (segmentList.size() == 0) {
            return increment;
        }

        SdkLogger.i("rewind seekStart:" + seekStart);

        // Any time up to the first segment's end second counts as already at the beginning.
        if (seekStart <= segmentList.get(0).getEnd() / 1000) {
            return 0;
        }

        int segmentIndex = Collections.binarySearch(segmentList, seekStart * 1000);

        if (segmentIndex < 0) {
            return increment;
        }

        SdkLogger.i("rewind seekStart find in segment:" + segmentIndex);
        // Unless seekStart falls exactly on the matched segment's end second, the step targets the
        // segment before the matched one.
        if (seekStart != segmentList.get(segmentIndex).getEnd() / 1000) {
            segmentIndex--;
        }

        int start = segmentList.get(segmentIndex).getStart();
        increment = seekStart - start / 1000;

        // Too close to the segment start: step back to the one before
        if (increment <= 5 && segmentIndex > 0) {
            start = segmentList.get(segmentIndex - 1).getStart();
            increment = seekStart - start / 1000;
        }

        // A target start with a millisecond part is rounded up one second: start 30500 from
        // seekStart 40 gives 10, returned as 9.
        return start % 1000 != 0 ? increment - 1 : increment;
    }

    /**
     * Volume, audio track and stream type calls are not passed to the native player; getVolume
     * always reports 0.
     */
    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public void selectAudioTrack(int index) {

    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setVolume(Float left, Float right) {

    }
}
