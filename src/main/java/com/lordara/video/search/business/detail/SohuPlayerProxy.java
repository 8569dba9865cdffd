/*
 * Drives video playback on the detail and fullscreen player screens through a ValsaRoPlayer.
 * playItem releases the previous player and builds a new one with listeners and stored
 * preferences. It then applies a membership gate and sends a play-authorization request; on the
 * main thread it feeds a SohuPlayitemBuilder to the player and starts it. Switching between
 * windowed and fullscreen resizes the container, moves loading text between the two loading views
 * and toggles the trial, tip and login-prompt views, while remote keys, touch drags and EventBus
 * events become seeks, pauses and setting changes. The inner PlayerListener restores a recorded
 * position, fills the quality menu, sends start, end and exit reports, ends trials and advances to
 * the next episode. EventBus events reach this object only after onResume registers it, and
 * onDestroy unregisters it and releases the player.
 */
package com.lordara.video.search.business.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd.snmottclient.SNMOTTClient;
import cn.gd.snmottclient.http.ResultListener;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.video.search.aiqiyisdk.AiqiyiUtils;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.aiqiyisdk.VideoQualityItem;
import com.lordara.video.search.business.auth.AuthManager;
import com.lordara.video.search.business.detail.blooper.FSPlayerActivity;
import com.lordara.video.search.business.detail.view.FSMenuListView;
import com.lordara.video.search.business.detail.view.FullscreenLoginPromptView;
import com.lordara.video.search.business.detail.view.FullscreenMenuView;
import com.lordara.video.search.business.detail.view.FullscreenVipCouponView;
import com.lordara.video.search.business.detail.view.TrialProgressView;
import com.lordara.video.search.business.detail.view.VideoLoadingView;
import com.lordara.video.search.business.detail.view.FsMenuGroup.MenuItemData;
import com.lordara.video.search.business.detail.view.trailer.TrailerEndTipController;
import com.lordara.video.search.business.task.TaskManager;
import com.lordara.video.search.business.task.TaskManager2;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.PlayEndReportResp;
import com.lordara.video.search.data.PlayExitReportReq;
import com.lordara.video.search.data.PlayStartReportReq;
import com.lordara.video.search.data.PlayStartReportResp;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.data.bean.CashActivityRewardPostData;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.service.play.PlayListManager;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.DeviceIdUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.TaskRequester;
import com.sohu.ott.ad.ISohuAdMonitorCallBack;
import com.sohu.ott.ad.ISohuSDKAdEvent;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.player.BasePlayer;
import com.valsaro.base.widget.VideoView;
import com.valsaro.sdk.PlayerMonitor;
import com.valsaro.sdk.SDKUtil;
import com.valsaro.sdk.ValsaRoPlayer;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Video play proxy backed by the Sohu SDK player, used by {@link DetailActivity}.
 */
public class SohuPlayerProxy {

    /**
     * True while the player fills the screen. It starts true when the host is FSPlayerActivity and
     * is changed only by enterFullScreen and exitFullScreen; key, touch and play-control handling
     * all check it before acting.
     */
    private boolean isFullScreen = false;

    /**
     * Stores the detail response whose episode list playNextEpisode walks to find the item after
     * the current one; while it is null, completion never advances to another episode.
     */
    public void setVideoDetail(VideoDetailResp detail) {
        videoDetail = detail;
    }

    private static final String TAG = "SoHuPlayerProxy";

    private AppCompatActivity activity;

    /**
     * Created anew for each player in initPlayer and cleared in onDestroy; it receives the
     * preparing, playing, completion and progress callbacks.
     */
    private PlayerListener playerMonitor;
    private FullScreenListener fullScreenListener;

    /**
     * Receives the player view in initPlayer and is emptied by releasePlayer. Its layout params
     * are cast to FrameLayout.LayoutParams and rewritten on every switch between windowed and
     * fullscreen, so its parent has to be a FrameLayout.
     */
    private ViewGroup playerContainer; // video container view
    private ViewGroup rootContainer;
    private VideoLoadingView loadingView; // video loading layer
    /**
     * The windowed loading layer sits over the small container and this one over the full screen;
     * enterFullScreen and exitFullScreen copy whatever text is showing from one to the other.
     */
    private VideoLoadingView fullScreenLoadingView; // video fullscreen loading layer
    private FullscreenMenuView menuView; // video menu model
    private FullscreenLoginPromptView loginPromptView;
    private FullscreenVipCouponView vipCouponView;
    /**
     * Started for a non-member watching a type-1 VIP item in windowed mode and stopped in
     * fullscreen, where the bottom tip carries the trial notice instead.
     */
    private TrialProgressView trialProgressView; // trial progress view
    private TrailerEndTipController trailerController;
    private int retryCount = 0;

    private boolean fromUserClick;
    private boolean useOtherDns = false;
    /**
     * Position and video id handed over by setSeekToRecord; onPrepared seeks there once when the
     * prepared video matches, then resets both to -1 so a later prepare of the same video starts
     * from the beginning.
     */
    private long recordVid;
    private int recordPosition = -1;
    private boolean isFirstBlooper = true;
    private boolean isBlooperOrHighlight = false;
    private boolean needAuth = false;
    private boolean isPlayStart = false;
    /**
     * Replaced on every playItem call and set to null by onDestroy; the public getters, pause,
     * togglePlayback and onPlayControlEvent check for null before using it.
     */
    private ValsaRoPlayer player;
    /**
     * Keeps the last builder that buildPlayItem handed to the player.
     */
    private SohuPlayitemBuilder playItemBuilder;

    // video info
    private VideoDetailResp videoDetail;
    /**
     * The item being played. applyItem sets it, and playNextEpisode replaces it before calling
     * playItem. Most listener callbacks and both fullscreen switches read it without a null check,
     * so they rely on an item having been applied first; clearItem empties it so onResume no
     * longer restarts playback.
     */
    private AiqiyiVideoBean currentItem;

    /**
     * Overlay shown while a touch drag in fullscreen previews a seek; seekPreviewText holds the
     * target time and seekDurationText the total length.
     */
    RelativeLayout seekOverlay;
    TextView seekPreviewText;
    TextView seekDurationText;
    TextView trialTipView;
    /**
     * Millisecond target chosen during a touch drag and handed to seekTo when the finger lifts.
     */
    private int seekTarget=0;
    /**
     * Reused by formatTime, which clears it before every use.
     */
    private StringBuilder timeBuilder = new StringBuilder();


    /**
     * Only stores the views; no player exists yet, so the first playItem call is what creates one.
     * Hosting in FSPlayerActivity switches isFullScreen on from the start.
     */
    public SohuPlayerProxy(AppCompatActivity activity, ViewGroup playerContainer, ViewGroup rootContainer,
                           VideoLoadingView loadingView, VideoLoadingView fullScreenLoadingView,
                           FullscreenMenuView menuView, FullscreenLoginPromptView loginPromptView, FullscreenVipCouponView vipCouponView,
                           TrialProgressView trialProgressView, RelativeLayout seekOverlay,
                           TextView seekPreviewText,TextView seekDurationText,TextView trialTipView) {
        this.activity = activity;
        if (this.activity instanceof FSPlayerActivity) {
            isFullScreen = true;
        }
        this.seekOverlay = seekOverlay;
        this.seekPreviewText = seekPreviewText;
        this.seekDurationText = seekDurationText;
        this.trialTipView=trialTipView;
        this.playerContainer = playerContainer;
        this.rootContainer = rootContainer;
        this.loadingView = loadingView;
        this.fullScreenLoadingView = fullScreenLoadingView;
        this.menuView = menuView;
        this.loginPromptView = loginPromptView;
        this.vipCouponView=vipCouponView;
        this.trialProgressView = trialProgressView;


        // player is still null here, so the menu receives its real player only when initPlayer
        // runs; the bottom tip and 4K status are reset before any item plays.
        if ( menuView != null) {
            menuView.setMediaPlayer(player);
            menuView.setBottomTipShown(false);
            menuView.set4kStatus(false);
            menuView.setOnPreviewTagClickListener(new FullscreenMenuView.PreviewTagClickListener() {
                @Override
                public void onPreviewTagClick() {

                }
            });
        }

    }

