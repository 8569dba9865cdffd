/*
 * Wraps a native player library behind the AbstractMediaPlayer API. Nearly every instance call
 * goes straight to a private native method, while the Java side keeps the current data source and
 * options, the cached video geometry and a reusable monitor. Static methods load the library once
 * and run global, DRM, Cronet, effect and preload setup. The constructor already calls native
 * code, so a global initializer must run first. Native code calls back through static methods:
 * postEventFromNative queues events for EventHandler, which updates the geometry and fires notify
 * callbacks on the player's looper, and onSelectCodec picks a decoder through a listener or
 * DefaultMediaCodecSelector.
 */
package com.sohu.sofa.sofaplayer_java;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.net.CronetEngine;

public class SofaMediaPlayer extends AbstractMediaPlayer {

    //normal-log
    public static final int SOFA_LOG_DEFAULT = 1;
    /**
     * With SOFA_LOG_DEFAULT above and SOFA_LOG_UNKNOWN below, these levels form the range 0 to 8,
     * ordered from unknown to silent. setLogLevel accepts only values in this range.
     */
    public static final int SOFA_LOG_VERBOSE = 2;
    public static final int SOFA_LOG_DEBUG = 3;
    public static final int SOFA_LOG_INFO = 4;
    public static final int SOFA_LOG_WARN = 5;
    public static final int SOFA_LOG_ERROR = 6;
    public static final int SOFA_LOG_FATAL = 7;
    public static final int SOFA_LOG_SILENT = 8;
    public static final int SOFA_LOG_UNKNOWN = 0;

    /**
     * Receives native log lines sent as MCPLAYER_MSG_FFMPEG_LOG. It is called directly, on
     * whichever thread invoked postEventFromNative, and not through EventHandler; the tag is
     * always TAG and the level is the event's arg1.
     */
    public interface OnLogListener {
        void onLog(int level, String tag, String log);
    }

