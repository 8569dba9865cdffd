/*
 * Runs one ad session as a process-wide singleton. init keeps the view container and creates a
 * loader with a timeout of 3000, and playAdAll builds a request from AdParams and hands it to that
 * loader. The SDK answers through onAdsManagerLoaded, onAdsLoadedError and onAdEvent. Event
 * handling keeps shared counters (current index, total count, total time, started flag, type and
 * subtype), and these are copied into the JSON sent to the monitor callback on each start and end.
 * The ALL_ADS_COMPLETED, PLAYTIMEOUT and ERROR events reset those counters, notify the event
 * listener, free the loader and manager, release the player proxy and hand over to the container's
 * playContent. init must run before playAdAll, because mLoader is only created there.
 */
package com.sohu.ott.ad;

import com.sohu.ott.ads.sdk.SdkFactory;
import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdEvent;
import com.sohu.ott.ads.sdk.iterface.IAdEventListener;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.iterface.IManager;
import com.sohu.ott.ads.sdk.iterface.OadCallBack;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.ads.sdk.model.AdsResponse;
import com.sohu.ott.ads.sdk.model.RequestComponent;
import com.valsaro.base.log.SdkLogger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the player listener for ticks and play state, and the SDK's load, event and ad
 * callbacks, so one object receives every stage of a session.
 */
public class Advert implements AdPlayerListener, AdCallBack, IAdEventListener, OadCallBack {
    /**
     * 当前广告索引
     */
    private int mCurrentAdsIndex = 0;

    /**
     * 广告总数
     */
    private int mTotalAdsCount = 0;

    /**
     * 广告总时长
     */
    private int mTotalTime = 0;

    /**
     * 广告"开始"是否回调
     */
    private boolean mAdsStarted = false;

    /**
     * 广告类型
     */
    private String mAdsType = "";

    /**
     * 广告子类型
     */
    private String mAdsSubType = "";

    /**
     * Set by init, and receives the loading, countdown, play-start and hand-back-to-content calls.
     */
    private TrackingViewContainer trackingViewContainer;
    /**
     * Created in init and nulled by destory, so after a session closes init is needed again.
     * Without it, requestAds throws and playAdAll's catch only logs the failure.
     */
    private volatile ILoader mLoader;

    public ILoader getmLoader() {
        return mLoader;
    }

    /**
     * Supplied through onAdsManagerLoaded and started when the LOADED event arrives; destory
     * destroys and clears it.
     */
    private IManager adsManager;
    private ISohuAdMonitorCallBack mSohuAdMonitorCallBack;
    private ISohuSDKAdEvent mSohuSDKAdEvent;

    /**
     * Lazy double-checked singleton, volatile so other threads see a fully built object. release
     * clears it, so the next getInstance builds a fresh object with empty state and no container.
     */
    private static volatile Advert instance = null;

    private Advert() {
        mCurrentAdsIndex = 0;
        mTotalAdsCount = 0;
        mTotalTime = 0;
        mAdsStarted = false;
        mAdsType = "";
        mAdsSubType = "";
    }

    public static Advert getInstance() {
        if (instance == null) {
            synchronized (Advert.class) {
                if (instance == null) {
                    instance = new Advert();
                }
            }
        }
        return instance;
    }

    public void init(final TrackingViewContainer con) {
        this.trackingViewContainer = con;
        mLoader = SdkFactory.getInstance().createAdsLoader(con.getContext());
        mLoader.setTimeOut(3000);
    }

    /**
     * 播放video广告(包含所有类型广告)
     */
    public void playAdAll(final AdParams adParams) {

        SdkLogger.d("play video ad");
        try {
            if (trackingViewContainer != null) {
                trackingViewContainer.onAdStartLoading();
            }

            // The shared player proxy reports ticks, play start and prepare timeout back to this
            // object, and the request also carries the proxy so the SDK plays through it.
            AdPlayerManager.getInstance().getAdPlayerProxy().setAdPlayerListener(this);
            RequestComponent request = createBaseRequest(adParams);
            request.setPlayer(AdPlayerManager.getInstance().getAdPlayerProxy());

            // Each extra value goes through String.valueOf, so numbers are sent as decimal text.
            HashMap<String, String> extendParam = new HashMap<String, String>();
            extendParam.put("du", String.valueOf(adParams.du));
            extendParam.put("ar", String.valueOf(adParams.ar));
            extendParam.put("al", String.valueOf(adParams.al));
            extendParam.put("vc", String.valueOf(adParams.vc));
            request.setExtendParam(extendParam);

            // Results arrive later through onAdsManagerLoaded or onAdsLoadedError. Type and
            // subtype are both "1" for this path and go into every monitor report.
            mLoader.requestAds(request, this);
            mAdsType = "1";
            mAdsSubType = "1";
        } catch (Exception e) {
            SdkLogger.e(e.getMessage());
        }

    }