    /**
     * 开始播放
     *
     * @param item
     */
    public void playItem(AiqiyiVideoBean item, boolean userClicked) {

        // Starts an item from scratch: intro text, selection event, menu title and reset, a new
        // player, a daily task refresh and the group flag, then applyItem for the gate and
        // authorization. userClicked is stored in fromUserClick.
        List<VideoDetailResp.EpisodeBean> episodeList = PlayListManager.getInstance().getEpisodes();

        AiqiyiVideoBean aiqiyiVideoBean = item;
        // Only the detail screen gets the intro text. Matching compares the item's video id with
        // each episode id, and every match in the list sets the description, so the last match
        // wins.
        if (episodeList != null && activity instanceof DetailActivity) {     // the full-screen player has no description
            for (int i = 0; i < episodeList.size(); i++) {
                VideoDetailResp.EpisodeBean episodeBean = episodeList.get(i);

                if (aiqiyiVideoBean.getVideoId() == episodeBean.getEpisodeId()) {
                    ((DetailActivity)activity).setDescription(episodeBean.getIntro());
                }
            }
        }
        // Posted before the membership gate in applyItem, so the selection event goes out even
        // when playback is then refused.
        EventBus.getDefault().post(new VideoCheckedEvent(item.getProgramId(), item.getVideoId()));
        fromUserClick = userClicked;
        if (menuView != null) {
            menuView.setTitle(item.getProgramName());
            menuView.setBottomTipShown(false);
            menuView.set4kStatus(false);
        }
        // The old player is released and its view removed before initPlayer adds a new one, so the
        // container never holds two player views and each item gets a fresh player with fresh
        // listeners.
        releasePlayer();
        initPlayer();
        // Task data is requested again whenever its last update did not happen today, so the first
        // play of each day refreshes the viewing tasks.
        if (!DateUtils.isToday(TaskManager2.getLastUpdateTime())){
            (new TaskRequester()).requestTasks();
        }
        // Records whether the item comes from a blooper or highlight group; every other group type
        // clears the flag.
        switch (item.getVideoGroupType()) {
            case BLOOPER:
            case HIGHLIGHT:
                isBlooperOrHighlight = true;
                break;
            default:
                isBlooperOrHighlight= false;
                break;
        }
        applyItem(item);
    }

