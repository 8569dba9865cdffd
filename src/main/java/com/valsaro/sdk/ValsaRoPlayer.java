package com.valsaro.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sohu.ott.ad.Advert;
import com.sohu.ott.ad.AdvertView;
import com.sohu.ott.ad.ISohuAdMonitorCallBack;
import com.sohu.ott.ad.ISohuSDKAdEvent;
import com.valsaro.base.config.PlayerSettings;
import com.valsaro.base.logsystem.LogService;
import com.valsaro.base.manager.DisplayEvent;
import com.valsaro.base.manager.PlayEvent;
import com.valsaro.base.manager.PlayInfo;
import com.valsaro.base.manager.PlayerManager;
import com.valsaro.base.manager.PlayerMessageCenter;
import com.valsaro.base.manager.datasource.DataSource;
import com.valsaro.base.manager.datasource.MkeyListener;
import com.valsaro.base.manager.datasource.PlayerDataSource;
import com.valsaro.base.player.BasePlayer;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.widget.SohuScreenView;
import com.valsaro.base.widget.VideoView;
import com.valsaro.partner.PlayInfoData;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.util.List;

/**
 * The player a screen embeds: a view with the picture and the ad layer, playing the items set as
 * its data source through the player manager, and telling a PlayerMonitor what happens.
 */
