/*
 * Wraps the platform MediaPlayer behind the BasePlayer interface, forwarding its callbacks to the
 * listeners held by the base class and tracking progress through numeric setPlayState codes. play
 * stores the request; in mode 0 it builds a SystemVideoView and waits for the surface callback to
 * call startPlay, otherwise startPlay runs at once. startPlay creates a fresh MediaPlayer, sets
 * source, display and stream type, then prepares it synchronously or asynchronously. Asynchronous
 * preparation is guarded by a 10-second timeout message on an inner Handler. Seeks are serialized
 * so that at most one is in flight and only the newest pending target is kept.
 */
package com.valsaro.base.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.valsaro.base.config.PlayerSettings;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.widget.SystemVideoView;
import com.valsaro.partner.SettingConstants;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnInfoListener itself, so init registers this instance rather than a separate
 * listener field.
 */
public class SystemPlayer extends BasePlayer implements MediaPlayer.OnInfoListener {

    /**
     * Start offset from setDataSource; onPrepared seeks to it once when autoplaying and then
     * clears it to 0 so a later prepare does not seek again.
     */
    private int mStartPos = 0;
    private static final String TAG = "SystemPlayer";
    private MediaPlayer mMediaPlayer;

    private SystemVideoView mVideoView;
    /**
     * Latest target asked for while a seek is in flight; 0 means nothing is queued.
     */
    private int seekPosition = 0;
    /**
     * True from the moment MediaPlayer.seekTo is issued until onSeekComplete, so seekTo only
     * queues targets meanwhile.
     */
    private boolean isSeeking = false;
    /**
     * Indices into getTrackInfo that are audio tracks, rebuilt at each onPrepared and checked by
     * selectAudioTrack.
     */
    private List<Integer> mAudioTrackIndexList = new ArrayList<>();
    /**
     * Arguments saved by play so startPlay can run later from surfaceCreated with the same
     * request.
     */
    private String mUri;
    private int mStart;
    private int mVideoType;
    private int mDecodeType;
    private int isDRM;
    private boolean isAsync;

    private static final int PREPARE_ASYNC_TIME_OUT = 10000;
    private static final int DELAY_TIME = 1000;
    private static final int MSG_PREPARE_ASYNC_TIME_OUT = 20001;
    private static final int MSG_DELAY_PREPARE = 20002;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the SystemPlayer, and every message below is handled on that thread.
     */
    Handler handler = new InnerHandler(this);
    /**
     * Set after the MediaPlayer is reset and cleared once a new data source is accepted;
     * getDuration checks it so it never queries a reset player.
     */
    boolean mIsReseted = false;

    /**
     * 准备超时检查器
     */
    private void startPrepareAsyncTimeOutMonitor() {
        SdkLogger.d("startPrepareAsyncTimeOutMonitor");
        // Clearing first keeps at most one timeout pending, so each new async prepare gets a full
        // 10-second window.
        removeTimeOutMessage();
        handler.sendEmptyMessageDelayed(MSG_PREPARE_ASYNC_TIME_OUT, PREPARE_ASYNC_TIME_OUT);
    }

    private void removeTimeOutMessage() {
        if (handler.hasMessages(MSG_PREPARE_ASYNC_TIME_OUT)) {
            SdkLogger.d("remove MSG_PREPARE_ASYNC_TIME_OUT message");
            handler.removeMessages(MSG_PREPARE_ASYNC_TIME_OUT);
        }
    }

    /**
     * Runs when the timeout fires; it only reports an error if the base state still says
     * preparing, so a prepare that finished in time (onPrepared moves to state 2) causes nothing.
     */
    private void prepareAsyncTimeOutMonitor() {
        SdkLogger.d("prepareAsyncTimeOutMonitor :: isPreparing() : " + isPreparing());
        if (isPreparing()) {
            SdkLogger.w("prepareAsyncTimeOutMonitor, playerError! ");
            playerError();
        }
    }

    /**
     * Called by each startPlay, creating a new MediaPlayer per attempt; the listener fields are
     * already initialized because this never runs from the constructor.
     */
    private void init() {
        SdkLogger.d("initSystemPlayer");
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnBufferingUpdateListener(bufferUpdateListener);
        mMediaPlayer.setOnCompletionListener(completeListener);
        mMediaPlayer.setOnErrorListener(errorListener);
        mMediaPlayer.setOnPreparedListener(preparedListener);
        mMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mMediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
        mMediaPlayer.setOnInfoListener(this);
    }