    /**
     * 创建一个广告请求对象
     */
    private RequestComponent createBaseRequest(final AdParams adParams) {
        RequestComponent request = new RequestComponent();
        request.setSite(adParams.site);
        request.setTuv(adParams.gid);

        // gid feeds both the tuv field and, together with vid, the generated GUID.
        request.setGuid(AdUtil.generateGUID(adParams.gid, adParams.vid));
        request.setVid(String.valueOf(adParams.vid));

        return request;
    }

    @Override
    public void onAdEvent(IAdEvent ievent) {
        SdkLogger.d("cjf----- Advert线程接收到的AdEvent...." + ievent.getType());
        AdsResponse ad = ievent.getAd();
        // mCurrentAdsIndex counts finished ads, and each END, ERROR, PLAYTIMEOUT or
        // ALL_ADS_COMPLETED advances it. With three ads the STARTED reports carry 0, 1 and 2, the
        // index of the ad now playing.
        switch (ievent.getType()) {
            // Starts the manager and snapshots count and total time before adsLoaded. adsLoaded is
            // sent even when no manager has arrived.
            case LOADED:
                try {
                    if (adsManager != null) {
                        adsManager.start();
                        mTotalAdsCount = adsManager.getAdsTotalCount();
                        mTotalTime = adsManager.getAdsTotalTime();
                        mCurrentAdsIndex = 0;
                    } else {
                        SdkLogger.d("onAdEvent adsManager=null");
                    }
                    onSohuSDKAdEventAdsLoaded();
                } catch (RuntimeException e) {
                    SdkLogger.e(e.getMessage());
                }
                break;
            case STARTED:
                // A start report needs a UUID. mAdsStarted records that one was sent, so the end
                // cases report only when a start preceded them, and only once.
                if (ad != null && ad.getUUID() != null) {
                    mAdsStarted = true;
                    onSohuAdMonitor2Partner(ad.getUUID(), "start", ievent.getAd().getDuration(), false, "");
                }

                // Only the first ad raises adsStarted; later ads in the same group only produce
                // monitor reports.
                if (mCurrentAdsIndex == 0) {
                    onSohuSDKAdEventAdsStarted();
                }
                break;
            case ALL_ADS_COMPLETED:
                // The end is reported with isSkip true and the event name as errMsg, then
                // closeAdvert ends the session; PLAYTIMEOUT and ERROR below follow the same steps.
                if (mAdsStarted && ad != null && ad.getUUID() != null) {
                    mAdsStarted = false;
                    onSohuAdMonitor2Partner(ad.getUUID(), "end", ievent.getAd().getDuration(), true, "ALL_ADS_COMPLETED");
                }
                mCurrentAdsIndex++;

                closeAdvert();
                break;
            case PLAYTIMEOUT:
                if (mAdsStarted && ad != null && ad.getUUID() != null) {
                    mAdsStarted = false;
                    onSohuAdMonitor2Partner(ad.getUUID(), "end", ievent.getAd().getDuration(), true, "PLAYTIMEOUT");
                }
                mCurrentAdsIndex++;
                closeAdvert();
                break;
            case ERROR:
                if (mAdsStarted && ad != null && ad.getUUID() != null) {
                    mAdsStarted = false;
                    onSohuAdMonitor2Partner(ad.getUUID(), "end", ievent.getAd().getDuration(), true, "ERROR");
                }
                mCurrentAdsIndex++;
                closeAdvert();
                break;
            case END:
                // A single ad finishing reports a normal end (isSkip false) and advances the
                // index, but the session stays open for the next ad.
                if (mAdsStarted && ad != null && ad.getUUID() != null) {
                    mAdsStarted = false;
                    onSohuAdMonitor2Partner(ad.getUUID(), "end", ievent.getAd().getDuration(), false, "");
                }
                mCurrentAdsIndex++;
                break;
            case RESUMED:
                onSohuSDKAdEventAdsResumed();
                break;
            case PAUSED:
                onSohuSDKAdEventAdsPaused();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(AdCommon ad) {

    }

    @Override
    public void onAdPlayTime(int time) {
        // Each player tick goes both to the container's countdown label and to the listener's
        // adsPlayTime.
        if (trackingViewContainer != null) {
            trackingViewContainer.onAdCountDown(time);

        }
        if (mSohuSDKAdEvent != null) {
            mSohuSDKAdEvent.adsPlayTime(time);
        }
    }

    /**
     * Frees loader and manager and drops the monitor callback, but keeps the event listener, the
     * container and the counters. A second call does nothing because each field is nulled after
     * use.
     */
    public void destory() {
        if (mLoader != null) {
            mLoader.destory();
            mLoader = null;
        }
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (mSohuAdMonitorCallBack != null) {
            mSohuAdMonitorCallBack = null;
        }

    }

    public void setSohuAdMonitorCallBack(ISohuAdMonitorCallBack mSohuAdMonitorCallBack) {
        this.mSohuAdMonitorCallBack = mSohuAdMonitorCallBack;
    }

    public void setSohuSDKAdEvent(ISohuSDKAdEvent mSohuSDKAdEvent) {
        this.mSohuSDKAdEvent = mSohuSDKAdEvent;
    }

    /**
     * Combines the ad id and action with the shared counters. For example, the second of three ads
     * ending gives action "end", current 1, total 3, because END reports before incrementing.
     * Errors while building the JSON are caught and logged, and with no callback set the report is
     * only logged.
     */
    private void onSohuAdMonitor2Partner(String oid, String action, int duration, boolean isSkip, String errMsg) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", mAdsType);
            data.put("subType", mAdsSubType);
            data.put("oid", oid);
            data.put("action", action);
            data.put("current", mCurrentAdsIndex);
            data.put("total", mTotalAdsCount);
            data.put("duration", duration);
            data.put("totalTime", mTotalTime);
            data.put("isSkip", isSkip);
            data.put("errMsg", errMsg);
            SdkLogger.d("onSohuAdMonitor2Partner JSONObject" + data.toString());
            if (mSohuAdMonitorCallBack != null) {
                mSohuAdMonitorCallBack.sohuAdMonitorStatus(data);
                SdkLogger.d("onSohuAdMonitor2Partner upload" + data.toString());
            }
        } catch (Exception e) {
            SdkLogger.d("Advert onSohuAdMonitor2Partner" + e.toString());
        }
    }