public class ValsaRoPlayer implements PlayEvent.OnEventListener, DisplayEvent.OnEventListener,
        DataSource.LoadingStateListener, DataSource.PlayItemListener, MkeyListener {

    private final FrameLayout mPlayerView;
    private final SohuScreenView mScreenView;
    private final AdvertView mAdvertView;
    private final PlayerDataSource mDataSource;
    private final PlayerManager mManager;
    private PlayerMonitor mMonitor;
    private SohuPlayitemBuilder mCurrentItem;

    /**
     * Sets up the player layer once per process.
     */
    public static synchronized void init(Context context) {
        if (AppContext.getInstance() == null) {
            Context app = context.getApplicationContext();
            AppContext.init(app);
            LogService.getInstance().init(app);
        }
    }

    public ValsaRoPlayer(Context context) {
        init(context);
        mPlayerView = new FrameLayout(context);
        mScreenView = new SohuScreenView(context);
        mAdvertView = new AdvertView(context);
        mAdvertView.setVisibility(View.GONE);
        mPlayerView.addView(mScreenView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayerView.addView(mAdvertView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScreenView.setOnVideoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMonitor != null) mMonitor.onVideoClick();
            }
        });

        mDataSource = new PlayerDataSource(context);
        mDataSource.setOnLoadingstateListener(this);
        mDataSource.setPlayItemlistener(this);
        mManager = PlayerManager.getInstance();
        mManager.setDataSource(mDataSource);
        mManager.setOnVideoViewBuildListener(mScreenView);
        mManager.setMkeyListener(this);
        mManager.setTrackingView(mAdvertView.getTrackingView());
        mManager.setValsaRoPlayer(this);
        PlayerMessageCenter.getInstance().setPlayEventListener(this);
        PlayerMessageCenter.getInstance().setDisplayEventListener(this);
    }

    public View getPlayerView() {
        return mPlayerView;
    }

    public AdvertView getAdvertView() {
        return mAdvertView;
    }

    public void setPlayerMonitor(PlayerMonitor monitor) {
        mMonitor = monitor;
    }

    public void setSohuAdMonitorCallBack(ISohuAdMonitorCallBack callBack) {
        mAdvertView.setSohuAdMonitorCallBack(callBack);
        Advert.getInstance().setSohuAdMonitorCallBack(callBack);
    }

    public void setSohuSDKAdEvent(ISohuSDKAdEvent event) {
        mAdvertView.setSohuSDKAdEvent(event);
        Advert.getInstance().setSohuSDKAdEvent(event);
    }

    /**
     * Replaces what is played; the item's default definition becomes the preferred one.
     */
    public void setDataSource(SohuPlayitemBuilder item) {
        mManager.stop(false, true);
        if (item.getDefinitionDefault() > 0) {
            PlayerSettings.setPreferDefinition(item.getDefinitionDefault());
        }
        mCurrentItem = item;
        mDataSource.setDataSource(item);
    }

    public void setSelectLocalPlayer(boolean selectLocal) {
        mManager.setSelectLocalPlayer(selectLocal);
    }

    public void setNeedSkipHeader(boolean skip) {
        PlayerSettings.setNeedSkipHeader(skip);
    }

    public void setNeedSkipTail(boolean skip) {
        PlayerSettings.setNeedSkipTail(skip);
    }

    public void setDecodeType(int type) {
        mManager.setDecodeType(type);
    }

    public void setSeekCompleteListener(BasePlayer.OnSeekCompleteListener l) {
        mManager.setSeekCompleteListener(l);
    }

    public void setOnInfoListener(BasePlayer.OnInfoListener l) {
        mManager.setOnInfoListener(l);
    }

    public void setOnVideoSizeChangedListener(BasePlayer.OnVideoSizeChangedListener l) {
        mManager.setOnVideoSizeChangedListener(l);
    }

    public void setOnHideLogoListener(VideoView.OnHideLogoListener l) {
        mScreenView.setOnHideLogoListener(l);
    }

    public void setVideoViewLayoutRatioTYPE(int type) {
        mScreenView.setVideoViewLayoutRatioTYPE(type);
    }

    public void setForceFullScreen(boolean fullScreen) {
        mScreenView.setIsFullScreen(fullScreen);
    }

    public void showCountDownTimeView(boolean show) {
        mAdvertView.showCountDownTextView(show);
    }

    public void play() {
        mManager.play();
    }

    public void pause() {
        mManager.pause();
    }

    public void playOrPause() {
        mManager.playOrPause();
    }

    public void stop(boolean needContinue) {
        mManager.stop(needContinue, true);
    }

    public void seekTo(int msec) {
        mManager.seekTo(msec);
    }

    public void changeDefinition(int definition) {
        mManager.changeDefinition(definition);
    }

    public boolean isPlaying() {
        return mManager.isPlaying();
    }

    public boolean isPaused() {
        return mManager.isPause();
    }

    public int getCurrentPosition() {
        return mManager.getCurrentPosition();
    }

    public int getDuration() {
        return mManager.getDuration();
    }

    public int getCurrentDefinition() {
        return mManager.getCurrentDefinition();
    }

    public List<Integer> getSupportDefinitions() {
        return mManager.getSupportDefinitions();
    }

    public PlayInfoData.PlayInfo.LogoInfo getCurrentLogoInfo() {
        PlayInfo info = mManager.getCurrentPlayInfo();
        return info == null ? null : info.logoinfo;
    }

    /**
     * Stops playback and lets go of the screen; the player cannot be used afterwards.
     */
    public void release() {
        mManager.stop(false, true);
        mDataSource.release();
        PlayerMessageCenter.getInstance().setPlayEventListener(null);
        PlayerMessageCenter.getInstance().setDisplayEventListener(null);
        mManager.release();
        mMonitor = null;
    }

    @Override
    public void onNotify(int event, int arg1) {
        if (mMonitor == null) {
            return;
        }
        switch (event) {
            case 8388865:
                if (arg1 == 8912896) {
                    mMonitor.onPreparing();
                } else if (arg1 == 8912898) {
                    mMonitor.onPlay();
                } else if (arg1 == 8912899) {
                    mMonitor.onPause();
                } else if (arg1 == 8912900) {
                    mMonitor.onStop();
                }
                break;
            case 8388866:
                mMonitor.onPrepared();
                break;
            case 8388867:
                mMonitor.onSkipHeader();
                break;
            case 8388868:
                mMonitor.onSkipTail();
                break;
            case 8388869:
                mMonitor.onProgressUpdated(arg1, mManager.getDuration());
                break;
            case 8388628:
                mMonitor.onComplete();
                mMonitor.onPlayOver(mCurrentItem);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBuffering(int percent) {
        if (mMonitor != null) mMonitor.onBuffering(percent);
    }

    @Override
    public void onError(int what, int extra) {
        if (mMonitor != null) mMonitor.onError(what, extra);
    }

    @Override
    public void onDecodeTypeChanged(boolean isHardware, int source, int changeType) {
        if (mMonitor != null) mMonitor.onDecodeChanged(isHardware, source, changeType);
    }

    @Override
    public void onVideoSizeChanged(BasePlayer player, int width, int height) {
        mScreenView.setVideoRealSize(width, height);
    }

    @Override
    public void onRenderVideoFrame(Bitmap bitmap, Rect crop) {
    }

    @Override
    public void onStartLoading(BizzType type) {
        if (mMonitor != null) mMonitor.onStartLoading();
    }

    @Override
    public void onLoadingComplete(BizzType type, Object result) {
        if (mMonitor != null) mMonitor.onLoadSuccess();
    }

    @Override
    public void onLoadingFailed(BizzType type, int errorCode, String errorMsg, Object extra) {
        if (mMonitor != null) mMonitor.onLoadFail(errorCode);
    }

    @Override
    public void notifyNextPreviousState(boolean nextExist, boolean previousExist) {
        if (mMonitor != null) mMonitor.onPreviousNextStateChange(previousExist, nextExist);
    }

    @Override
    public void onPlayItemChanged(SohuPlayitemBuilder item, int index, int listType) {
        if (mMonitor != null) mMonitor.onPlayItemChanged(item, index);
    }

    @Override
    public void onMkeyChanged(String uid, String mkey, long aid, long vid) {
        if (mMonitor != null) mMonitor.onMkeyChanged(uid, mkey, aid, vid);
    }
}