    final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // getTrackInfo needs API 16, and any exception here is only logged, so track discovery
            // cannot stop preparation; a failure just leaves the list empty, which
            // selectAudioTrack treats as allowing any index.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    mAudioTrackIndexList.clear();
                    MediaPlayer.TrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();

                    if (trackInfo != null) {
                        SdkLogger.w("trackInfo length = " + trackInfo.length);
                    } else {
                        SdkLogger.w("trackInfo is null ");
                    }
                    for (int i = 0; i < trackInfo.length; i++) {
                        if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            mAudioTrackIndexList.add(i);
                            SdkLogger.w("trackInfo is index =  " + i + trackInfo[i]);
                        }
                    }
                } catch (Exception e) {
                    SdkLogger.e(e.getMessage(), e);
                }
            }

            // State 2 is set before the listener runs so the listener already sees a prepared
            // player.
            setPlayState(2);

            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(SystemPlayer.this);
            }

            SdkLogger.d("onPrepared, autoPlay:" + mAutoPlay);

            if (mAutoPlay) {

                // Example: setDataSource with start 30000 gives mStartPos 30000; here
                // seekTo(30000) is issued (state 2 counts as playback state), the offset is
                // cleared, then start begins playback.
                if (mStartPos > 0) {

                    int pos = mStartPos;

                    seekTo(pos);
                    mStartPos = 0;
                    start();

                } else {

                    start();

                }

            } else {

                // Without autoplay the player is left in state 3, the same state pause sets.
                setPlayState(3);

            }
            // setPlayRate only acts while the MediaPlayer is playing, so with autoplay off the
            // preferred rate is not applied here.
            setPlayRate(PlayerSettings.getPreferPlayRate());
        }
    };

    final MediaPlayer.OnCompletionListener completeListener
            = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            SdkLogger.d("onCompletion");
            if (mVideoView != null) {
                // Shrinks the surface to 1x1 before resetting the player.
                mVideoView.getHolder().setFixedSize(1, 1);
            }

            // reset sets state 0 and turns autoplay back on before the listener runs; state 5 is
            // set only after the listener returns.
            reset();

            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(SystemPlayer.this);
            }

            setPlayState(5);
        }
    };

    final MediaPlayer.OnBufferingUpdateListener bufferUpdateListener
            = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            SdkLogger.d("onBufferingUpdate, percent:" + percent);
        }
    };

    final MediaPlayer.OnSeekCompleteListener seekCompleteListener
            = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            SdkLogger.d("onSeekComplete");
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(SystemPlayer.this);
            }
            // Cleared before reissuing so the queued seekTo below is actually sent instead of
            // being queued again. Example: seekTo(10000) is in flight, then 20000 and 30000
            // arrive; only 30000 is kept and sent here.
            isSeeking = false;
            if (seekPosition > 0) {
                seekTo(seekPosition);
                seekPosition = 0;
            }
        }
    };

    final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener
            = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            SdkLogger.d("onVideoSizeChanged, width:" + width + ", height:" + height);

            if (mVideoView != null) {
                mVideoView.onVideoSizeChanged(SystemPlayer.this, width, height);
            }

            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(SystemPlayer.this, width, height);
            }
        }
    };

    final MediaPlayer.OnErrorListener errorListener
            = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            SdkLogger.d("onError, what:" + what + ", extra:" + extra);

            // The player is reset before the listener is told, so the listener sees state 0.
            reset();

            // Defaults to true when no listener is set, which tells MediaPlayer the error was
            // handled so it does not go on to call onCompletion.
            boolean res = true;

            if (mOnErrorListener != null) {
                res = mOnErrorListener.onError(SystemPlayer.this, what, extra);
            }

            return res;
        }
    };

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (checkIsNull()) {
            return;
        }
        mMediaPlayer.setDisplay(sh);
    }

    @Override
    public void prepare(int start) throws IOException {
        SdkLogger.d("prepare, sec:" + start);
        if (checkIsNull()) {
            return;
        }
        // Clears any seek bookkeeping left from a previous source; the start argument is only
        // logged.
        isSeeking = false;
        seekPosition = 0;
        setPlayState(1);


        mMediaPlayer.prepare();

    }

    @Override
    public void prepareAsync(int start) {
        SdkLogger.d("prepareAsync, sec:" + start);
        if (checkIsNull()) {
            return;
        }
        // State 1 is what isInPlaybackState and the timeout monitor treat as preparing.
        setPlayState(1);
        startPrepareAsyncTimeOutMonitor();
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            // If the player rejects prepareAsync in its current state, the handler retries it
            // immediately and then every second until a data source has been set.
            handler.sendEmptyMessage(MSG_DELAY_PREPARE);
        }
    }

    @Override
    public void start() {
        SdkLogger.d("start");
        // Already playing: only the state is reasserted, no second start is sent.
        if (isPlaying()) {

            setPlayState(4);

            return;
        }

        if (checkIsNull()) {
            return;
        }

        mMediaPlayer.start();

        setPlayState(4);
    }

    @Override
    public void stop() {
        SdkLogger.d("stop");
        if (checkIsNull()) {
            return;
        }
        try {
            // MediaPlayer.stop is skipped while preparing; reset follows in both cases and
            // mIsReseted keeps getDuration from querying afterwards.
            if (!isPreparing()) {
                mMediaPlayer.stop();
            }
            setPlayState(0);
            mMediaPlayer.reset();
            mIsReseted = true;
        } catch (IllegalStateException e) {
            SdkLogger.e(e.toString(), e);
        }
    }

    @Override
    public void pause() {
        SdkLogger.d("pause");

        // Pausing is only possible from the playing state; otherwise the call does nothing and the
        // state is unchanged.
        if (!isPlaying()) {

            return;
        }

        if (checkIsNull()) {
            return;
        }

        mMediaPlayer.pause();

        setPlayState(3);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

        if (checkIsNull()) {
            return;
        }

        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {

        if (checkIsNull()) {
            return 0;
        }

        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {

        if (checkIsNull()) {
            return 0;
        }

        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public void seekTo(int msec) {
        SdkLogger.d("seekTo, msec:" + msec);
        if (isSeeking) {
            seekPosition = msec;
            return;
        }

        if (checkIsNull()) {
            return;
        }
        try {
            // Seeks outside playback state are dropped, not queued, because isSeeking is only set
            // when a seek is actually sent.
            if (isInPlaybackState()) {
                int pos = msec;
                // Targets within 5 seconds of the end are pulled back 29 seconds before it.
                // Example: duration 600000 and msec 597000 give pos 571000, while msec 590000 is
                // sent unchanged.
                if (getDuration() > 0 && msec >= getDuration() - 5000) {
                    pos = getDuration() - 29000;
                }
                mMediaPlayer.seekTo(pos);
                isSeeking = true;
            }
        } catch (Exception e) {
            SdkLogger.w(e.getMessage());
        }

    }

    /**
     * States 0, 1 and 5 (set after reset, during prepare and after completion) are excluded.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && getPlayState() != 5
                && getPlayState() != 0
                && getPlayState() != 1;
    }

    @Override
    public void selectAudioTrack(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                SdkLogger.e("mAudioTrackIndexList.size() = " + mAudioTrackIndexList.size() + "/index=" + index);
                // An empty list lets any index through; otherwise the index must be a recorded
                // audio track. Example: list [1, 2] rejects index 0.
                if (mAudioTrackIndexList.size() > 0 && !mAudioTrackIndexList.contains(index)) {
                    SdkLogger.w("invalid index,audioTrackCount=" + mAudioTrackIndexList.size());
                    return;
                }
                mMediaPlayer.selectTrack(index);
            } catch (Exception e) {
                SdkLogger.e("select error", e);
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // Outside playing, paused or prepared states the position is 0 without querying the
        // player.
        if (!isPlaying() && !isPaused() && !isPrepared()) {
            return 0;
        }
        if (checkIsNull()) {
            return 0;
        }
        int pos = mMediaPlayer.getCurrentPosition();
        // Integer.MAX_VALUE from the player is reported as 0.
        if (pos == Integer.MAX_VALUE) {
            pos = 0;
        }
        return pos;
    }

    @Override
    public int getDuration() {
        SdkLogger.d("getDuration,state=" + getPlayState());

        int duration = 0;

        try {
            // Returns 0 outside playing, paused or prepared states, after a reset, or if the query
            // throws.
            if (isPlaying() || isPaused() || isPrepared()) {
                if (!mIsReseted) {
                    duration = mMediaPlayer.getDuration();
                }
            }

        } catch (Exception e) {
            SdkLogger.w(e.getMessage());
        }
        return duration;
    }

    @Override
    public void release() {
        SdkLogger.d("release");
        isSeeking = false;
        seekPosition = 0;
        // Cleared so a later surfaceCreated does not restart playback from the stored request.
        needStart = false;
        if (mMediaPlayer != null) {
            // Nulling the field turns every checkIsNull-guarded call into a no-op until startPlay
            // runs init again.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        unRegisterListeners();
        setPlayState(0, false);
        removeTimeOutMessage();
        // Drops every pending message, including a delayed prepare that would otherwise touch the
        // released player.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reset() {
        SdkLogger.d("reset");

        isSeeking = false;
        seekPosition = 0;
        try {
            // With a null player this throws and is only logged, and the state is still reset
            // below.
            mMediaPlayer.reset();
            mIsReseted = true;
        } catch (Exception e) {
            SdkLogger.e(e.getMessage(), e);
        }
        // Each reset restores autoplay, so a later prepare starts playback unless autoplay is
        // turned off again.
        setAutoPlay(true);
        setPlayState(0, false);
        removeTimeOutMessage();
    }

    private boolean checkIsNull() {

        SdkLogger.d("check mediaPlayer is null:" + (mMediaPlayer == null));

        if (mMediaPlayer == null) {
            return true;
        }
        return false;
    }

    /**
     * Reports a fixed error pair (1, 888) after resetting, used by the timeout and by a failed
     * delayed prepare.
     */
    private void playerError() {
        reset();
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(SystemPlayer.this, 1, 888);
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {

        if (checkIsNull()) {
            return;
        }

        mMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setDataSource(String uri, int start, int videoType,
                              int decodeType, int isDRM) throws IOException {

        if (SettingConstants.DEBUG) {

            // Debug builds swap the host part of the URI before it is used.
            uri = uri.replace("cdn-primary.example", "cdn-staging.example");
        }
        SdkLogger.d("path:" + uri +",startPos:"+start+ ",videoType:" + videoType + ",decodeType:" + decodeType);

        // Cleared first so the delayed-prepare retry waits until this call has really succeeded.
        mIsDataSeted = false;
        if (checkIsNull()) {

            return;
        }

        mMediaPlayer.setDataSource(uri);

        SdkLogger.d("already setdatasource");

        mIsReseted = false;

        mIsDataSeted = true;

        mStartPos = start;
    }

    @Override
    public void setVolume(Float volume_left, Float volume_right) {

        if (checkIsNull()) {
            return;
        }

        SdkLogger.d("l: " + volume_left + ", r: " + volume_right);

        mMediaPlayer.setVolume(volume_left, volume_right);
    }

    boolean mIsDataSeted = false;

    @Override
    public void play(String uri, int start, int videoType,
                     boolean isAsync, int decodeType, int isDRM) {

        mUri = uri;
        mStart = start;
        mVideoType = videoType;
        mDecodeType = decodeType;
        this.isAsync = isAsync;
        needStart = true;


        // In mode 0 the player needs a surface, so startPlay is deferred until surfaceCreated;
        // needStart set above lets that callback know a request is waiting.
        if (mMode == 0) {

            mVideoView = new SystemVideoView(AppContext.getContext());
            mVideoView.getHolder().addCallback(mSHCallback);
            mVideoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            if (null != mOnVideoViewBuildListener) {

                mOnVideoViewBuildListener.onBuild(mVideoView);
            }

        } else {

            startPlay();
        }

    }

    /**
     * Any IllegalArgumentException, IllegalStateException or IOException from setup resets the
     * player and reports error (0, 0); an IllegalStateException from prepareAsync is handled
     * inside prepareAsync instead.
     */
    void startPlay() {
        init();
        boolean setDataSourceSuccess = true;
        try {
            setDataSource(mUri, mStart, mVideoType, mDecodeType, isDRM);
            if (mMode == 0) {
                setDisplay(mVideoView.getHolder());
            }
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            setScreenOnWhilePlaying(true);
            if (isAsync) {
                prepareAsync(mStart);
            } else {
                prepare(mStart);
            }
        } catch (IllegalArgumentException e) {
            SdkLogger.e(e.toString(), e);
            setDataSourceSuccess = false;
        } catch (IllegalStateException e) {
            SdkLogger.e(e.toString(), e);
            setDataSourceSuccess = false;
        } catch (IOException e) {
            SdkLogger.e(e.toString(), e);
            setDataSourceSuccess = false;
        }
        if (!setDataSourceSuccess) {
            reset();
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(SystemPlayer.this, 0, 0);
            }
        }
    }

    private boolean needStart = false;
    private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            SdkLogger.d("surfaceDestroyed");

            // Captures the position before release, because getCurrentPosition returns 0 once the
            // player is gone.
            mStart = getCurrentPosition();

            SurfaceHolder holder1 = mVideoView.getHolder();
            // The surface is cleared to black so the last video frame is not left on screen.
            holder1.setFixedSize(0, 0);
            try {

                Canvas canvas = holder1.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                    holder1.unlockCanvasAndPost(canvas);
                }
            } catch (SurfaceHolder.BadSurfaceTypeException e) {
                SdkLogger.e(e.toString(), e);
            }

            release();

            needStart = false;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            SdkLogger.d("surfaceCreated");
            // Only starts when play was called and the surface has not been destroyed since.
            if (needStart) {
                startPlay();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            SdkLogger.d("surfaceChanged, width:" + w + ", height:" + h);
            try {
                // On certain manufacturer and model combinations the display is reattached on each
                // surface change; for the first manufacturer this happens on every model, the
                // model and API check only adds a log line.
                if (Build.MANUFACTURER.startsWith("Hisense")) {
                    if (Build.MODEL.equals("VIDAA_TV") || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        SdkLogger.i("To fit surfaceChanged for Hisense device ");
                    }
                    if (mMediaPlayer != null && holder != null) {
                        mMediaPlayer.setDisplay(holder);
                    }
                } else if (Build.MANUFACTURER.startsWith("Konka") && Build.MODEL.endsWith("2992")) {
                    SdkLogger.i("To fit surfaceChanged for Konka device ");
                    if (mMediaPlayer != null && holder != null) {
                        mMediaPlayer.setDisplay(holder);
                    }
                } else if (Build.MANUFACTURER.startsWith("Skyworth") && Build.MODEL.endsWith("9R10_E690U")) {
                    SdkLogger.i("To fit surfaceChanged for Skyworth device ");
                    if (mMediaPlayer != null && holder != null) {
                        mMediaPlayer.setDisplay(holder);
                    }
                }
            } catch (IllegalStateException e) {
                // the player may not accept a new display in its current state; ignored
            }

        }
    };

    public SystemPlayer() {
        super();
        // Type 0 is set at construction.
        setType(0);
    }

    @Override
    public int setPlayRate(float rate) {
        // The speed is only applied while playing and on API 23 or later, where PlaybackParams
        // exists; the result is 0 in every case.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(rate));
        }
        return 0;
    }

    @Override
    public int getCurrentSpeed() {
        return 0;
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returns false in every case, so the platform's own handling of the info event is not
        // suppressed.
        SdkLogger.i("onInfo jni_java onInfo what:" + what + " extra:" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(SystemPlayer.this, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mOnBufferedListener != null){
                    // The extra value from the platform is forwarded as the buffered amount when
                    // buffering starts.
                    mOnBufferedListener.onBuffered(SystemPlayer.this, extra);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(SystemPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Buffering-end events outside playing, paused or prepared states are dropped;
                // otherwise 100 is reported as the buffered amount.
                if (!isPlaying() && !isPaused() && !isPrepared()) {
                    break;
                }
                if (mOnBufferedListener != null) {
                    mOnBufferedListener.onBuffered(SystemPlayer.this, 100);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(SystemPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                SdkLogger.d("[onInfo]duration:" + mp.getDuration());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Holds the player weakly so queued delayed messages do not keep it alive; once it is
     * collected, messages are ignored.
     */
    private static class InnerHandler extends Handler {

        private WeakReference<SystemPlayer> mWrapper;

        InnerHandler(SystemPlayer player) {
            mWrapper = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {

            SystemPlayer player = mWrapper.get();
            if (player == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PREPARE_ASYNC_TIME_OUT:
                    player.prepareAsyncTimeOutMonitor();
                    break;
                case MSG_DELAY_PREPARE:
                    SdkLogger.d("MSG_DELAY_PREPARE");
                    // Without a data source the retry is rescheduled every 1000 ms; the 10-second
                    // timeout started by prepareAsync still bounds the whole wait.
                    if (!player.mIsDataSeted) {
                        sendEmptyMessageDelayed(MSG_DELAY_PREPARE, DELAY_TIME);
                        return;
                    }
                    try {
                        SdkLogger.d("MSG_DELAY_PREPARE prepare");
                        player.mMediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        // A second rejection is treated as fatal: playerError resets and reports
                        // (1, 888).
                        player.playerError();
                    }
                    break;
            }
        }
    }
}
