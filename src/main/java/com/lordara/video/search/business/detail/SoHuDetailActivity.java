/*
 * Runs a single-video playback screen around ValsaRoPlayer. onCreate reads the "vip" preference
 * and an optional vid query parameter, builds a SohuPlayitemBuilder through playVideo and starts
 * playback; the builder is kept so PlayerMonitorImpl can restart the same item. Activity pause,
 * resume and destroy map to player pause, play and release, and the DPAD center or Enter key
 * toggles play and pause. Most player and ad callbacks only log; onProgressUpdated drives the
 * progress bar and the position/duration text.
 */
package com.lordara.video.search.business.detail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.sohu.ott.ad.ISohuAdMonitorCallBack;
import com.sohu.ott.ad.ISohuSDKAdEvent;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.player.BasePlayer;
import com.valsaro.base.widget.VideoView;
import com.valsaro.sdk.PlayerMonitor;
import com.valsaro.sdk.ValsaRoPlayer;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import org.json.JSONObject;

/**
 * Detail screen that plays one video through the ValsaRoPlayer SDK. It replays the same item
 * when playback completes and shows position/duration in a progress bar and a text view.
 */
public class SoHuDetailActivity extends BaseActivity {
    /**
     * Created in initPlayer during onCreate, before any other method here touches it.
     */
    private ValsaRoPlayer player;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;//进度条
    @BindView(R.id.sohuparent)
    RelativeLayout sohuParent; //播放器父容器
    @BindView(R.id.tvDuration)
    TextView mTvDuration; //播放时长

    private SoHuDetailActivity.PlayerMonitorImpl playerMonitor;
    /**
     * The builder last passed to setDataSource, reused by onComplete to start the same video
     * again.
     */
    private SohuPlayitemBuilder playItemBuilder;