    /**
     * Returns the decoder name to use for a mime type, profile and level, or null, as
     * DefaultMediaCodecSelector does when no decoder qualifies. When a player has no listener,
     * onSelectCodec falls back to the default selector.
     */
    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(SofaMediaPlayer mp, String mimeType, int profile, int level);
    }

    private static final String TAG = "SofaMediaPlayer";
    /**
     * Static and shared by every player in the process; the log path in postEventFromNative reads
     * it without needing any player reference.
     */
    private static OnLogListener mOnLogListener;
    /**
     * Stays -1 until setLogLevel stores a value in 0..8; volatile so that getLogLevel on any
     * thread sees the last stored level.
     */
    public static volatile int sLogLevel = -1;
    /**
     * EventHandler discards every message while this is zero.
     */
    private long mNativeMediaPlayer;
    /**
     * Bound in initPlayer. It stays null when no looper is available, and in that case
     * postEventFromNative drops every player event.
     */
    private EventHandler mEventHandler;
    private OnMediaCodecSelectListener mOnMediaCodecSelectListener;
    /**
     * Replaced by each setDataSource variant. curOptions supplies isAutoRotate, the Cronet flag
     * for changeResolution and the render-type check in size events, and it is null until a data
     * source is set.
     */
    private SofaDataSource curDataSource;
    private SofaMediaPlayerOptions curOptions;
    /**
     * Raw geometry as reported by native events, before any swap for rotation. reset() zeroes
     * these fields, and the public getters apply isWHReverse on top of them.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private float mDisplayAspectRatio;
    private int mVideoRotate;
    /**
     * Set by setDisplay and cleared by setSurface.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created lazily by syncMonitor and then reused, so getMonitor returns null until the first
     * sync.
     */
    private SofaMediaPlayerMonitor monitor;
    /**
     * Candidate list written by DefaultMediaCodecSelector when it is given this player, as
     * name,rank; per candidate. syncMonitor copies it into the monitor.
     */
    private String mediacodecNames = null;

    /**
     * Reports geometry through the public getters. Listeners therefore see width, height, SAR and
     * aspect ratio already swapped when auto-rotation applies to a quarter-turn stream, and they
     * see rotation 0 in that case.
     */
    private void sendSizeChangeNotify() {
        this.notifyOnVideoSizeChanged(this.getVideoWidth(), this.getVideoHeight(), getVideoSarNum(), getVideoSarDen(), getDisplayAspectRatio(), getVideoRotationDegrees());
    }

    /**
     * True only when the decoder rotates frames itself (isAutoRotate) and the stream is rotated by
     * a quarter turn. For example, a 1920x1080 stream with rotation 90 then reads as 1080x1920.
     * Rotation 180 never swaps.
     */
    private boolean isWHReverse() {
        return isAutoRotate() && (mVideoRotate == 90 || mVideoRotate == 270);
    }

    /**
     * Uses sLocalLibLoader, which calls System.loadLibrary.
     */
    public static boolean globalInitialize(Context context) {
        return globalInitialize(context, sLocalLibLoader);
    }

    /**
     * Loads the library at most once per process but calls _globalInitialize on every call. If the
     * loader throws, mIsLibLoaded stays false and the exception reaches the caller, so the return
     * value is true whenever this method returns normally.
     */
    public static boolean globalInitialize(Context context, SofaLibLoader libLoader) {
        if (!mIsLibLoaded) {
            SofaMediaPlayer.loadLibrariesOnce(libLoader);
            mIsLibLoaded = true;
        }
        _globalInitialize(context);

        return mIsLibLoaded;
    }

    public static boolean globalInitializeFromApkLoad() {
        return globalInitializeFromApkLoad(sLocalLibLoader);
    }

    /**
     * Same load-once step as globalInitialize, but native initialization receives this class's
     * ClassLoader instead of a Context.
     */
    public static boolean globalInitializeFromApkLoad(SofaLibLoader libLoader) {
        if (!mIsLibLoaded) {
            SofaMediaPlayer.loadLibrariesOnce(libLoader);
            mIsLibLoaded = true;
        }
        _globalInitializeWithJarClassLoader(SofaMediaPlayer.class.getClassLoader());

        return mIsLibLoaded;
    }

    //for live-drm
    public static boolean drmInitialize(String ver_sign, int stream_way) {
        // Like the other feature initializers, this returns false without touching native code
        // until a global initializer has loaded the library. A native call before loading would
        // throw UnsatisfiedLinkError.
        if (!mIsLibLoaded)
            return false;
        _drmInitialize(ver_sign, stream_way);
        return true;
    }

    // for cronet
    public static boolean cronetInitialize(Context context, String userAgent, String storagePath) {
        // Builds and immediately shuts down a Cronet engine before the library check, so this step
        // runs even when the method then returns false.
        CronetEngine engine = new CronetEngine.Builder(context).build();
        if(engine != null){
            engine.shutdown();
        }
        if (!mIsLibLoaded)
            return false;
        // userAgent and storagePath are passed unchanged to native setup, whose outcome is not
        // reported back; true only means the call was made.
        _cronetInitialize(userAgent, storagePath);
        return true;
    }
    //for kugou vipereffect
    public static boolean kugouVipereffectsInitialize(String kugouKey) {
        // Passes the key to native effect setup, and only after the library is loaded.
        if (!mIsLibLoaded)
            return false;
        _kugouVipereffectsInitialize(kugouKey);
        return true;
    }

    public SofaMediaPlayer(Context context) {
        super();
        initPlayer(context);
    }

    /**
     * Default loader, used when a caller passes no loader or a null one; it resolves the library
     * by name with System.loadLibrary.
     */
    private static final SofaLibLoader sLocalLibLoader = new SofaLibLoader() {
        @Override
        public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    };
    /**
     * Process-wide flag, set only after loadLibrary returns; volatile so that other threads see
     * it.
     */
    private static volatile boolean mIsLibLoaded = false;

    /**
     * A null loader falls back to sLocalLibLoader. The flag is set after loading, so a failed load
     * leaves it false and a later call tries again.
     */
    private static void loadLibrariesOnce(SofaLibLoader libLoader) {
        if (!mIsLibLoaded) {
            if (libLoader == null)
                libLoader = sLocalLibLoader;

            libLoader.loadLibrary("sofaplayer");
            mIsLibLoaded = true;
        }
    }


    @SuppressWarnings("WeakerAccess")
    public static boolean setKugouSurroundParams(float gain, int reverb_type, float center_gain, float front_rear_gain, float lfe_gain) {
        // Returns false and does nothing until the library is loaded. The parameters go to a
        // static native call, so they are not tied to any one player instance.
        if (!mIsLibLoaded)
            return false;
        _setKugouSurroundParams(gain, reverb_type, center_gain, front_rear_gain, lfe_gain);
        return true;
    }

    public static String getVersion() {
        return _getVersion();
    }

    /**
     * actionCount and queue go straight to native code; the no-argument overload below uses 3 for
     * both.
     */
    public static void startPreloadTask(int actionCount, int queue) {
        _startPreloadTask(actionCount, queue);
    }

    public static void startPreloadTask() {
        _startPreloadTask(3, 3);
    }

    /**
     * Out-of-range values are ignored silently: setLogLevel(9) or setLogLevel(-1) leaves both
     * sLogLevel and the native level unchanged.
     */
    public static void setLogLevel(int level) {
        if (level < SOFA_LOG_UNKNOWN || level > SOFA_LOG_SILENT)
            return;
        sLogLevel = level;
        _setLogLevel(level);
    }

    public SofaMediaPlayerMonitor getMonitor() {
        return monitor;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void toggleLog(int type, int state) {
        _toggleLog(type, state);
    }

    /**
     * Process-wide: the last listener set receives log lines from every player. With null,
     * postEventFromNative queues log events to the handler instead, where they fall to the default
     * case and are ignored.
     */
    public static void setOnLogListener(OnLogListener listener) {
        mOnLogListener = listener;
    }

    public static void stopPreloadTask() {
        _stopPreloadTask();
    }

    public static void pushPreloadTask(SofaPreloadItem item) {
        _pushPreloadTask(item);
    }

    public static void cancelPreloadTask(String url) {
        _cancelPreloadTask(url);
    }

    public static void flushPreloadTask() {
        _flushPreloadTask();
    }

    public static String getOfflineDrmUrl(SofaDataSource dataSource) {
        return _getOfflineDrmUrl(dataSource);
    }

    public static void checkAndRemoveCache(String path, long remainWeightMiB, float remainRatio) {
        _checkAndRemoveCache(path, remainWeightMiB, remainRatio);
    }

    private void initPlayer(Context context) {
        Looper looper;
        // Events are delivered on the constructing thread's looper if it has one, otherwise on the
        // main looper. Listeners therefore run there rather than on native threads.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        /**
         * 如果 mEventHandler 为null,仅影响事件接收,不影响单纯功能
         */

        _setup(new WeakReference(this));
        // The static callbacks expect their first argument to be a WeakReference to a player, as
        // created for _setup just above, and return early once it has been cleared.
        _initialize_native((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public void init() {
        _init();
    }

    @Override
    public void setDataSource(String path) {
        // A bare path plays with both disk-cache flags off and with default options. Both objects
        // are kept so that changeResolution, isAutoRotate and the size events can read them later.
        curDataSource = new SofaDataSource().setPath(path).setOpenDiskCache(false).setUseDiskCache(false);
        curOptions = SofaMediaPlayerOptions.defaultOptions();
        _setDataSourceWithOptions(curDataSource, curOptions);
    }

    @Override
    public void setDataSource(SofaDataSource dataSource) {
        // Keeps the caller's data source as given but replaces any earlier options with defaults.
        curOptions = SofaMediaPlayerOptions.defaultOptions();
        curDataSource = dataSource;
        _setDataSourceWithOptions(curDataSource, curOptions);
    }

    @Override
    public void setDataSourceWithOptions(SofaDataSource dataSource, SofaMediaPlayerOptions options) {
        // The only variant that lets the caller choose options. The stored options stay in force
        // for isAutoRotate and the size events until the next setDataSource call.
        curDataSource = dataSource;
        curOptions = options;
        _setDataSourceWithOptions(curDataSource, curOptions);
    }

    /**
     * Clears only the Java-side geometry cache; native playback state is untouched. EventHandler
     * calls this on the stopped event, so the size getters report 0 until new size events arrive.
     */
    public void reset() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoSarNum = 0;
        mVideoSarDen = 0;
        mDisplayAspectRatio = 0;
        mVideoRotate = 0;
    }

    @Override
    public void prepare() {
        _prepare();
    }

    @Override
    public void start() {
        _start();
    }

    @Override
    public void stop() {
        _stop();
    }

    @Override
    public void pause() {
        _pause();
    }

    @Override
    public void seekTo(long msec) {
        _seekTo(msec);
    }

    /**
     * Reads the raw native state and accepts only the values -1, 0 and 6.
     * getCurrentMediaPlayerStatus returns the same raw value.
     */
    @Override
    public boolean isAvailable() {
        int mState = _getCurrentState();
        return (mState == -1 || mState == 0 || mState == 6);
    }

    @Override
    public boolean isFindVideo() {
        return _isFindVideo();
    }

    @Override
    public boolean isFindAudio() {
        return _isFindAudio();
    }


    @Override
    public boolean isPlaying() {
        return _isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return _isBuffering();
    }

    @Override
    public boolean isRecording() {
        return _isRecording();
    }

    @Override
    public boolean isSeeking() {
        return _isSeeking();
    }

    @Override
    public long getCurrentPosition() {
        return _getCurrentPosition();
    }

    @Override
    public long getPlayableDuration() {
        return _getPlayableDuration();
    }

    @Override
    public long getDuration() {
        return _getDuration();
    }


    @Override
    public double getCurrentVideoFrameTimestamp() {
        return _getCurrentVideoFrameTimestamp();
    }

    @Override
    public int getVideoWidth() {
        return isWHReverse() ? mVideoHeight : mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return isWHReverse() ? mVideoWidth : mVideoHeight;
    }

    /**
     * The SAR numerator and denominator swap together with width and height, so a 4:3 SAR on an
     * auto-rotated 90-degree stream reads as 3:4.
     */
    @Override
    public int getVideoSarNum() {
        return isWHReverse() ? mVideoSarDen : mVideoSarNum;
    }

    @Override
    public int getVideoSarDen() {
        return isWHReverse() ? mVideoSarNum : mVideoSarDen;
    }

    @Override
    public float getDisplayAspectRatio() {
        return isWHReverse() ? 1.0f / mDisplayAspectRatio : mDisplayAspectRatio;
    }

    @Override
    public boolean isAutoRotate() {
        // False until options are set, so a freshly constructed player never swaps its dimensions.
        return curOptions != null && curOptions.isMediacodecAutoRotate();
    }

    @Override
    public int getVideoRotationDegrees() {
        // Returns 0 under auto-rotation because the swapped width and height already account for
        // it. A stored rotation of 270 is reported as 270 only when auto-rotation is off.
        return isAutoRotate() ? 0 : mVideoRotate;
    }

    @Override
    public void release() {
        _release();
    }

    @Override
    public void setMute(boolean muted) {
        _setMute(muted);
    }

    @Override
    public void setBlind(boolean blind) {
        _setBlind(blind);
    }

    @Override
    public void setPlayRate(float rate) {
        _setPlayRate(rate);
    }

    @Override
    public void setVolumeFactor(float factor) {
        _setVolumeFactor(factor);
    }

    @Override
    public void setLoop(int mode) {
        _setLoop(mode);
    }

    @Override
    public void setFsr(boolean enable) {
        _setFsr(enable);
    }

    @Override
    public void setEnableDelogo(boolean enable) {
        _setEnableDelogo(enable);
    }

    @Override
    public void setDelogoPos(float x, float y, float w, float h) {
        _setDelogoPos(x, y, w, h);
    }

    /**
     * The array, start index and count are passed to native code as they are; no bounds check is
     * made here.
     */
    @Override
    public void setSegments(long[] startTimes, int startIndex, int segmentCount) {
        _setSegments(startTimes, startIndex, segmentCount);
    }

    @Override
    public void setEnableKugouSurround(boolean enable) {
        _setEnableKugouSurround(enable);
    }

    @Override
    public void setEnableAdaptiveBitrate(boolean enable) {
        _setEnableAdaptiveBitrate(enable);
    }

    public void setPoseRotate(float x, float y, float z, float tx, float ty, float tz, float scale) {
        _setPoseRotate(x, y, z, tx, ty, tz, scale);
    }

    public void setRenderRatio(float ratio) {
        _setRenderRatio(ratio);
    }

    public void setRenderFov(float fov) {
        _setRenderFov(fov);
    }

    @Override
    public void startRecord(SofaRecordParams params) {
        _startRecord(params);
    }

    @Override
    public void cancelRecord() {
        _cancelRecord();
    }

    @Override
    public void stopRecord() {
        _stopRecord();
    }

    @Override
    public void startScreenshot(String path) {
        _startScreenshot(path);
    }

    @Override
    public void startScreenshotWithFixedScale(String path, int scale) {
        _startScreenshotWithFixedScale(path, scale);
    }

    @Override
    public String getDataSourceAndOptionsDescription() {
        return _getDataSourceAndOptionsDescription();
    }

    @Override
    public int getCurrentMediaPlayerStatus() {
        return _getCurrentState();
    }

    @Override
    public void setSurface(Surface surface) {
        // Forgets any holder from setDisplay so that only one source of the surface is kept.
        mSurfaceHolder = null;
        _setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        // A null holder detaches the surface by passing null. Otherwise the holder's current
        // Surface is used.
        mSurfaceHolder = display;
        _setVideoSurface(display != null ? display.getSurface() : null);
    }

    @Override
    public void forceRender() {
        _forceRender();
    }

    @Override
    public SofaMediaPlayerMonitor syncMonitor() {
        // The same monitor object is refilled on each call rather than replaced, so a reference
        // returned earlier also changes. Native code fills it first, and then duration and decoder
        // names are set from the Java side before its sub-items are initialized.
        if(null == monitor){
            monitor = new SofaMediaPlayerMonitor();
        }
        _syncMonitor(monitor);
        monitor.setDuration(getDuration());
        monitor.setMediacodecNames(mediacodecNames);
        monitor.initSofaMediaPlayerMonitorSubItem();
        return monitor;
    }

    @Override
    public int changeResolution(int type, String pid) {
        // Reuses the Cronet flag from the options stored by the last setDataSource call.
        return _changeResolutionWithEnableCronet(type, pid, curOptions.isEnableCronet());
    }

    @Override
    public int changeResolutionWithEnableCronet(int type, String pid, boolean enablecronet) {
        return _changeResolutionWithEnableCronet(type, pid, enablecronet);
    }

    @Override
    public int getCurrentResolutionType() {
        return _getCurrentResolutionType();
    }

    @Override
    public void setCurrentResolutionType(int currentresotype) {
        _setCurrentResolutionType(currentresotype);
    }

    public static boolean isSupportH265(int profile) {
        // The hardware string check below and API levels under 21 both return false before any
        // profile is examined.
        CPUInfo.getInstance();
        // HEVC is treated as unsupported on this chipset
        if("Spreadtrum SC9853".equals(CPUInfo.getInstance().getHardware())){
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        // Accepted profile values widen with the API level. API 28 and up accepts 263, 261 and
        // 265; API 24 to 27 accepts 263 and 261; API 21 to 23 accepts only 263. For example,
        // profile 261 gives false on API 23 and true on API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return profile == 263
                    || profile == 261
                    || profile == 265;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return profile == 263
                    || profile == 261;
        }else{
            return profile == 263;
        }
    }

    /**
     * Queries DefaultMediaCodecSelector without a player, so the candidate list is logged but not
     * stored. Returns true only when some video/hevc decoder reaches rank 600; profile and level
     * play no part.
     */
    public static boolean isHasH265Codec(){
        if("Spreadtrum SC9853".equals(CPUInfo.getInstance().getHardware())){
            return false;
        }
        String codecName = DefaultMediaCodecSelector.sInstance.onMediaCodecSelect(null, "video/hevc", 0, 0);
        return !TextUtils.isEmpty(codecName);
    }

    /**
     * True only on API 29 and up, and only when the chosen H.265 or H.264 decoder allows at least
     * 16 instances and covers a UHD_24 performance point. A decoder that reports no performance
     * points is taken as covering it. Any exception from the capability queries leaves the result
     * false.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public static boolean isSupportFastSmoothChangeResolution(boolean useH265){
        String mimeType = useH265?"video/hevc":"video/avc";
        boolean supported = false;
        MediaCodecInfo mMediaCodecInfo = DefaultMediaCodecSelector.sInstance.onMediaCodecSelect(null,mimeType);
        if(null == mMediaCodecInfo) return false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            try{
                int maxSupportedInstances = mMediaCodecInfo.getCapabilitiesForType(mimeType).getMaxSupportedInstances();
                boolean mSupportedUHD_24 = false;
                List<MediaCodecInfo.VideoCapabilities.PerformancePoint> mPerformancePoints = mMediaCodecInfo.getCapabilitiesForType(mimeType).getVideoCapabilities().getSupportedPerformancePoints();
                if(mPerformancePoints != null && mPerformancePoints.size() > 0) {
                    for (MediaCodecInfo.VideoCapabilities.PerformancePoint pp : mPerformancePoints) {
                        if (pp.covers(MediaCodecInfo.VideoCapabilities.PerformancePoint.UHD_24)) {
                            mSupportedUHD_24 = true;
                            break;
                        }
                    }
                }else{
                    mSupportedUHD_24 = true;
                }
                supported = maxSupportedInstances >= 16 && mSupportedUHD_24;
            }catch(Exception ignore){
            }
        }
        return supported;
    }

    /**
     * Holds the player weakly so that queued messages do not keep it reachable. Each message what
     * code is mapped to a notify callback, which runs on the looper chosen in initPlayer.
     */
    private static class EventHandler extends Handler {
        private final WeakReference<SofaMediaPlayer> mWeakPlayer;

        public EventHandler(SofaMediaPlayer mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<SofaMediaPlayer>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            SofaMediaPlayer player = mWeakPlayer.get();
            // Messages that arrive after the player has been collected, or while the native
            // pointer is zero, are dropped.
            if (player == null || player.mNativeMediaPlayer == 0) {
                return;
            }

            switch (msg.what) {
                case Event.MCPLAYER_MSG_PREPARED:
                    player.notifyOnPrepared();
                    return;
                case Event.MCPLAYER_MSG_SEEKCOMPLETED:
                    player.notifyOnSeekComplete();
                    return;
                case Event.MCPLAYER_MSG_STOPPED:
                    // The play summary is reported first and the cached geometry is cleared after
                    // it, so listeners of the stopped callback already see zero sizes.
                    player.notifyOnPlaySummaryReport(player.syncMonitor().getPlaySummary(SofaMediaPlayer.getVersion()));
                    player.reset();
                    player.notifyOnStoped();
                    return;
                case Event.MCPLAYER_MSG_COMPLETED:
                    player.notifyOnCompletion();
                    return;
                case Event.MCPLAYER_MSG_LOOPONCECOMPLETED:
                    player.notifyOnLoopOnceCompletion();
                    return;
                case Event.MCPLAYER_MSG_RECORDSTARTED:
                    player.notifyOnRecordStart();
                    return;
                case Event.MCPLAYER_MSG_RECORDCOMPLETED:
                    player.notifyOnRecordComplete();
                    return;
                case Event.MCPLAYER_MSG_RECORDCANCELED:
                    player.notifyOnRecordCancel();
                    return;
                case Event.MCPLAYER_MSG_RECORDERROR:
                    player.notifyOnRecordError(msg.arg1);
                    return;
                case Event.MCPLAYER_MSG_SCREENSHOTSTARTED:
                    player.notifyOnScreenshotStart();
                    return;
                case Event.MCPLAYER_MSG_SCREENSHOTCOMPLETED:
                    player.notifyOnScreenshotComplete((String)msg.obj,msg.arg1);
                    return;
                case Event.MCPLAYER_MSG_VIDEOFIRSTFRAME:
                    player.notifyOnFirstVideoFrameRendered();
                    return;
                case Event.MCPLAYER_MSG_AUDIOFIRSTFRAME:
                    player.notifyOnFirstAudioFrameRendered();
                    return;
                case Event.MCPLAYER_MSG_SEEKREALCOMPLETED:
                    player.notifyOnSeekRealComplete();
                    return;
                case Event.MCPLAYER_MSG_SEEKPREAGAIN:
                    if(!player.isFindVideo()){
                        //如果是纯音频不走onniInfo的事件回调，就在这里看是否需要回调
                        player.notifyOnSeekRealComplete();
                    }
                    return;
                case Event.MCPLAYER_MSG_VIDEO_DECODER_CREATE:
                    player.notifyOnVideoCodecCreated();
                    return;
                case Event.MCPLAYER_MSG_AUDIO_DECODER_CREATE:
                    player.notifyOnAudioCodecCreated();
                    return;
                case Event.MCPLAYER_MSG_PREPLAY_BUFFER:
                    player.notifyOnAdaptiveBitrateCanChange(msg.arg1);
                    return;
                case Event.MCPLAYER_MSG_VIDEO_DROP_FRAME_REPORT:
                    // Drop-frame and heartbeat events are forwarded only when they carry an
                    // object; without one they are ignored.
                    if(msg.obj != null)
                        player.notifyOnVideoDropFrame((String)msg.obj);
                    return;
                case Event.MCPLAYER_MSG_HEARTBEAT:
                    if(null != msg.obj){
                        player.notifyOnDidNetwork((SofaMediaPlayerMonitor) msg.obj);
                    }
                    return;
                case Event.MCPLAYER_MSG_CORNET_HEARTBEAT:
                    if(null != msg.obj){
                        player.notifyOnDidCornetNetwork((String) msg.obj);
                    }
                    return;
                case Event.MCPLAYER_MSG_ERROR:
                    player.notifyOnError(msg.arg1, msg.arg2);
                    return;
                case Event.MCPLAYER_MSG_INFO:
                    player.notifyOnInfo(msg.arg1, msg.arg2, msg.obj!=null?(String)msg.obj:null);
                    return;
                case Event.MCPLAYER_MSG_VIDEO_SIZE_CHANGED:
                    // When the stored options report render type 200, the width is halved before
                    // it is cached. The aspect ratio is width/height, scaled by the SAR when both
                    // SAR parts are positive. For example, 1920x1080 with SAR 4:3 gives 1.7778 *
                    // 1.3333 = 2.3704.
                    if(player.curOptions.getRenderType() == 200){
                        msg.arg1 = msg.arg1/2;
                    }
                    player.mVideoWidth = msg.arg1;
                    player.mVideoHeight = msg.arg2;
                    if (player.mVideoWidth > 0 && player.mVideoHeight > 0) {
                        player.mDisplayAspectRatio = (float)player.mVideoWidth / (float)player.mVideoHeight;
                    }
                    if (player.mVideoSarNum > 0 && player.mVideoSarDen > 0) {
                        player.mDisplayAspectRatio *= (float)player.mVideoSarNum / (float)player.mVideoSarDen;
                    }
                    player.sendSizeChangeNotify();
                    return;
                case Event.MCPLAYER_MSG_SAR_CHANGED:
                    // Under render type 200 the SAR numerator is halved, so 2:1 becomes 1:1. The
                    // ratio uses the same computation as the size event, so once both events have
                    // arrived with positive values, their order does not change the final ratio.
                    if(player.curOptions.getRenderType() == 200){
                        msg.arg1 = msg.arg1/2;
                    }
                    player.mVideoSarNum = msg.arg1;
                    player.mVideoSarDen = msg.arg2;
                    if (player.mVideoWidth > 0 && player.mVideoHeight > 0) {
                        player.mDisplayAspectRatio = (float)player.mVideoWidth / (float)player.mVideoHeight;
                    }
                    if (player.mVideoSarNum > 0 && player.mVideoSarDen > 0) {
                        player.mDisplayAspectRatio *= (float)player.mVideoSarNum / (float)player.mVideoSarDen;
                    }
                    player.sendSizeChangeNotify();
                    return;
                case Event.MCPLAYER_MSG_VIDEO_ROTATED_CHANGED:
                    // A zero rotation is stored but not announced. Any other value triggers a size
                    // notification, because with auto-rotation it can swap the reported width and
                    // height.
                    player.mVideoRotate = msg.arg1;
                    if (player.mVideoRotate != 0) {
                        player.sendSizeChangeNotify();
                    }
                    return;
                case Event.MCPLAYER_MSG_BUFFERING_START:
                    player.notifyOnBufferingStart(msg.arg1, msg.arg2);
                    return;
                case Event.MCPLAYER_MSG_BUFFERING_UPDATE_PERCENT_TIME:
                    // A negative percent or time is clamped to 0 before it reaches listeners.
                    player.notifyOnBufferingUpdate(msg.arg1 < 0 ? 0 : msg.arg1, msg.arg2 >= 0 ? msg.arg2 : 0);
                    return;
                case Event.MCPLAYER_MSG_BUFFERING_UPDATE_PERCENT_DATA:
                    // Data-based and network-type buffering updates are received but not
                    // forwarded.
                    return;
                case Event.MCPLAYER_MSG_BUFFERING_UPDATE_PERCENT_NETTYPE:
                    return;
                case Event.MCPLAYER_MSG_BUFFERING_END:
                    player.notifyOnBufferingEnd();
                    return;
                case Event.MCPLAYER_MSG_PLAYABLE_DURATION_UPDATE:
                    // A negative duration update is clamped to 0.
                    player.notifyPlayableDurationUpdate(msg.arg1 < 0 ? 0 : msg.arg1);
                    return;
                case Event.MCPLAYER_MSG_MEDIA_RECOVERY_START:
                    player.notifyOnMediaRecoveryStart(msg.arg1);
                    return;
                case Event.MCPLAYER_MSG_MEDIA_RECOVERY_END:
                    player.notifyOnMediaRecoveryEnd();
                    return;
                case Event.MCPLAYER_MSG_PLAYER_STATE_CHANGED:
                    player.notifyOnPlayerStateChanged(msg.arg1,msg.arg2);
                    return;
                case Event.MCPLAYER_MSG_CHANGE_RESOLUTION_START:
                    player.notifyOnChangeResolutionStart(msg.arg1);
                    return;
                case Event.MCPLAYER_MSG_CHANGE_RESOLUTION_COMPLETE:
                    player.notifyOnChangeResolutionCompletion(msg.arg1, msg.arg2);
                    return;
                case Event.MCPLAYER_MSG_CHANGE_RESOLUTION_VIDEO_FLUSH_FROM_KEY_FRAME:
                    player.notifyonChangeResolutionVideoFlushFromKeyFrame(msg.arg1);
                    return;
                default:
                    break;
            }
        }
    }

    // Invoked from native code to pick a decoder for the given mime type
    private static String onSelectCodec(Object weakPlayer, String mimeType, int profile, int level) {
        // Returns null when the reference is missing, is not a WeakReference, or has been cleared.
        // Otherwise the player's own listener is used, or DefaultMediaCodecSelector when there is
        // none. Profile and level are passed on, although the default selector ignores them.
        if (weakPlayer == null || !(weakPlayer instanceof WeakReference))
            return null;

        SofaMediaPlayer player = (SofaMediaPlayer) ((WeakReference) weakPlayer).get();
        if (player == null)
            return null;

        OnMediaCodecSelectListener listener = player.mOnMediaCodecSelectListener;
        if (listener == null)
            listener = DefaultMediaCodecSelector.sInstance;

        return listener.onMediaCodecSelect(player, mimeType, profile, level);
    }

    private static void postEventFromNative(Object weakPlayer, int what, int arg1, int arg2, Object obj) {
        // Log lines skip the handler and reach the static listener at once, with arg1 as the
        // level, and they need no player. Every other event is queued as a Message with what,
        // arg1, arg2 and obj unchanged, for EventHandler to handle later on its looper. A player
        // without a handler loses the event.
        if(what == Event.MCPLAYER_MSG_FFMPEG_LOG && obj != null && mOnLogListener != null) {
            mOnLogListener.onLog(arg1,TAG,(String)obj);
            return;
        }else if (weakPlayer == null) {
            return;
        }
        SofaMediaPlayer player = (SofaMediaPlayer) ((WeakReference) weakPlayer).get();
        if (player == null) {
            return;
        }
        if (player.mEventHandler != null) {
            Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            player.mEventHandler.sendMessage(m);
        }
    }


    @CalledByNative
    private static void onNativeInvoke(Object weakThiz, int what, Bundle args) {
        // Unlike postEventFromNative, this runs the URL-open notification directly on the calling
        // thread instead of queuing it for EventHandler.
        SofaMediaPlayer player = (SofaMediaPlayer) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }
        player.notifyOnUrlWillOpen(what, args);
    }

    /**
     * Picks the highest-ranked decoder for a mime type from the platform codec list. It is shared
     * through sInstance and is also used by the static capability checks.
     */
    public static class DefaultMediaCodecSelector implements OnMediaCodecSelectListener {
        public static final DefaultMediaCodecSelector sInstance = new DefaultMediaCodecSelector();

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public String onMediaCodecSelect(SofaMediaPlayer mp, String mimeType, int profile, int level) {
            // Profile and level are not considered; only the mime type decides the result.
            MediaCodecInfo mci = onMediaCodecSelect(mp,mimeType);
            return mci != null ? mci.getName() : null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public MediaCodecInfo onMediaCodecSelect(SofaMediaPlayer mp, String mimeType) {
            // Below API 16 the codec list is not queried at all and null is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                return null;

            if (TextUtils.isEmpty(mimeType))
                return null;

            ArrayList<SofaMediaCodecInfo> sofaCodecInfos = new ArrayList<SofaMediaCodecInfo>();
            int numCodecs = MediaCodecList.getCodecCount();

            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                // Encoders are skipped, and supported types are compared ignoring case, so
                // VIDEO/AVC matches video/avc.
                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] types = codecInfo.getSupportedTypes();
                if (types == null)
                    continue;

                for (String type : types) {
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }

                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }

                    // setupCandidate can reject a codec by returning null; each accepted candidate
                    // carries the rank compared below.
                    SofaMediaCodecInfo sofaCodecInfo = SofaMediaCodecInfo.setupCandidate(codecInfo, mimeType);
                    if (sofaCodecInfo == null) {
                        continue;
                    }

                    sofaCodecInfos.add(sofaCodecInfo);
                    sofaCodecInfo.dumpProfileLevels(mimeType);
                }
            }

            if (sofaCodecInfos.isEmpty()) {
                return null;
            }

            // Ties keep the earlier candidate, because only a strictly higher rank replaces it.
            // The log string lists every candidate as name,rank;. For example, two decoders ranked
            // 800 and 600 give a,800;b,600;, and the first one is chosen.
            SofaMediaCodecInfo finalCodec = sofaCodecInfos.get(0);
            String names = new String();
            for(SofaMediaCodecInfo candidate:sofaCodecInfos){
                names = String.format(Locale.US, "%s%s,%d;", names, candidate.mCodecInfo.getName(), candidate.mRank);
                if (candidate.mRank > finalCodec.mRank)
                    finalCodec = candidate;
            }
            Log.i(TAG, String.format(Locale.US, "select_mcc mime_type=%s names=%s", mimeType,names));

            // The list is stored on the player before the rank check, so syncMonitor reports the
            // candidates even when none of them is used.
            if (mp != null) {
                mp.mediacodecNames = names;
            }

            // codecs ranked below 600 are not used
            if (finalCodec.mRank < 600) {
                return null;
            }

            return finalCodec.mCodecInfo;
        }
    }

    /**
     * These codes must equal the what values that native code passes to postEventFromNative.
     * MCPLAYER_MSG_FFMPEG_LOG is handled there directly and never reaches EventHandler while a log
     * listener is set.
     */
    @SuppressWarnings("unused")
    private static final class Event {
        private static final int MCPLAYER_MSG_ERROR = 1000;
        private static final int MCPLAYER_MSG_INFO = 2000;

        private static final int MCPLAYER_MSG_PREPARED = 100;
        private static final int MCPLAYER_MSG_COMPLETED = 103;
        private static final int MCPLAYER_MSG_LOOPONCECOMPLETED = 130;
        private static final int MCPLAYER_MSG_SEEKCOMPLETED = 101;
        private static final int MCPLAYER_MSG_STOPPED = 102;

        private static final int MCPLAYER_MSG_RECORDSTARTED = 108;
        private static final int MCPLAYER_MSG_RECORDCANCELED = 109;
        private static final int MCPLAYER_MSG_RECORDCOMPLETED = 110;
        private static final int MCPLAYER_MSG_RECORDERROR = 1001;

        private static final int MCPLAYER_MSG_SCREENSHOTSTARTED = 120;
        private static final int MCPLAYER_MSG_SCREENSHOTCOMPLETED = 121;

        private static final int MCPLAYER_MSG_FFMPEG_LOG = 2001;

        private static final int MCPLAYER_MSG_VIDEOFIRSTFRAME = 403;
        private static final int MCPLAYER_MSG_AUDIOFIRSTFRAME = 404;

        private static final int MCPLAYER_MSG_SEEKREALCOMPLETED = 405;
        private static final int MCPLAYER_MSG_SEEKPREAGAIN = 406;

        private static final int MCPLAYER_MSG_VIDEO_DECODER_CREATE = 407;
        private static final int MCPLAYER_MSG_AUDIO_DECODER_CREATE = 408;
        private static final int MCPLAYER_MSG_VIDEO_DROP_FRAME_REPORT = 411;
        private static final int MCPLAYER_MSG_HEARTBEAT = 600;
        private static final int MCPLAYER_MSG_CORNET_HEARTBEAT = 601;

        private static final int MCPLAYER_MSG_MEDIA_RECOVERY_START = 450;
        private static final int MCPLAYER_MSG_MEDIA_RECOVERY_END   = 451;

        private static final int MCPLAYER_MSG_VIDEO_SIZE_CHANGED = 400;
        private static final int MCPLAYER_MSG_SAR_CHANGED = 401;
        private static final int MCPLAYER_MSG_VIDEO_ROTATED_CHANGED = 402;

        private static final int MCPLAYER_MSG_BUFFERING_START = 500;
        private static final int MCPLAYER_MSG_BUFFERING_UPDATE_PERCENT_TIME = 502;
        private static final int MCPLAYER_MSG_BUFFERING_UPDATE_PERCENT_DATA = 503;
        private static final int MCPLAYER_MSG_BUFFERING_UPDATE_PERCENT_NETTYPE = 504;
        private static final int MCPLAYER_MSG_BUFFERING_END = 501;
        private static final int MCPLAYER_MSG_PLAYABLE_DURATION_UPDATE = 506;

        private static final int MCPLAYER_MSG_PLAYER_STATE_CHANGED = 200;

        private static final int MCPLAYER_MSG_CHANGE_RESOLUTION_START = 140;
        private static final int MCPLAYER_MSG_CHANGE_RESOLUTION_COMPLETE = 141;
        private static final int MCPLAYER_MSG_CHANGE_RESOLUTION_VIDEO_FLUSH_FROM_KEY_FRAME = 142;
        private static final int MCPLAYER_MSG_PREPLAY_BUFFER = 13001;
    }

    /**
     * Each native method below resolves against the library loaded by loadLibrariesOnce; calling
     * one before that load throws UnsatisfiedLinkError.
     */
    private static native void _setLogLevel(int level);

    private static native void _checkAndRemoveCache(String path, long remainWeightMiB, float remainRatio);

    private static native String _getOfflineDrmUrl(SofaDataSource sofaDataSource);

    private static native void _globalInitialize(Context context);

    private static native void _globalInitializeWithJarClassLoader(ClassLoader classLoader);

    private static native void _cronetInitialize(String version, String sign);

    private static native void _pushPreloadTask(SofaPreloadItem item);

    private static native void _startPreloadTask(int actionCount, int queue);

    private static native void _stopPreloadTask();

    private static native void _cancelPreloadTask(String url);

    private static native void _flushPreloadTask();

    /**
     * Receives the WeakReference built in initPlayer.
     */
    private native void _setup(Object mediaplayer_this);

    private native void _init();

    private native boolean _initialize_native(ConnectivityManager connectivityManager);

    private native void _release();

    private native void _prepare();

    private native void _start();

    private native void _stop();

    private native void _pause();

    private static native String _getVersion();

    private native void _setDataSourceWithOptions(SofaDataSource dataSource, SofaMediaPlayerOptions sofaPlayerOptions);

    private native void _setSegments(long[] segmentList, int segmentListIndex, int segmentListCount);

    private native void _seekTo(long msec);

    private native boolean _isFindVideo();

    private native boolean _isFindAudio();

    private native boolean _isSeeking();

    private native boolean _isRecording();

    private native boolean _isBuffering();

    private native boolean _isPlaying();

    private native long _getCurrentPosition();

    private native long _getDuration();

    private native long _getPlayableDuration();

    private native double _getCurrentVideoFrameTimestamp();

    private native void _setLoop(int mode);

    private native void _setPlayRate(float rate);

    private native void _setVolumeFactor(float factor);

    private native void _setBlind(boolean isBlind);

    private native void _setMute(boolean isMute);

    private native void _setFsr(boolean enable);

    private native void _setEnableKugouSurround(boolean enable);

    private native void _setEnableAdaptiveBitrate(boolean enable);

    private native void _setEnableDelogo(boolean enable);

    private native void _setDelogoPos(float x, float y, float w, float h);

    private native void _setPoseRotate(float rotate_x, float rotate_y, float rotate_z, float offset_x, float offset_y, float offset_z, float rotate_mode);

    private native void _setRenderRatio(float ratio);

    private native void _setRenderFov(float fov);

    private native void _startScreenshot(String imgPath);

    private native void _startScreenshotWithFixedScale(String imgPath, int fixedScale);

    private native void _startRecord(SofaRecordParams params);

    private native void _cancelRecord();

    private native void _stopRecord();

    private native String _getDataSourceAndOptionsDescription();

    /**
     * Raw state value shared by isAvailable and getCurrentMediaPlayerStatus.
     */
    private native int _getCurrentState();

    private native void _setVideoSurface(Surface surface);

    private native void _forceRender();

    /**
     * Fills the given monitor in place; syncMonitor then sets its Java-side fields.
     */
    private native void _syncMonitor(SofaMediaPlayerMonitor monitor);

    /**
     * Both resolution-change overloads end here; the plain one supplies the Cronet flag from
     * curOptions.
     */
    private native int _changeResolutionWithEnableCronet(int type, String pid, boolean enablecronet);

    private native void _setCurrentResolutionType(int currentresotype);

    private native int _getCurrentResolutionType();

    private static native void _kugouVipereffectsInitialize(String kugouKey);

    private static native void _setKugouSurroundParams(float gain, int reverb_type, float center_gain, float front_rear_gain, float lfe_gain);

    private static native void _drmInitialize(String ver_sign, int stream_way);

    private static native void _toggleLog(int type, int switchable);
}