    /**
     * Resets per-item flags and publishes the item as current, registering it with PlayListManager
     * only on the detail screen and notifying the trailer controller when one exists. The gate
     * follows: a VIP item for a non-member outside program type 1 only toasts a prompt, member or
     * login-and-member depending on the session, and returns before the touch listener is
     * installed. Otherwise playback starts through authAndPlay, and only when AuthManager reports
     * authorization; without it nothing plays.
     */
    private void applyItem(AiqiyiVideoBean item) {
        isPlayStart = false;
        needAuth = false;
        currentItem = item;
        if (activity instanceof DetailActivity) {
            PlayListManager.getInstance().setCurrentVideo(item);
        }
        if (trailerController != null) {
            trailerController.onPlayInfoChanged(currentItem);
        }
        // The ids are cast to int because authAndPlay and buildPlayItem take int program and video
        // ids.
        int cid = (int) item.getProgramId();
        int vid = (int) item.getVideoId();
        boolean isvip = UserSession.isVipUser();//是否vip
        String userName = UserSession.getUsername();//获取用户名
        if (item.isVip() && !isvip && item.getProgramTypeId() != 1) {
            // 是vip节目且不是会员且不是预告片就不播放，直接提示成为会员
            if (UserSession.isSessionValid()) {
                AppLog.info(TAG, "请先成为会员");
                ToastUtils.showShortToast("请先成为会员");
            } else {
                ToastUtils.showShortToast("请先登录并成为会员");
                AppLog.info(TAG, "请先登录并成为会员");
            }
            return;
        } else {
            // 免费片或付费节目的预告片或会员可以直接播放
            if (AuthManager.getInstance().isAuthorized()) {
                // authtype 1 and playtype 0 end up in the request's authresult and playtype
                // fields.
                authAndPlay(1, 0, userName, cid, vid, item, isvip);
            }
        }
        // A new listener replaces the previous one for each item. It acts only in fullscreen; in
        // the windowed layout it returns false, so the touch goes on to normal handling.
        playerContainer.setOnTouchListener(new View.OnTouchListener() {
            private float initX;
            private float initY;
            private int videoCurrentTime;
            private boolean isMove = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isFullScreen()) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The touch-down point and the playback position at that moment anchor the
                        // whole drag.
                        initX = event.getX();
                        initY = event.getY();

                        videoCurrentTime = player.getCurrentPosition();
                        isMove = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX() - initX;
                        float moveY = event.getY() - initY;
                        // A drag starts only once the finger has moved 50 px on either axis; after
                        // that isMove stays true until the next ACTION_DOWN, so even small later
                        // movements keep updating the preview.
                        if (isMove || Math.abs(moveX) >= 50  ||  Math.abs(moveY) >= 50) {
                            isMove = true;
                            // Progress updates pause while previewing so the menu does not
                            // overwrite the previewed time; they resume on release.
                            menuView.stopProgressUpdates();
                            // Each horizontal pixel moves the target by one second, and vertical
                            // movement can only start the drag. Example: at 60000 ms a 120 px
                            // rightward drag gives 180000 ms; at 30000 ms a 100 px leftward drag
                            // gives -70000, which the clamp turns into 0.
                            int currentTime = videoCurrentTime + (int) (moveX * 1000f);//根据移动距离判断跳转时间
                            currentTime = Math.max(0, Math.min(currentTime, player.getDuration()));
                            seekTarget = currentTime;
                            String timeText=menuView.getControlText(seekTarget);
                            seekOverlay.setVisibility(View.VISIBLE);
                            long endTime=player.getDuration();
                            seekPreviewText.setText(timeText);
                            seekDurationText.setText(formatTime(endTime));
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        // A touch that never became a drag is passed on as a click; a drag seeks
                        // once, on release, to the last previewed target and hides the overlay.
                        if (!isMove) {
                            v.performClick();
                        }
                        if (isMove){
                            player.seekTo(seekTarget);
                            seekOverlay.setVisibility(View.GONE);
                            menuView.startProgressUpdates();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Requests play authorization, then starts playback whatever the result,
     * except when the service answers with code 998.
     */

    private void authAndPlay(int authtype, int playtype, String loginname, int cid, int vid,final AiqiyiVideoBean item,
                             boolean isVip) {
        // Sends a play-authorization request built from device, account and item data, then starts
        // playback for every outcome except returncode "998". All request fields are built inside
        // this try, so any exception on the way, such as calling equals on a null MAC, lands in
        // the catch at the end, which still plays.
        try{
            String guid = DeviceIdUtils.getDeviceId(activity);
            String snmAccount = "SNM_JS" + guid;
            String prdId = AppUtils.getChannel(activity);
            String mac = NetworkUtils.getEthernetMac(activity);
            String wifiMac = NetworkUtils.getWifiMac(activity);
            // An all-zero Ethernet address is replaced by the Wi-Fi MAC; the Wi-Fi MAC is also
            // sent in its own field.
            if (mac.equals("00:00:00:00:00:00")){
                mac = wifiMac;
            }

            String loginName = UserSession.getUsername();
            String logintype = "";
            // Login type is sent only for a valid session; otherwise the field carries an empty
            // string.
            if(UserSession.isSessionValid()){
                logintype = UserSession.getSavedLoginType();
                AppLog.info(TAG,"logintype:"+logintype);
            }
            // The ids come from currentItem rather than the parameters; applyItem set currentItem
            // to the same item just before calling here.
            String vid1 = currentItem.getVideoId()+"";
            String cid1 = currentItem.getProgramId()+"";
            int videotype = 1;
            int feetype = 0;
            // feetype is 0 for free items and 6 for VIP items, while videotype is always 1.
            if (currentItem.isVip()){
                feetype = 6;
            }
            String clientip = NetworkUtils.getIpAddress(activity);
            String app_ver = PackageUtils.getVersionName(activity);
            String apk_ver = PackageUtils.getVersionCode(activity)+"";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm",Locale.getDefault());
            String Date = sdf.format(new Date());

            String vendor = HwInfoUtils.getVendorId(activity);
            String modelname = PropertyUtils.get("ro.product.model");
            String mproduct = PropertyUtils.get("ro.product.device");

            String resolution = SystemInfo.getScreenResolution(activity);
            String ram = SystemInfo.getTotalMemorySize(activity);
            String flash = SystemInfo.getTotalStorageSize();
            String osver = Build.VERSION.RELEASE;
            // qua packs a fixed PT value, the channel and the app version into one query-style
            // string.
            String qua = "PT=snm&CHID="+prdId+"&APP_VER="+app_ver;
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("source","snm_sohujs");
            paramsJson.put("cp","sohu");
            paramsJson.put("mac",mac);
            paramsJson.put("wifimac",wifiMac);
            paramsJson.put("clientip",clientip);
            paramsJson.put("guid",guid);
            paramsJson.put("snmaccount",snmAccount);
            paramsJson.put("loginname",loginName);
            paramsJson.put("logintype",logintype);
            paramsJson.put("vid",vid1);
            paramsJson.put("cid",cid1);
            paramsJson.put("videotype",videotype);
            paramsJson.put("feetype",feetype);
            paramsJson.put("authresult",authtype);
            paramsJson.put("playtype",playtype);
            paramsJson.put("qua",qua);
            String params = paramsJson.toString();
            AppLog.info("SoHuPlayerProxy sohuAuthPlay","播放认证请求参数: "+ params);
            // Goes out as the SNMOTTClient business call "pauth". Each result is posted to the
            // main looper, whatever thread the listener runs on, so the player and the views are
            // only touched on the UI thread.
            SNMOTTClient.getInstance().requestBiz("pauth", params, new ResultListener() {
                @Override
                public void onSuccess(String result) {
                    Log.i("sohuAuthPlay","播放认证成功返回："+result);
                    try{
                        JSONObject json = new JSONObject(result);
                        // Missing fields fall back to "-1" and a fixed message, so a response
                        // without a returncode still leads to playback.
                        String returncode = json.optString("returncode","-1");
                        String returnmsg = json.optString("returnmsg","无消息");
                       // Only returncode "998" blocks playback: it is reported and its returnmsg
                       // is shown in the loading layer of the current mode. Any other code, "-1"
                       // included, plays.
                       if (returncode.equals("998")){
                            DplusEvents.reportSouSdkPlayAuth("失败998：",snmAccount,vid1,cid1);
                            new Handler(Looper.getMainLooper()).post(() -> showError(returnmsg));
                            return;
                        }else {
                            new Handler(Looper.getMainLooper()).post(() ->playOnSuccess(loginname, cid, vid, item, isVip));
                        }
                    }catch(Exception e){
                        // A response that is not valid JSON is logged and still plays.
                        AppLog.error("SoHuPlayerProxy sohuAuthInit","解析成功回调JSON出错："+e.getMessage());
                        new Handler(Looper.getMainLooper()).post(() -> playOnParseError(loginname, cid, vid, item, isVip));
                    }

                }

                @Override
                public void onFail(String e) {
                    // A failed request is reported as an auth failure event and still plays.
                    Log.e("sohuAuthPlay","播放认证失败返回："+e);
                    DplusEvents.reportSouSdkPlayAuth("失败onFailure：",snmAccount,vid1,cid1);
                    new Handler(Looper.getMainLooper()).post(() -> playOnFail(loginname, cid, vid, item, isVip));
                }
                // In fullscreen the message goes to the fullscreen loading layer; windowed, it
                // goes to the small layer and the trial progress view is released, since no
                // playback follows.
                private void showError(String err){
                    if (isFullScreen){
                        fullScreenLoadingView.showSingleText(err);
                    } else {
                        loadingView.showSingleText(err);
                        trialProgressView.release();
                    }

                }

                // The three outcome handlers build the same play item with istest 0 and start the
                // player; they differ only in which outcome reaches them.
                private void playOnSuccess(String loginname, int cid, int vid, AiqiyiVideoBean item, boolean isVip){
                    buildPlayItem("YOUR_SOHU_APP_KEY", loginname, cid, vid, 0, item.isVip(), isVip);
                    player.play();
                }

                private void playOnParseError(String loginname, int cid, int vid, AiqiyiVideoBean item, boolean isVip){
                    buildPlayItem("YOUR_SOHU_APP_KEY", loginname, cid, vid, 0, item.isVip(), isVip);
                    player.play();
                }

                private void playOnFail(String loginname, int cid, int vid, AiqiyiVideoBean item, boolean isVip){
                    buildPlayItem("YOUR_SOHU_APP_KEY", loginname, cid, vid, 0, item.isVip(), isVip);
                    player.play();
                }
            });


        }catch(Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request falls back to startPlay, so a
            // failure before the request still ends in playback.
            new Handler(Looper.getMainLooper()).post(() ->startPlay(loginname, cid, vid, item, isVip));
        }
    }

    /**
     * The same build-and-play step, used when the authorization request could not be sent.
     */
    private void startPlay(String loginname, int cid, int vid,final AiqiyiVideoBean item,
                           boolean isVip){
        buildPlayItem("YOUR_SOHU_APP_KEY", loginname, cid, vid, 0, item.isVip(), isVip);
        player.play();
    }

    /**
     * Splits milliseconds into h:mm:ss, zero-padding minutes and seconds to two digits and leaving
     * hours unpadded; fractions of a second are dropped. Example: 3725000 ms gives 3725 s, so 1
     * hour, 2 minutes, 5 seconds, "1:02:05"; 45000 gives "0:00:45".
     */
    private String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        timeBuilder.setLength(0);
        timeBuilder.append(hours).append(":");
        if (minutes > 9) {
            timeBuilder.append(minutes);
        } else {
            timeBuilder.append(0).append(minutes);
        }
        timeBuilder.append(":");
        if (seconds > 9) {
            timeBuilder.append(seconds);
        } else {
            timeBuilder.append(0).append(seconds);
        }
        return timeBuilder.toString();
    }

    /**
     * Seek to specify position.
     *
     * @param position in millis
     * @param vid      video id
     */
    public void setSeekToRecord(long position, long vid) {
        // Only records the request; the seek happens in onPrepared once an item with this vid has
        // been prepared and the session is valid. The position is cast to int, so it has to fit in
        // int milliseconds.
        AppLog.info(TAG, "seekToRecordaa: " + position);
        recordPosition = (int) position;
        recordVid = vid;
    }

    /**
     * Builds a fresh player and wires it up in order: monitor and ad callbacks, skip and aspect
     * preferences, menu link, decode type, logging listeners, and finally the view in the
     * container. No data source is set here; buildPlayItem supplies it after authorization.
     */
    private void initPlayer() {
        SdkLogger.changeSwitch(true);
        player = new ValsaRoPlayer(activity);
        // Only the detail screen hands the player to PlayListManager.
        if (activity instanceof DetailActivity) {     // the screen that keeps PlayListManager ready
            PlayListManager.getInstance().setPlayer(player);
        }
        player.setSelectLocalPlayer(false);
        playerMonitor = new PlayerListener();
        player.setPlayerMonitor(playerMonitor);
        AdMonitorListener adMonitorListener = new AdMonitorListener();
        player.setSohuAdMonitorCallBack(adMonitorListener);
        AdEventListener adEventListener = new AdEventListener();
        player.setSohuSDKAdEvent(adEventListener);
        // 设置跳片头片尾
        boolean isSkip = SharedPrefs.getInstance().getBoolean("isSkip", true);
        player.setNeedSkipHeader(isSkip);
        player.setNeedSkipTail(isSkip);
        // setAspectRatio also writes the preference back and posts a menu event, so the menu shows
        // the stored layout for each new player.
        boolean isOriginal = SharedPrefs.getInstance().getBoolean("isOriginal", true);
        if (isOriginal) {
            setAspectRatio(4);
        } else {
            setAspectRatio(-1);
        }
        if (menuView != null) {
            menuView.setMediaPlayer(player);
        }
        try {

            // Decode type: the isSoftServer preference forces 0, otherwise isHard gives 1 when
            // true and 0 when false. With the defaults (isSoftServer false, isHard true) the type
            // is 1. Any exception from these reads is printed and the player keeps its default.
            String mModel = PropertyUtils.get("ro.product.model");
            boolean isHard = SharedPrefs.getInstance().getBoolean("isHard", true);
            boolean isSoftServer = SharedPrefs.getInstance().getBoolean("isSoftServer", false);
            AppLog.info(TAG, "mModel  " + mModel);
            if (isSoftServer) {
                AppLog.info(TAG, "mModel aaa  " + mModel);
                AppLog.info(TAG, "isSoftServer  " + isSoftServer);

                player.setDecodeType(0);
            } else if (isHard) {
                AppLog.info(TAG, "isHard  " + isHard);
                player.setDecodeType(1);
            } else if (!isHard) {
                AppLog.info(TAG, "isHard  " + isHard);

                player.setDecodeType(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The seek, info, size-change and logo listeners below only log.
        BasePlayer.OnSeekCompleteListener onSeekCompleteListener = new BasePlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(BasePlayer player) {
                SdkLogger.d("onSeekComplete DemoActivity");
            }
        };
        player.setSeekCompleteListener(onSeekCompleteListener);

        BasePlayer.OnInfoListener onInfoListener = new BasePlayer.OnInfoListener() {

            @Override
            public void onInfo(BasePlayer basePlayer, int i, int i1) {
                SdkLogger.d("onInfo" + i + "," + i1);

            }
        };
        player.setOnInfoListener(onInfoListener);

        BasePlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new BasePlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(BasePlayer mp, int width, int height) {
                Log.i("SoHuPlayerProxy", "onVideoSizeChanged" + width + "," + height);
                SdkLogger.d("onVideoSizeChanged" + width + "," + height);
            }
        };

        player.setOnVideoSizeChangedListener(onVideoSizeChangedListener);


        player.setOnHideLogoListener(new VideoView.OnHideLogoListener() {
            @Override
            public void onVideoSize(int width, int height) {
                SdkLogger.d("setOnHideLogoListener: " + width + "," + height);
            }
        });
        // The player view fills the container, so it follows the container's size when the layout
        // params change between modes.
        playerContainer.addView(player.getPlayerView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }





    /**
     * Handles ENTER and DPAD_CENTER only in fullscreen, with the trial bottom tip showing and a
     * coupon view present; in every other case it returns false so dispatchKeyEvent carries on. On
     * key down a logged-in non-member claims a visible coupon with a nonzero id through the detail
     * screen, or else opens PayActivity. A logged-out user gets a login dialog that, on dismissal
     * with a session, opens payment for non-members and replays the item for members. A logged-in
     * member gets no action, but the key is still consumed.
     */
    private boolean checkVipGate(int keyCode, int action) {
        if (!isFullScreen() || vipCouponView == null || !menuView.isBottomTipShown()) {
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        }
        if (action == KeyEvent.ACTION_DOWN) {
            if (UserSession.isSessionValid()) {
                if (!UserSession.isVipUser()) {
                    if (vipCouponView.getVisibility() == View.VISIBLE && vipCouponView.getVipCouponId() != 0) {
                        ((DetailActivity) activity).claimCoupon();
                        return true;
                    }
                    Intent intent = new Intent(activity, PayActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                LoginDialog loginDialog = new LoginDialog(activity);
                loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (UserSession.isSessionValid()) {
                            if (!UserSession.isVipUser()) {
                                Intent intent = new Intent(activity, PayActivity.class);
                                activity.startActivity(intent);
                            } else {
                                playItem(currentItem);
                            }
                        }
                    }
                });
                loginDialog.show();
            }
        }
        // The key is consumed for both ACTION_DOWN and ACTION_UP.
        return true;
    }

    /**
     * The checks run in a fixed order and the first that consumes the key wins: the VIP gate, the
     * login prompt, the up/down shortcut, then play/pause and menu keys while the menu is hidden.
     * Keys that pass the login-prompt check also hide the prompt and any shown bottom tip.
     * Returning true consumes the key; false leaves it to the normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (checkVipGate(keyCode, action)) {
            return true;
        }
        // While the fullscreen login prompt is showing, ENTER/CENTER opens the login dialog on key
        // down and hides the prompt on key up. A successful login switches the definition to 4,
        // updates the menu tag and toasts the switch.
        if (isFullScreen() && loginPromptView != null && loginPromptView.isShowing()) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (action == KeyEvent.ACTION_DOWN) {
                    AppLog.info(TAG, "切换至超清");
                    LoginDialog loginDialog = new LoginDialog(activity);
                    loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (UserSession.isSessionValid()) {
                                AppLog.info(TAG, "切换至超清关闭");
                                player.changeDefinition(4);
                                menuView.setHDTag(AiqiyiUtils.getQualityName(4));
                                ToastUtils.showShortToast("已切换至超清");
                            }
                        }
                    });
                    loginDialog.show();
                }
                if (action == KeyEvent.ACTION_UP) {
                    loginPromptView.hide();
                }
                return true;
            }
        }
        if (loginPromptView != null) {
            loginPromptView.hide();
        }
        // A shown bottom tip is cleared by hiding the whole menu view and resetting the flag, so
        // checkVipGate no longer handles keys.
        if (menuView != null) {
            if (menuView.isBottomTipShown()) {
                menuView.setVisibility(View.GONE);
                menuView.setBottomTipShown(false);
            }
        }
        // Up or down in fullscreen, with no menu list open, shows the controls for six seconds and
        // consumes the key-down.
        if (isFullScreen() && action == KeyEvent.ACTION_DOWN && ((KeyEvent.KEYCODE_DPAD_DOWN == keyCode) || (KeyEvent.KEYCODE_DPAD_UP == keyCode)) && menuView != null && !menuView.isMenuListVisible()) {
            menuView.showControls(6 * 1000);
            if (loginPromptView != null) {
                loginPromptView.hide();
            }
            return true;
        }
        // These shortcuts act only while the menu view is hidden, so keys inside an open menu are
        // left to the menu.
        if (isFullScreen() && menuView.getVisibility() != View.VISIBLE) {
            // Play/pause reacts on key up only. Pausing shows the default menu, and resuming shows
            // the menu list for four seconds.
            if (action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) ) {
                if (player.isPlaying()) {
                    player.pause();
                    if (loginPromptView != null) {
                        loginPromptView.hide();
                    }
                    menuView.showMenuDefault();
                } else {
                    player.play();
                    if (loginPromptView != null) {
                        loginPromptView.hide();
                    }
                    menuView.showMenuList(4 * 1000);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (loginPromptView != null) {
                    loginPromptView.hide();
                }
                menuView.showMenuDefault();
                return false;
            } else if (action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MENU)) {
                if (loginPromptView != null) {
                    loginPromptView.hide();
                }
                menuView.showControls(6 * 1000);
                return true;
            }
        }
        return false;

    }
    /**
     * Pauses only a player that is playing and, as written, only when a menu view exists.
     */
    public void pause() {

        if (player != null && menuView != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }
    /**
     * Either way the menu list is shown for four seconds so the new state is visible.
     */
    public void togglePlayback() {

        if (player != null && menuView != null) {
            if (player.isPlaying()) {
                player.pause();
                menuView.showMenuList(4000);
            } else {
                player.play();
                menuView.showMenuList(4000);
            }
        }
    }
    /**
     * Only one listener is kept; a later call replaces the previous one, and null stops
     * notifications.
     */
    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    /**
     * Needs currentItem to be set. It hides the windowed trial tip and stops the trial progress
     * for type-1 VIP items, and for non-members on such items it shows a bottom tip whose click
     * leads to payment or login. The container is then stretched to its parent, loading text moves
     * to the fullscreen layer, the listener is told and the detail screen leaves touch mode.
     * Always returns true.
     */
    public boolean enterFullScreen() {
        isFullScreen = true;
        menuView.showMenuList(4 * 1000);
        if (trialTipView!=null){
            trialTipView.setVisibility(View.GONE);
        }
        if (vipCouponView!=null){
            vipCouponView.setIsHide(false);
        }
        // In fullscreen the bottom tip takes over from the trial progress view, so the trial
        // progress view is stopped.
        if (currentItem.isVip() && currentItem.getProgramTypeId() == 1) {
            if (trialProgressView !=null ) {
                trialProgressView.stop();
            }
        }
        if (loginPromptView != null) {
            // The login prompt is dismissed on entry only when the user is already logged in.
            if (UserSession.isSessionValid()) {
                loginPromptView.hide();
            }
        }

        if (isFullScreen && currentItem.isVip() && currentItem.getProgramTypeId() == 1 && !UserSession.isVipUser()) {
            menuView.showBottomTipNow();
            menuView.setBottomTip("正在试看，会员可观看完整视频", false);
            // The tip click follows the same path as checkVipGate: payment for logged-in
            // non-members, or login followed by payment or a replay.
            menuView.getBottomTipView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.isSessionValid()) {
                        if (!UserSession.isVipUser()) {
                            Intent intent = new Intent(activity, PayActivity.class);
                            activity.startActivity(intent);
                        }
                    } else {
                        LoginDialog loginDialog = new LoginDialog(activity);
                        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (UserSession.isSessionValid()) {
                                    if (!UserSession.isVipUser()) {
                                        Intent intent = new Intent(activity, PayActivity.class);
                                        activity.startActivity(intent);
                                    } else {
                                        playItem(currentItem);
                                    }
                                }
                            }
                        });
                        loginDialog.show();
                    }
                }
            });
            if (loginPromptView != null) {
                if (loginPromptView.isShowing()) {
                    loginPromptView.hide();
                }
            }

        }
        // Zero margins and match-parent size make the container cover its FrameLayout parent;
        // exitFullScreen recomputes the windowed size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, 0, 0);
        playerContainer.setLayoutParams(params);
        TaskManager.getInstance().setVisible(true);
        // Visible windowed loading text is copied to the fullscreen layer before the windowed
        // layer is hidden, so a pending message stays on screen.
        if (isVisible(loadingView) && fullScreenLoadingView != null) {
            fullScreenLoadingView.showCopyOf(loadingView);
        }
        setViewVisibility(loadingView, View.GONE);

        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(true);
        }
        if (activity instanceof DetailActivity){
            ((DetailActivity) activity).applyTouchMode(false);
        }
        return true;

    }

    /**
     * The trial tip, title, trial progress and prompt are updated even when already windowed. The
     * layout change, view swaps and listener call happen only when a container exists and the mode
     * was fullscreen, and only then is true returned.
     */
    public boolean exitFullScreen() {


        if (trialTipView!=null){
            trialTipView.setVisibility(View.VISIBLE);
        }
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).setTitle(currentItem.getVideoName());
        }
        // A non-member on a type-1 VIP item has the trial progress view restarted against the
        // current player.
        if (currentItem.isVip() && currentItem.getProgramTypeId() == 1&&!UserSession.isVipUser()) {
            if (trialProgressView != null) {
                trialProgressView.start(player);
            }
        }
        if (loginPromptView != null) {
            loginPromptView.hide();
        }
        if (hasContainer() && isFullScreen()) {
            isFullScreen = false;

            // The windowed frame is laid out for a 1920x1080 design and scaled by the real display
            // size. Example: on 1280x720 both ratios are about 0.667, so the container becomes
            // 579x326 with a left margin of 70 and a top margin of 80.
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);

            AppLog.info(TAG, "displayMetrics.widthPixels" + displayMetrics.widthPixels);
            AppLog.info(TAG, "displayMetrics.heightPixels" + displayMetrics.heightPixels);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            AppLog.info(TAG, "screenWidth: " + screenWidth);
            AppLog.info(TAG, "screenHeight: " + screenHeight);
            float widthRatio = screenWidth / 1920f;
            float heightRatio = screenHeight / 1080f;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
            params.width = (int) (869 * widthRatio);
            params.height = (int) (490 * heightRatio);
            params.setMargins((int) (105 * widthRatio), (int) (120 * heightRatio), 0, 0);
            playerContainer.setLayoutParams(params);
            TaskManager.getInstance().setVisible(false);
            // The windowed loading view takes the same params, so it covers exactly the small
            // player.
            loadingView.setLayoutParams(params);
            // Loading text moves back from the fullscreen layer; the 2-pixel padding is applied
            // only when text was carried over, and the fullscreen layer is then hidden.
            if (isVisible(fullScreenLoadingView) && loadingView != null) {
                loadingView.showCopyOf(fullScreenLoadingView);
            }
            if (isVisible(fullScreenLoadingView)) {
                loadingView.setPadding(2, 2, 2, 2);
            }
            if (isVisible(fullScreenLoadingView)) {
                fullScreenLoadingView.hide();
            }


            if (menuView != null) {
                menuView.hide();
            }
            if (loginPromptView != null) {
                loginPromptView.hide();
            }

            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenChanged(false);
            }

            if (activity instanceof DetailActivity){
                ((DetailActivity) activity).applyTouchMode(true);
            }
            return true;
        }
        return false;
    }

    private boolean hasContainer() {
        return playerContainer != null;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Null counts as not visible, so callers can pass optional views.
     */
    private static boolean isVisible(View visible) {
        return visible != null && visible.getVisibility() == View.VISIBLE;
    }


    /**
     * Null views are ignored.
     */
    private static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sends the play end and play exit reports for the current item.
     */
    public void reportPlayView() {
        // Does nothing until both a player and an item exist; otherwise it sends the end report
        // with the current position and then the exit report for the item.
        if (player != null && currentItem != null) {
            DplusEvents.reportVideoPlayEnd("视频详情页", currentItem.getProgramId(), currentItem.getProgramName(), currentItem.getVideoId(), currentItem.getVideoName(), currentItem.getProgramTypeName(), currentItem.getVideoTypeName(), currentItem.isVip(), player.getCurrentPosition(),  null, null);
            reportPlayExit(activity, currentItem.getVideoId() + "", currentItem.getProgramId() + "");
        }
    }

    /**
     * Sends the start report; the success and error callbacks are empty, so a failed report is
     * dropped and not retried.
     */
    private void reportPlayStart(Context context, String titleNum, String titleName,
                                 int programTypeId, String programTypeName, String episodeId,
                                 String episodeName, int videoTypeId, String videoTypeName,
                                 String videoGroupName, String podStops, int historyOrder) {
        PlayStartReportReq request = new PlayStartReportReq(context,
                titleNum,
                titleName,
                programTypeId,
                programTypeName,
                episodeId,
                episodeName,
                videoTypeId,
                videoTypeName,
                videoGroupName,
                podStops,
                historyOrder);
        request.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String url, Object response) {
            }

            @Override
            public void onHttpError(String arg0, int arg1, HttpError arg2) {

            }
        }, PlayStartReportResp.class);
    }

    /**
     * Also sent without handling the result. It is called on completion, from reportPlayView and
     * before switching to another item from the episode list.
     */
    private void reportPlayExit(Context context, String videoId, String programId) {
        //上报影片退出接口。
        PlayExitReportReq request = new PlayExitReportReq(context,
                videoId,
                programId
        );
        request.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String url, Object response) {
            }

            @Override
            public void onHttpError(String arg0, int arg1, HttpError arg2) {

            }
        }, PlayEndReportResp.class);
    }




    /**
     * Finds the current item in videoDetail's episode list by program id and episode id. When the
     * item is missing or already the last episode, the current item is replayed. Otherwise the
     * next episode is built with fromDetail, marked EPISODE with video type 2 for previews and 1
     * otherwise, and played. Example: at index 2 of 5, index 3 plays; at index 4 the same item
     * replays. Afterwards the current mode's loading layer announces the upcoming name.
     */
    private void playNextEpisode() {
        AiqiyiVideoBean eleItem =currentItem;

        if (videoDetail != null) {
            if (videoDetail.getEpisodeList() != null && !videoDetail.getEpisodeList().isEmpty()) {
                List<VideoDetailResp.EpisodeBean> episodeList = videoDetail.getEpisodeList();
                if (eleItem == null) {
                    return;
                }
                long programId = eleItem.getProgramId();
                long videoId = eleItem.getVideoId();
                int index = -1;
                if (episodeList != null) {
                    for (int i = 0; i < episodeList.size(); i++) {
                        VideoDetailResp.EpisodeBean rec = episodeList.get(i);
                        if (programId == rec.getProgramId() && videoId == rec.getEpisodeId()) {
                            index = i;
                            break;

                        }
                    }
                    if (index < 0 || index >= episodeList.size() - 1) {
                        playItem(this.currentItem);

                    } else {
                        VideoDetailResp.EpisodeBean nextEP = episodeList.get(index + 1);
                        AiqiyiVideoBean aiqiyiVideoBean = AiqiyiVideoBean.fromDetail(videoDetail, nextEP);
                        aiqiyiVideoBean.setVideoGroupType(VideoGroupType.EPISODE);
                        aiqiyiVideoBean.setVideoTypeId(nextEP.isPreview() ? 2 : 1);
                        this.currentItem = aiqiyiVideoBean;
                        // Every branch plays the next item; only a non-member on a VIP item whose
                        // detail type is not 1 also gets the VIP dialog.
                        if (this.currentItem.isVip()) {
                            if (UserSession.isVipUser()) {
                                playItem(this.currentItem);
                            } else {
                                if (videoDetail.getTypeId() == 1) {
                                    playItem(this.currentItem);

                                } else {
                                    playItem(this.currentItem);
                                    showVipDialog();
                                }
                            }
                        } else {
                            playItem(this.currentItem);
                        }
                    }
                }

                if (isFullScreen) {
                    fullScreenLoadingView.showText("即将播放  " + currentItem.getVideoName());
                } else {
                    loadingView.showText("即将播放  " + currentItem.getVideoName());
                }
            }
        }

    }

    /**
     * Fills a play item and hands it to the player without starting playback; callers call play()
     * right after. aid is set only for a nonzero cid, and the countdown view is shown unless
     * isSohuVip is true.
     */
    private void buildPlayItem(String appkey, String loginname, int cid, int vid,
                               int istest, boolean isFeeVideo, boolean isSohuVip) {
        SohuPlayitemBuilder builder = new SohuPlayitemBuilder();
        builder.setType(6);//播放类型
        builder.setAppKey(appkey);
        builder.setUid(loginname);
        if (cid != 0) {
            builder.setAid(cid);//cid
        }
        builder.setVid(vid);//vid
        builder.setIsDRM(istest);//是否是加密
        builder.setFeeVideo(isFeeVideo);
        builder.setSohuVip(isSohuVip);
        if (player != null) {
            player.showCountDownTimeView(!isSohuVip);
        }
        // The stored definition defaults to 4. For non-members any stored value outside 1, 2, 4,
        // 33, 34 and 35 is reset to 4 and written back, while members keep whatever is stored.
        // Example: a non-member with 5 stored plays at 4, and the preference now holds 4.
        int mDefinitions= SharedPrefs.getInstance().getInt("definition", 4);
        AppLog.info(TAG, "mDefinitionsaa "+mDefinitions);
        if (!UserSession.isVipUser()&&mDefinitions!=1 &&mDefinitions!=2&&mDefinitions!=4&&mDefinitions!=33&&mDefinitions!=34&&mDefinitions!=35){
            AppLog.info(TAG, "mDefinitions "+mDefinitions);
            SharedPrefs.getInstance().putInt("definition", 4);//设置清晰度为超清
            mDefinitions=4;
        }

        builder.setDefinitionDefault(mDefinitions);
        if (player != null) {
            player.setDataSource(builder);
        }
        playItemBuilder = builder;

    }

    /**
     * Needs a player. Applies the setting, stores it for the next initPlayer, and posts the
     * matching label item on EventBus.
     */
    public void setSkipHeadTail(boolean isSkip) {
        player.setNeedSkipHeader(isSkip);
        player.setNeedSkipTail(isSkip);
        if (isSkip) {
            L.d(TAG, "打开跳过片头片尾");
            SharedPrefs.getInstance().putBoolean("isSkip", true);
            EventBus.getDefault().post(new SourceHolder(FSMenuListView.LabelMenuItem.of("skip_yes")));
        } else {
            L.d(TAG, "关闭跳过片头片尾");
            SharedPrefs.getInstance().putBoolean("isSkip", false);
            EventBus.getDefault().post(new SourceHolder(FSMenuListView.LabelMenuItem.of("skip_no")));
        }
    }

    /**
     * Only 4 (stored as isOriginal true, item "radio_origin") and -1 (isOriginal false, item
     * "radio_fullscreen") are accepted; any other value is logged and nothing changes. The
     * preference and event are updated even before a player exists.
     */
    public void setAspectRatio(int type) {
        switch (type) {
            case 4:
                SharedPrefs.getInstance().putBoolean("isOriginal", true);
                if (player != null) {
                    player.setVideoViewLayoutRatioTYPE(type);
                }
                EventBus.getDefault().post(new SourceHolder(FSMenuListView.LabelMenuItem.of("radio_origin")));
                break;
            case -1:
                SharedPrefs.getInstance().putBoolean("isOriginal", false);
                if (player != null) {
                    player.setVideoViewLayoutRatioTYPE(type);
                }
                EventBus.getDefault().post(new SourceHolder(FSMenuListView.LabelMenuItem.of("radio_fullscreen")));
                break;
            default:
                L.w(TAG, "设置屏幕比例失败, " + type);
                break;
        }
    }

    /**
     * @return current play item
     */
    public AiqiyiVideoBean getCurrentItem() {
        return currentItem;
    }

    /**
     * @return player's current position
     */
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0L;
    }

    /**
     * @return player's duration
     */
    public long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }
    /**
     * For a member on a type-1 VIP item the trial progress is stopped, and any exception from that
     * is ignored. Registration is guarded because EventBus refuses to register the same subscriber
     * twice. Every resume with an item restarts it through playItem, which releases the old player
     * and builds a new one.
     */
    public void onResume() {

        if (currentItem != null && currentItem.isVip() && currentItem.getProgramTypeId() == 1) {
            if (UserSession.isVipUser() && trialProgressView != null) {
                try {
                    trialProgressView.stop();
                } catch (Exception ignored) {

                }
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ValsaRoPlayer PLAYER = player;
        // Turns the wake lock on through AiqiyiUtils; onDestroy turns it off again.
        AiqiyiUtils.setWakeLock(activity.getApplicationContext(), true);
        if (currentItem != null) {
            playItem(currentItem);
        }

    }

    /**
     * Entry for replays and resumes; userClicked is false.
     */
    public void playItem(AiqiyiVideoBean item) {
        playItem(item, false);
    }

    /**
     * release player and its related resource.
     */
    public void releasePlayer() {
        // Releases the player but keeps the reference, which the next initPlayer replaces. The
        // container is emptied even without a player, so playerContainer has to be non-null.
        if (player != null) {
            player.release();
        }
        playerContainer.removeAllViews();
    }

    /**
     * After this player is null: the position and duration getters return 0 and play-control
     * events are ignored, and a new playItem is needed before playback can resume.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        AiqiyiUtils.setWakeLock(activity.getApplicationContext(), false);

        if (player != null) {
            player.release();
        }
        playerMonitor = null;
        SDKUtil.releaseVideoPlayFlow();
        player=null;
    }

    /**
     * With no item, onResume no longer restarts playback.
     */
    public void clearItem() {
        currentItem = null;
    }

    /**
     * Logged-in users go straight to payment; others get a login dialog and, once logged in,
     * payment for non-members or a replay for members.
     */
    private void showPurchaseDialog() {
        if (UserSession.isSessionValid()) {
            ToastUtils.showLongToast("开通会员可观看完整视频");
            Intent intent = new Intent(activity, PayActivity.class);
            activity.startActivity(intent);
        } else {
            ToastUtils.showLongToast("登录并开通会员可观看完整视频");
            LoginDialog loginDialog = new LoginDialog(activity);
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (UserSession.isSessionValid()) {
                        if (!UserSession.isVipUser()) {
                            Intent intent = new Intent(activity, PayActivity.class);
                            activity.startActivity(intent);
                        } else {
                            playItem(currentItem);
                        }
                    }
                }
            });
            loginDialog.show();
        }
    }

    /**
     * Same flow as showPurchaseDialog with a different toast; playNextEpisode uses it.
     */
    private void showVipDialog() {
        if (UserSession.isSessionValid()) {
            ToastUtils.showLongToast("开通会员可观看vip视频");
            Intent intent = new Intent(activity, PayActivity.class);
            activity.startActivity(intent);
        } else {
            ToastUtils.showLongToast("登录并开通会员可观看vip视频");
            LoginDialog loginDialog = new LoginDialog(activity);
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (UserSession.isSessionValid()) {
                        if (!UserSession.isVipUser()) {
                            Intent intent = new Intent(activity, PayActivity.class);
                            activity.startActivity(intent);
                        } else {
                            playItem(currentItem);
                        }
                    }
                }
            });
            loginDialog.show();
        }
    }

    /**
     * Logged-in users go to payment without switching. After the login dialog closes with a
     * session, a member gets definition dfn applied, shown in the menu tag and stored, and a
     * non-member goes to payment.
     */
    private void showDefinitionDialog(final int dfn){
        if (UserSession.isSessionValid()) {
            Intent intent = new Intent(activity, PayActivity.class);
            activity.startActivity(intent);
        } else {
            LoginDialog loginDialog = new LoginDialog(activity);
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (UserSession.isSessionValid()) {
                        if (!UserSession.isVipUser()) {
                            Intent intent = new Intent(activity, PayActivity.class);
                            activity.startActivity(intent);
                        } else {
                            player.changeDefinition(dfn);
                            menuView.setHDTag(AiqiyiUtils.getQualityName(dfn));
                            SharedPrefs.getInstance().putInt("definition",dfn);
                        }
                    }
                }
            });
            loginDialog.show();
        }


    }

    /**
     * handle menu item clicking event from eventbus
     * @param holder source
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuClickedEvent(SourceWrapper holder) {
        // Runs on the main thread. A VIP quality switches only for members, and non-members go
        // through showDefinitionDialog; a non-VIP quality always switches, updates the menu tag
        // and stores the choice for buildPlayItem. Label items map onto the skip and aspect
        // settings; the audio ids are accepted and ignored.
        AppLog.debug(TAG, "onMenuClickedEvent: " + holder.getView().getTitle());
        MenuItemData source = holder.getView();
        if (source instanceof VideoQualityItem) {
            String name = source.getTitle();
            int definition = ((VideoQualityItem) source).getQuality();
            if (source.isVip()) {
                if (UserSession.isVipUser()) {
                    player.changeDefinition(definition);
                    menuView.setHDTag(AiqiyiUtils.getQualityName(definition));
                    SharedPrefs.getInstance().putInt("definition",definition);
                }else {
                    showDefinitionDialog(definition);
                }
            }else if (definition == 4||definition==35){
                AppLog.info(TAG, "mDefinitionsccc "+definition);
                player.changeDefinition(definition);
                menuView.setHDTag(AiqiyiUtils.getQualityName(definition));
                SharedPrefs.getInstance().putInt("definition",definition);
            }else {
                AppLog.info(TAG, "mDefinitionsbbb "+definition);
                player.changeDefinition(definition);
                menuView.setHDTag(AiqiyiUtils.getQualityName(definition));
                SharedPrefs.getInstance().putInt("definition",definition);
            }

        } else if (source instanceof FSMenuListView.LabelMenuItem) {
            switch (((FSMenuListView.LabelMenuItem) source).getId()) {
                case "skip_yes":
                    setSkipHeadTail(true);
                    break;
                case "skip_no":
                    setSkipHeadTail(false);
                    break;
                case "radio_origin":
                    setAspectRatio(4);
                    break;
                case "radio_fullscreen":
                    setAspectRatio(-1);
                    break;
                case "audio_normal":
                    break;
                case "audio_dolby":
                    break;
                default:
                    break;
            }

        }
    }

  
    /**
     * Handle episode list module's event, selected item is required play.
     * @param item play item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoClickedEvent(VideoGroupInfo item) {
        // Every group type takes the default branch. A click on the item already playing is
        // ignored. Program name and type name are kept from the current item when the new video
        // belongs to the same program. The new bean takes its VIP flag from isTagged and its
        // preview flag from isLocked; EPISODE and HISTORY items also get video type 2 when locked,
        // 1 otherwise.
        String itemName2 = this.currentItem != null ? this.currentItem.getVideoName() : "";
        switch (item.getType()) {
            default:
                long pid = item.getGroupId();
                long vid = item.getCount();
                if (this.currentItem != null && this.currentItem.matchesIds(pid, vid)) {
                    return;
                }
                String programName = item.getTitle();
                String programTypeName = "";
                if (this.currentItem != null && this.currentItem.getProgramId() == item.getGroupId()) {
                    programName = this.currentItem.getProgramName();
                    programTypeName = this.currentItem.getProgramTypeName();
                }
                AiqiyiVideoBean aiqiyiVideoBean = new AiqiyiVideoBean(pid, programName, programTypeName, vid, item.getSubtitle(), item.getTag(), item.getIndex());
                aiqiyiVideoBean.setVip(item.isTagged());
                aiqiyiVideoBean.setVideoGroupType(item.getType());
                aiqiyiVideoBean.setVipPreview(item.isLocked());
                if (item.getType() == VideoGroupType.EPISODE || item.getType() == VideoGroupType.HISTORY) {
                    aiqiyiVideoBean.setVideoTypeId(item.isLocked() ? 2 : 1);
                }
                if (this.player != null && this.currentItem != null) {
                    // The exit report for the outgoing item is sent before playItem replaces
                    // currentItem.
                    reportPlayExit(activity, this.currentItem.getVideoId() + "", this.currentItem.getProgramId() + "");
                }

                // The name goes to the fullscreen loading layer whatever the current mode.
                fullScreenLoadingView.showText("即将播放  " + aiqiyiVideoBean.getVideoName());
                playItem(aiqiyiVideoBean, true);
                boolean isVip = aiqiyiVideoBean.isVip();
                boolean isvip = UserSession.isVipUser();
                // After playItem's own gate has toasted and stopped, a non-member on a VIP item
                // outside type 1 is also sent to payment, or to a login dialog created with true
                // as its first argument.
                if (isVip && !isvip && aiqiyiVideoBean.getProgramTypeId() != 1) {
                    if (UserSession.isSessionValid()) {
                        ToastUtils.showShortToast("请先成为会员");
                        PayActivity.startFromVideo(activity, 0L, "", "", "");
                    } else {
                        ToastUtils.showShortToast("请先登录并成为会员");
                        LoginDialog dialog = new LoginDialog(true, activity);
                        dialog.show();

                    }
                    return;
                }

        }
    }

    /**
     * Get playback related command from Message Bus
     * @param evt event item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayControlEvent(PlayControlEvent evt) {
        // Ignored once the player is gone. Most commands act only in fullscreen, but restart seeks
        // to 0 in either mode.
        if (this.player == null) {
            return;
        }
        int action = evt.getAction();
        int seconds = evt.getValue();
        switch (action) {
            case 10: // pause
                if (isFullScreen() && this.player.isPlaying()) {
                    this.player.pause();
                    if (this.menuView != null) {
                        this.menuView.showMenuDefault();
                    }
                }
                break;
            case 8: // resume
                if (isFullScreen() && !this.player.isPlaying()) {
                    this.player.playOrPause();
                    if (this.menuView != null) {
                        this.menuView.hideMenu();
                    }
                }
                break;
            // Actions 11 and 13 replace a non-positive amount with 10 seconds and then fall into
            // forward and rewind. Example: at 30000 ms, action 11 with value 0 seeks to
            // min(duration, 40000).
            case 11:
                if (seconds <= 0) {
                    seconds = 10;
                }
                // fall through
            case 12: // forward
                // Forward is clamped to the duration and rewind, below, to 0, so neither passes
                // the ends of the video.
                if (isFullScreen()) {
                    long position = this.player.getCurrentPosition();
                    this.player.seekTo((int) Math.min(this.player.getDuration(), (seconds * 1000) + position));
                    if (this.menuView != null) {
                        this.menuView.showMenuList(4000);
                    }
                }
                break;
            case 13:
                if (seconds <= 0) {
                    seconds = 10;
                }
                // fall through
            case 14: // rewind
                if (isFullScreen()) {
                    long position = this.player.getCurrentPosition();
                    this.player.seekTo((int) Math.max(0L, position - (seconds * 1000)));
                    if (this.menuView != null) {
                        this.menuView.showMenuList(4000);
                    }
                }
                break;
            case 15: // seek to
                if (isFullScreen()) {
                    // Absolute seek given in seconds, clamped to the duration.
                    this.player.seekTo(Math.min(this.player.getDuration(), seconds * 1000));
                    if (this.menuView != null) {
                        this.menuView.showMenuList(4000);
                    }
                }
                break;
            case 18: // restart
                this.player.seekTo(0);
                if (isFullScreen() && this.menuView != null) {
                    this.menuView.showMenuList(4000);
                }
                break;
            case 19: // leave fullscreen
                if (isFullScreen()) {
                    exitFullScreen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the play state on to the viewing-time tasks and to the detail screen's cash-withdrawal
     * overlay, which times playback and rewards the playing episode.
     */
    private void playStateChanged(boolean playing) {
        // When playing, currentItem has to be set, since its ids refresh the reward data before
        // the overlay is switched on.
        TaskManager.getInstance().setPlaying(playing);
        if (activity instanceof DetailActivity) {
            if (playing) {
                ((DetailActivity) activity).mCashWithdrawalVideoView.setRewardData(new CashActivityRewardPostData(currentItem.getProgramId(), currentItem.getVideoId()));
            }
            ((DetailActivity) activity).mCashWithdrawalVideoView.setPlay(playing);
        }
    }

    /**
     * Receives the player's callbacks. Most of them read currentItem without a null check, so a
     * player should only be started after applyItem has set an item.
     */
    public class PlayerListener implements PlayerMonitor {

        /**
         * Menus are hidden while a new item loads, and on the detail screen in fullscreen touch
         * mode is turned off. The episode flag follows the item's group type.
         */
        @Override
        public void onPreparing() {
            SdkLogger.d("onPreparing");
            if (menuView != null) {
                menuView.hide();
                if (isFullScreen && activity instanceof DetailActivity) {
                    ((DetailActivity) activity).applyTouchMode(false);
                }
                if (currentItem.getVideoGroupType() == VideoGroupType.EPISODE) {
                    menuView.setPlayingEpisode(true);
                } else {
                    menuView.setPlayingEpisode(false);
                }
            }
        }

        /**
         * For a non-member on a type-1 VIP item, the trial progress is stopped in fullscreen and
         * started otherwise. Then the loading layers hide, a recorded position is restored once
         * and the quality menu is rebuilt.
         */
        @Override
        public void onPrepared() {
            if (currentItem.isVip() && currentItem.getProgramTypeId() == 1 ){
                if( !UserSession.isVipUser() && trialProgressView != null) {
                    if (isFullScreen) {
                        trialProgressView.stop();
                    } else {
                        trialProgressView.start(player);
                    }
                }

            }
            player.getCurrentLogoInfo();
            SdkLogger.d("onPrepared,duration:"+player.getDuration());
            if (loadingView != null) {
                loadingView.hide();
            }
            if (fullScreenLoadingView != null) {
                fullScreenLoadingView.hide();
            }
            // Restores only a positive position with a matching video id and a valid session; both
            // fields then reset to -1, so later prepares of the same video start from the
            // beginning.
            if (recordPosition > 0 && recordVid == currentItem.getVideoId()&& UserSession.isSessionValid()) {
                player.seekTo(recordPosition);
                recordVid = -1;
                recordPosition = -1;
            }
            // Each supported definition becomes a menu entry; the current definition marks the
            // selection and sets the HD tag, which is then hidden.
            List<Integer> supportDefinitions = player.getSupportDefinitions();
            List<MenuItemData> definitions = new ArrayList<>();
            for (int i = 0; i < supportDefinitions.size(); ++i) {
                definitions.add(new VideoQualityItem(supportDefinitions.get(i)));
            }

            if (menuView != null) {
                int maxDefinition = player.getCurrentDefinition();
                menuView.setQualityMenu(definitions, new VideoQualityItem(maxDefinition));
                menuView.setHDTag(AiqiyiUtils.getQualityName(maxDefinition));
                menuView.hideHDTag();
            }
        }

        /**
         * Turns the play state on, then reports the start twice: once as a statistics event and
         * once as a server request. VIP items are sent with type 4 and group 2, others with 1 and
         * 1. Example: a VIP item gives reportPlayStart(..., 2, "4", ..., 2, "4", ...).
         */
        @Override
        public void onPlay() {
            SdkLogger.d("onPlay");
            playStateChanged(true);
            DplusEvents.reportVideoPlayStart("视频详情页", currentItem.getProgramId(), currentItem.getProgramName(), currentItem.getVideoId(), currentItem.getVideoName(), currentItem.getProgramTypeName(), currentItem.getVideoTypeName(), currentItem.isVip(), null, null, false);
            int videoTypeId = 1;
            int videoGroupId = 1;
            if (currentItem.isVip()) {
                videoTypeId = 4;
                videoGroupId = 2;
            }

            // In this argument order the video id and name fill the title slots and the program id
            // and name fill the episode slots.
            reportPlayStart(activity, currentItem.getVideoId() + "", currentItem.getVideoName(), videoGroupId, videoTypeId + "", currentItem.getProgramId() + "", currentItem.getProgramName(), videoGroupId, videoTypeId + "", currentItem.getProgramTypeName(), "", 0);
            int definitionDefault = player.getCurrentDefinition();
            AppLog.info(TAG, "onPlay1111");

        }

        /**
         * Pause and stop both switch the play state off for the task timer and the reward overlay.
         */
        @Override
        public void onPause() {
            SdkLogger.d("onPause");
            playStateChanged(false);
        }

        @Override
        public void onStop() {
            SdkLogger.d("onStop");
            playStateChanged(false);

        }

        /**
         * Every error is reported with the video id and name; code 3009 also shows a long toast
         * with the code appended.
         */
        @Override
        public void onError(int error, int extra) {
            Log.i("播放失败",error+"hh"+extra );
            DplusEvents.reportVideoPlayError(error, currentItem.getVideoId(),currentItem.getVideoName());
            if (error == 3009) {
                Toast.makeText(activity, "网络较差，请稍后再试" + error, Toast.LENGTH_LONG).show();
            }
            SdkLogger.d("onError"+error+","+extra);
        }

        @Override
        public void onStartLoading() {
            SdkLogger.d("onStartLoading");
        }

        @Override
        public void onLoadSuccess() {
            SdkLogger.d("onLoadSuccess");
        }


        /**
         * Handled like onError: reported, and code 3009 adds the same long toast.
         */
        @Override
        public void onLoadFail(int errorCode) {
            Log.i("播放失败onLoadFail",errorCode+"" );
            SdkLogger.e("onLoadFail ："+errorCode);
            DplusEvents.reportVideoPlayError(errorCode, currentItem.getVideoId(),currentItem.getVideoName());

            if (errorCode == 3009) {
                Toast.makeText(activity, "网络较差，请稍后再试" + errorCode, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onBuffering(int i) {
            SdkLogger.d("onBuffering:"+i);

        }

        /**
         * Reports the end with the full duration and sends the exit report, then advances unless
         * this was a trial, that is a type-1 VIP item watched by a non-member.
         */
        @Override
        public void onComplete() {
            SdkLogger.d("onComplete,duration:"+player.getDuration());
            AppLog.info(TAG, "onComplete  "+player.getDuration() );
            DplusEvents.reportVideoPlayEnd("视频详情页", currentItem.getProgramId(), currentItem.getProgramName(), currentItem.getVideoId(), currentItem.getVideoName(), currentItem.getProgramTypeName(), currentItem.getVideoTypeName(), currentItem.isVip(),player.getDuration(), null, null);
            reportPlayExit(activity, currentItem.getVideoId() + "", currentItem.getProgramId() + "");
            if (!currentItem.isVip()||currentItem.getProgramTypeId()!=1||UserSession.isVipUser()) {
                playNextEpisode();
            }
        }

        /**
         * Enforces the trial limit. Once the first argument exceeds 295000 while a non-member
         * watches a type-1 VIP item, the trial-end text shows in the current mode's loading layer,
         * the player is released and the purchase flow opens. Below that value, or for members,
         * nothing happens.
         */
        @Override
        public void onProgressUpdated(int i, int i1) {
            if (i>295000) {
                if (currentItem.isVip()&&currentItem.getProgramTypeId()==1&& !UserSession.isVipUser()) {
                    if (isFullScreen) {
                        fullScreenLoadingView.showSingleText ("试看结束，开通会员观看全片");
                    } else {
                        loadingView.showSingleText ("试看结束，开通会员观看全片");
                        trialProgressView.release();
                    }
                    player.release();
                    showPurchaseDialog();

                }

            }
        }

        @Override
        public void onPausedAdvertShown() {
            SdkLogger.d("onPausedAdvertShown");

        }

        @Override
        public void onPlayItemChanged(SohuPlayitemBuilder playitem, int adShowCnt) {
            SdkLogger.d("onPlayItemChanged:[index]["+adShowCnt+"]"
                    +playitem.toString());

        }

        @Override
        public void onVideoClick() {
            SdkLogger.d("onVideoClick");
        }

        @Override
        public void onSkipHeader() {
            SdkLogger.d("onSkipHeader");
        }

        @Override
        public void onSkipTail() {
            SdkLogger.d("onSkipTail");
        }

        @Override
        public void onPreviousNextStateChange(boolean canPre, boolean canNext) {
            SdkLogger.d("onPreviousNextStateChange:previous="+canPre+",next:"+canNext);
        }

        @Override
        public void onDefinitionChanged() {
            Log.d("onDefinitionChanged = ",player.getCurrentDefinition() +"" );
            SdkLogger.d("supportDefinitions: "+player.getSupportDefinitions());
        }

        @Override
        public void onPlayOver(SohuPlayitemBuilder arg0) {
            SdkLogger.d("onPlayOver");

        }

        @Override
        public void onDecodeChanged(boolean isHardware, int action, int reason) {
            SdkLogger.d("onDecodeChanged isHardware:"+isHardware+", action:"+action+",reason:"+reason);
            AppLog.info(TAG, "onDecodeChanged isHardware:"+isHardware+", action:"+action+",reason:"+reason );
        }

        @Override
        public void onMkeyChanged(String uid, String mkey, long aid, long vid) {
            SdkLogger.d("onMkeyChanged uid:"+uid+", mkey:"+mkey+",aid:"+aid+",vid:"+vid);
        }
    }

    /**
     * Interface definition for a callback to be invoked
     * when window size is changed.
     */
    public interface FullScreenListener {
        /**
         * Called when window size is changed
         * @param status to fullscreen if status is true, otherwise side by side
         */
        void onFullScreenChanged(boolean status);
    }

    /**
     * Receives ad monitor status and ignores it.
     */
    public class AdMonitorListener implements ISohuAdMonitorCallBack {

        @Override
        public void sohuAdMonitorStatus(JSONObject arg0) {

        }

    }

    /**
     * Of the ad events, only adsPlayTime acts; the others are empty.
     */
    public class AdEventListener implements ISohuSDKAdEvent {

        /**
         * 广告加载成功
         */
        @Override
        public void adsLoaded() {
        }

        /**
         * Each ad time update hides the windowed loading layer, so it does not cover the ad.
         */
        @Override
        public void adsPlayTime(int i) {
            if (loadingView != null) {
                loadingView.hide();
            }
        }

        /**
         * 广告开始
         */
        @Override
        public void adsStarted() {
        }

        /**
         * 广告暂停
         */
        @Override
        public void adsPaused() {

        }

        /**
         * 广告恢复
         */
        @Override
        public void adsResumed() {

        }

        /**
         * 广告完成
         */
        @Override
        public void adsCompleted() {

        }

    }


}