    /**
     * Stays 0 unless the launching Intent's data carries a vid query parameter.
     */
    private int vid;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sohudetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getPreferences reads this activity's own preference file; a missing "vip" key counts as
        // non-VIP.
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        boolean isVip = sp.getBoolean("vip", false);
        parseVid(getIntent());
        initPlayer();
        // A vid of 0 means none was parsed, so a fixed default id is played instead; the aid
        // argument is fixed too.
        playVideo("", "", 3560, (vid == 0 ? 9284426 : vid), 0, false, isVip);
        // playVideo only sets the data source, so this call is what starts playback.
        player.play();
    }

    private void parseVid(Intent intent) {
        // Both the data URI and the parameter are checked for null, so an Intent without them
        // leaves vid at 0; a value that is not an integer makes Integer.parseInt throw
        // NumberFormatException, which this method does not catch.
        if (intent.getData() != null && intent.getData().getQueryParameter("vid") != null) {
            String v = intent.getData().getQueryParameter("vid");
            vid = Integer.parseInt(v);
        }
    }

    private void initPlayer() {
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        boolean isUserSystemPlayer = sp.getBoolean("useSystemPlayer", false);
        SdkLogger.changeSwitch(true);
        player = new ValsaRoPlayer(this);
        player.setSelectLocalPlayer(true);
        player.setForceFullScreen(false);
        player.setNeedSkipHeader(false);
        player.setNeedSkipTail(false);

        playerMonitor = new SoHuDetailActivity.PlayerMonitorImpl();
        // The monitor is an inner class, so its callbacks reach this activity's views and player
        // directly.
        player.setPlayerMonitor(playerMonitor);

        //广告监听
        AdMonitorCallback adMonitorCallback = new AdMonitorCallback();
        player.setSohuAdMonitorCallBack(adMonitorCallback);

        //广告事件监听
        SoHuDetailActivity.AdEventListener adEventListener = new SoHuDetailActivity.AdEventListener();
        player.setSohuSDKAdEvent(adEventListener);

        // The seek, info, size and logo listeners set below only log what the player reports.
        BasePlayer.OnSeekCompleteListener seekListener = new BasePlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(BasePlayer p) {
                SdkLogger.d("onSeekComplete DemoActivity");
            }
        };
        player.setSeekCompleteListener(seekListener);

        BasePlayer.OnInfoListener infoListener = new BasePlayer.OnInfoListener() {

            @Override
            public void onInfo(BasePlayer player, int what, int extra) {
                SdkLogger.d("onInfo" + what + "," + extra);
            }
        };
        player.setOnInfoListener(infoListener);
        BasePlayer.OnVideoSizeChangedListener sizeChangedListener = new BasePlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(BasePlayer player, int width, int height) {
                SdkLogger.d("onVideoSizeChanged" + width + "," + height);
            }
        };
        player.setOnVideoSizeChangedListener(sizeChangedListener);

        player.setOnHideLogoListener(new VideoView.OnHideLogoListener() {
            @Override
            public void onVideoSize(int width, int height) {
                SdkLogger.d("setOnHideLogoListener: " + width + "," + height);
            }
        });

        // sohuParent must already be set by the view binding here, or addView would be called on
        // null; the player view fills the parent in both directions.
        sohuParent.addView(player.getPlayerView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void playVideo(String appKey, String uid, int aid, int vid, int isDrm, boolean isFee, boolean isVip) {
        SohuPlayitemBuilder builder = new SohuPlayitemBuilder();
        builder.setType(6);
        builder.setAppKey(appKey);
        builder.setUid(uid);
        // An aid of 0 leaves the builder's aid unset instead of passing 0.
        if (aid != 0) {
            builder.setAid(aid);
        }
        builder.setVid(vid);
        builder.setIsDRM(isDrm);
        builder.setFeeVideo(isFee);
        builder.setSohuVip(isVip);
        player.showCountDownTimeView(!isVip); //非vip显示剩余时间，vip不显示

        builder.setDefinitionDefault(4);

        player.setDataSource(builder);

        playItemBuilder = builder;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only DPAD center and Enter toggle playback; when the player is neither playing nor
        // paused the key does nothing here, and every key still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (player.isPlaying()) {
                Log.e("DEMO", "pause");
                player.pause();
            } else if (player.isPaused()) {
                Log.e("DEMO", "play");
                player.play();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plays again what onPause paused. Right after onCreate the player is not paused, so the
     * play started there is not requested twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (player.isPaused()) {
            player.play();
        }
    }

    @Override
    protected void onPause() {
        // The player is paused before super.onPause, and this paused state is what onResume
        // checks.
        player.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player before the activity itself is torn down.
        player.release();
        super.onDestroy();
    }

    private String formatProgress(int progress, int duration) {
        // A negative position or duration yields an empty string, so the text view is blanked.
        if(progress < 0 || duration < 0){
            return "";
        }
        return formatTime(progress)+"/"+formatTime(duration);
    }

    /**
     * Takes seconds and picks the shortest form: 45 gives "45", 125 gives "02:05", 3725 gives
     * "01:02:05" and 3605 gives "01:00:05".
     */
    private String formatTime(int duration) {
        if(duration<60){      //00
            return ""+String.format("%02d", duration);
        }else if(duration<3600){  //00:00
            int minute = duration/60;
            duration = duration%60;
            return String.format("%02d", minute) +":"+ String.format("%02d", duration);
        }else{
            // %02d pads to at least two digits but does not cut, so 360000 s gives "100:00:00".
            int hour = duration/3600;
            duration = duration%3600;
            int minute = duration/60;
            if(minute>0){
                duration = duration %60;
                return String.format("%02d", hour) +":"+ String.format("%02d", minute) +":"+ String.format("%02d", duration);
            }else{
                // With no whole minutes the middle field is written as 00, matching what the other
                // branch would print.
                return String.format("%02d", hour) +":00:"+ String.format("%02d", duration);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    /**
     * Receives the player's state callbacks; besides logging, only onComplete and
     * onProgressUpdated change the player or the views.
     */
    public class PlayerMonitorImpl implements PlayerMonitor {
        @Override
        public void onPreparing() {
            SdkLogger.d("onPreparing");
        }

        @Override
        public void onPrepared() {
            player.getCurrentLogoInfo();

            // The duration is read once the item is prepared and is only logged.
            SdkLogger.d("onPrepared,duration:" + player.getDuration());
        }

        @Override
        public void onPlay() {
            SdkLogger.d("onPlay");
            player.getCurrentDefinition();
            // Logs each definition the current item supports, one entry per value.
            for (Integer supportDefinition : player.getSupportDefinitions()) {
                Log.e("video definition", String.valueOf(supportDefinition.intValue()));
            }
        }

        @Override
        public void onPause() {
            SdkLogger.d("onPause");
        }

        @Override
        public void onStop() {
            SdkLogger.d("onStop");
        }

        @Override
        public void onError(int what, int extra) {
            Log.i("播放失败",what+"hh"+extra);
            SdkLogger.d("onError" + what + "," + extra);
        }

        @Override
        public void onStartLoading() {
            SdkLogger.d("onStartLoading");
        }

        @Override
        public void onLoadSuccess() {
            SdkLogger.d("onLoadSuccess");
        }

        @Override
        public void onLoadFail(int errCode) {
            Log.i("播放失败onLoadFail",errCode+"");
            SdkLogger.e("onLoadFail ：" + errCode);
        }

        @Override
        public void onBuffering(int percentage) {
            SdkLogger.d("onBuffering:" + percentage);
        }

        @Override
        public void onComplete() {
            // Uses playItemBuilder from playVideo, so each completion restarts the exact item
            // first set up in onCreate.
            SdkLogger.d("onComplete,duration:" + player.getDuration());

            //重新播放当前视频
            player.setDataSource(playItemBuilder);
            player.play();
        }

        @Override
        public void onPausedAdvertShown() {
            SdkLogger.d("onPausedAdvertShown");
        }

        @Override
        public void onProgressUpdated(int position, int duration) {
            SdkLogger.d("onProgressUpdated:" + position + ",duration:" + duration);

            // The bar takes the raw values, while the text divides both by 1000 because formatTime
            // counts seconds: position 125000 with duration 3725000 shows "02:05/01:02:05".
            progressBar.setMax(duration);
            progressBar.setProgress(position);
            mTvDuration.setText(formatProgress(position/1000,duration/1000));
        }

        @Override
        public void onPlayItemChanged(SohuPlayitemBuilder playItemBuilder, int index) {
            // Only logs; the parameter shadows the playItemBuilder field, so the field is not
            // changed here.
            SdkLogger.d("onPlayItemChanged:[index][" + index + "]" + playItemBuilder.toString());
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
        public void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext) {
            SdkLogger.d("onPreviousNextStateChange:previous=" + hasPrevious + ",next:" + hasNext);
        }

        @Override
        public void onDefinitionChanged() {
            SdkLogger.d("onDefinitionChanged = " + SoHuDetailActivity.this.player.getCurrentDefinition());
            SdkLogger.d("supportDefinitions: " + SoHuDetailActivity.this.player.getSupportDefinitions());
        }

        @Override
        public void onPlayOver(SohuPlayitemBuilder playItemBuilder) {
            SdkLogger.d("onPlayOver");
        }

        @Override
        public void onDecodeChanged(boolean isHardware, int what, int extra) {
            SdkLogger.d("onDecodeChanged isHardware:" + isHardware + ", action:" + what + ",reason:" + extra);
        }

        @Override
        public void onMkeyChanged(String token, String mkey, long requestTime, long responseTime) {
            SdkLogger.d("onMkeyChanged uid:" + token + ", mkey:" + mkey + ",aid:" + requestTime + ",vid:" + responseTime);
        }

    }

    /**
     * Ad lifecycle events from the SDK; each one is only logged, leftTime included.
     */
    public class AdEventListener implements ISohuSDKAdEvent {

        @Override
        public void adsLoaded() {
            Log.e("SohuAdEvent", "adsLoaded: ");
        }

        @Override
        public void adsStarted() {
            Log.e("SohuAdEvent", "adsStarted: ");
        }

        @Override
        public void adsCompleted() {
            Log.e("SohuAdEvent", "adsCompleted: ");
        }

        @Override
        public void adsPaused() {
            Log.e("SohuAdEvent", "adsPaused: ");
        }

        @Override
        public void adsResumed() {
            Log.e("SohuAdEvent", "adsResumed: ");
        }

        @Override
        public void adsPlayTime(int leftTime) {
            Log.e("SohuAdEvent", "PlayTime: " + leftTime);
        }
    }

    /**
     * Receives ad monitoring status as a JSONObject and logs its text form.
     */
    public class AdMonitorCallback implements ISohuAdMonitorCallBack {

        @Override
        public void sohuAdMonitorStatus(JSONObject jsonObject) {

            Log.e("SohuAdMonitor", "sohuAdMonitorStatus: " + jsonObject.toString());
        }
    }
}