    private void onSohuSDKAdEventAdsLoaded() {
        if (mSohuSDKAdEvent != null) {
            mSohuSDKAdEvent.adsLoaded();
            SdkLogger.d("onSohuSDKAdEventAdsLoaded");
        }
    }

    private void onSohuSDKAdEventAdsStarted() {
        if (mSohuSDKAdEvent != null) {
            mSohuSDKAdEvent.adsStarted();
            SdkLogger.d("onSohuSDKAdEventAdsStarted");
        }
    }

    /**
     * Runs first in closeAdvert, so counters and type fields are already empty when the listener
     * hears adsCompleted and a new session starts from index 0.
     */
    private void onSohuSDKAdEventAdsCompleted() {
        // 重置状态
        mCurrentAdsIndex = 0;
        mTotalAdsCount = 0;
        mTotalTime = 0;
        mAdsStarted = false;
        mAdsType = "";
        mAdsSubType = "";
        if (mSohuSDKAdEvent != null) {
            mSohuSDKAdEvent.adsCompleted();
            SdkLogger.d("onSohuSDKAdEventAdsCompleted");
        }

    }

    private void onSohuSDKAdEventAdsPaused() {
        if (mSohuSDKAdEvent != null) {
            mSohuSDKAdEvent.adsPaused();
            SdkLogger.d("onSohuSDKAdEventAdsPaused");
        }
    }

    private void onSohuSDKAdEventAdsResumed() {
        if (mSohuSDKAdEvent != null) {
            mSohuSDKAdEvent.adsResumed();
            SdkLogger.d("onSohuSDKAdEventAdsResumed");
        }
    }

    /**
     * Order matters: notify and reset, free SDK objects, release the player proxy, then let the
     * container play content. With no container, nothing plays next.
     */
    private void closeAdvert() {
        onSohuSDKAdEventAdsCompleted();
        destory();

        if (trackingViewContainer != null) {
            SdkLogger.d("playerActivity!=null");
            if (AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
                AdPlayerManager.getInstance().getAdPlayerProxy().release();
            }
            trackingViewContainer.playContent();
        } else {
            SdkLogger.d("playerActivity=null");
        }
    }

    /**
     * 退出视频引用
     */
    public void release() {
        // Only drops the singleton reference; freeing the loader and manager is left to destory.
        SdkLogger.d("release advert");
        instance = null;
    }

    @Override
    public void onAdPlay() {
        SdkLogger.d("onAdPlay");
        if (trackingViewContainer != null) {
            trackingViewContainer.onAdStartPlayAdContent();
        }
    }

    @Override
    public void onAdPrepareTimeout() {
        SdkLogger.d("onAdPrepareTimeout");
        // 准备超时，通知播放器结束并播放正片
        if (AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
            AdPlayerManager.getInstance().getAdPlayerProxy().onCompletion();
        }
        if (mSohuSDKAdEvent != null) {
            mSohuSDKAdEvent.adsCompleted();
        }

        if (trackingViewContainer != null) {
            trackingViewContainer.playContent();
        }
    }

    @Override
    public void onAdsManagerLoaded(IManager adsManager) {
        SdkLogger.d("cjf----- onAdsManagerLoaded ....");
        this.adsManager = adsManager;
        this.adsManager.init(this);
    }

    @Override
    public void onAdsLoadedError(IAdsLoadedError e) {
        SdkLogger.d("cjf----- onAdsLoadedError...." + e.getErrorMessage());
        destory();
        trackingViewContainer.playContent();

    }

}
