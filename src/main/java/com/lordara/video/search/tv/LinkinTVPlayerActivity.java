/*
 * Plays a channel's playbill, a server-fetched list of videos, and lets the remote switch
 * channels, open overlays and exit. initData creates the player, reads the launch extras, loads
 * the channel groups from channelPath and requests the playbill. The response becomes the play
 * list, which resumes the position saved per channel in SharedPreferences and loops on completion.
 * Up and down step through channels in class order, fetching a new playbill for another video
 * channel or handing a live channel to another screen by intent. Five overlays are shown by
 * methods that each hide the other four, and most auto-hide via delayed handler messages.
 */
package com.lordara.video.search.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiPlayer;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.data.LinkinTVPlaybillReq;
import com.lordara.video.search.data.LinkinTVPlaybillResp;
import com.lordara.video.search.tv.channel.LinkinTVChannel;
import com.lordara.video.search.tv.channel.LinkinTVChannelClazz;
import com.lordara.video.search.tv.view.LinkinTVAdTipView;
import com.lordara.video.search.tv.view.LinkinTVChannelInfoView;
import com.lordara.video.search.tv.view.LinkinTVChannelLayout;
import com.lordara.video.search.tv.view.LinkinTVHDMenu;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 哇视频频道播放界面
 */
public class LinkinTVPlayerActivity extends BaseActivity {


    @BindView(R.id.player_video_container)
    ViewGroup mVideoContainer;
    @BindView(R.id.player_channel_layout)
    LinkinTVChannelLayout mChannelLayout;
    @BindView(R.id.player_channel_info)
    LinkinTVChannelInfoView mChannelInfoView;
    @BindView(R.id.player_hd_menu_view)
    LinkinTVHDMenu mHDMenu;
    @BindView(R.id.player_no_recommend_view)
    View mNoRecommendView;
    @BindView(R.id.player_no_time_shift_view)
    View mNoTimeShiftView;
    @BindView(R.id.player_tv_ad_tip_view)
    LinkinTVAdTipView mAdTipView;

    /**
     * These launch extras keep the values the screen was started with; after a switch,
     * currentChannel holds the channel actually shown, and getCurrentChannelId and exitToWindow
     * prefer it.
     */
    private String channelId;               //当前频道id
    private String channelName;             //当前频道名
    private int channelNumber;              //当前频道号
    private String channelPath;             //频道列表路径
    private String playbillId;              //节目单id
    private String clazzId;                 //频道分类id
    private long channelVersion;            //频道列表版本
    /**
     * Defaults to true, in which case up moves to the next channel in the list and down to the
     * previous one.
     */
    private boolean naturalDirection;       //上按键是否增加频道

    /**
     * A LinkedHashMap keeps the class order read from the channel file; channel stepping uses that
     * order to find the neighbouring class and to wrap around.
     */
    private LinkedHashMap<LinkinTVChannelClazz, List<LinkinTVChannel>> channelGroups; //按分类分组的频道

    /**
     * Null until loadChannels finds the launch channel id; afterwards it changes only when another
     * video channel is played.
     */
    private LinkinTVChannel currentChannel;     //当前频道
    private List<AiqiyiVideoBean> playList;     //播放列表
    private AiqiyiPlayer videoPlayer;           //播放器

    /**
     * Set on key-down and cleared on key-up, so onKeyUp ignores a key-up with no key-down seen by
     * this screen, such as one whose press began on the previous screen.
     */
    private boolean keyPressed; //标记key down事件
    /**
     * Holds the id returned by the latest playbill request; responses carrying any other id belong
     * to a superseded request and are dropped.
     */
    private String pendingRequestId; //当前请求标识,用于忽略过期请求的回调

    // 播放记录中的视频信息
    private long recordProgramId = -1;    //节目Id
    /**
     * Set by restorePlaybackRecord when a saved record matches the play list; onPrepared seeks to
     * recordPosition for that video once and then resets it to -1.
     */
    private long recordVideoId = -1;      //视频Id
    private long recordPosition = -1;     //视频播放位置

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_player;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        DplusEvents.reportCarouselPageCreate();
        mVideoContainer.setFocusable(true);

        setupChannelLayout();
        // The player is created before any playbill request, so the response's playVideo always
        // has a player to use.
        initPlayer();
        // Extras are read after the listeners and player exist but before anything that uses
        // channelId, channelName or playbillId.
        readIntentExtras();

        // dplus数据统计界面初始化
        DplusEvents.reportCarouselPageInit(channelName);
        showChannelInfo(channelNumber, channelName);

        // Channels load before the playbill request, so currentChannel is known when the response
        // looks up the saved record by channel id.
        if (!TextUtils.isEmpty(channelId)) {
            loadChannels();
        }

        if (!TextUtils.isEmpty(playbillId)) {
            requestPlaybill(playbillId);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        channelId = intent.getStringExtra("channelId");
        channelName = intent.getStringExtra("channelName");
        channelNumber = intent.getIntExtra("channelNumber", -1);
        playbillId = intent.getStringExtra("playbillId");
        clazzId = intent.getStringExtra("clazzId");
        channelVersion = intent.getLongExtra("channelVersion", 0);
        channelPath = intent.getStringExtra("channelPath");
        naturalDirection = intent.getBooleanExtra("naturalDirection", true);

        Log.i("#LinkinTVPlayerActivity", "频道id=" + channelId
                + ", 频道号=" + channelNumber
                + ", 频道名=" + channelName
                + ", 频道列表版本=" + channelVersion
                + ", 频道列表路径=" + channelPath
                + ", 节目单id=" + playbillId
                + ", 上按键增加频道? " + naturalDirection);
    }

    private void setupChannelLayout() {
        mChannelLayout.setOnChannelSelectedListener(new LinkinTVChannelLayout.OnChannelSelectedListener() {
            @Override
            public void onChannelClicked(LinkinTVChannel channel) {
                mChannelLayout.setVisibility(View.GONE);
                // Re-selecting the current channel only closes the layout, without reloading.
                if (!channel.equals(currentChannel)) {
                    playChannel(channel);
                }
            }

            @Override
            public void onChannelFocused(LinkinTVChannel channel) {
                // Moving focus onto a channel plays it at once, just like a click.
                onChannelClicked(channel);
            }
        });
    }

    private void onChannelUp() {
        // With naturalDirection false the keys are swapped: up goes to the previous channel and
        // down to the next.
        if (naturalDirection) {
            selectNextChannel();
        } else {
            selectPreviousChannel();
        }
    }

    private void onChannelDown() {
        if (naturalDirection) {
            selectPreviousChannel();
        } else {
            selectNextChannel();
        }
    }

    /**
     * Steps back within the current channel's class; from its first channel it jumps to the last
     * channel of the previous class, wrapping from the first class to the last. Example: with
     * classes A [a1, a2] and B [b1], b1 leads to a2 and a1 leads to b1. Does nothing until both
     * channelGroups and currentChannel are set.
     */
    private void selectPreviousChannel() {
        if (channelGroups != null && currentChannel != null) {
            LinkinTVChannelClazz clazz = currentChannel.getChannelClazz();
            List<LinkinTVChannel> sameClazzChannels = channelGroups.get(clazz);
            int indexOfChannel = sameClazzChannels.indexOf(currentChannel);
            if (indexOfChannel > 0) {
                playChannel(sameClazzChannels.get(indexOfChannel - 1));
            } else {
                List<LinkinTVChannelClazz> clazzes = new ArrayList<>(channelGroups.keySet());
                int indexOfClazz = clazzes.indexOf(currentChannel.getChannelClazz());
                List<LinkinTVChannel> previousClazzChannels;
                if (indexOfClazz > 0) {
                    previousClazzChannels = channelGroups.get(clazzes.get(indexOfClazz - 1));
                } else {
                    previousClazzChannels = channelGroups.get(clazzes.get(clazzes.size() - 1));
                }
                if (previousClazzChannels != null && !previousClazzChannels.isEmpty()) {
                    playChannel(previousClazzChannels.get(previousClazzChannels.size() - 1));
                }
            }
        }
    }

    /**
     * Mirror of selectPreviousChannel: steps forward within the class, and from its last channel
     * goes to the first channel of the next class, wrapping from the last class to the first. With
     * A [a1, a2] and B [b1], a2 leads to b1 and b1 leads to a1.
     */
    private void selectNextChannel() {
        if (channelGroups != null && currentChannel != null) {
            LinkinTVChannelClazz clazz = currentChannel.getChannelClazz();
            List<LinkinTVChannel> sameClazzChannels = channelGroups.get(clazz);
            // An empty or missing class leaves the channel unchanged.
            if (sameClazzChannels == null || sameClazzChannels.isEmpty()) {
                return;
            }
            int indexOfChannel = sameClazzChannels.indexOf(currentChannel);
            if (indexOfChannel < sameClazzChannels.size() - 1) {
                playChannel(sameClazzChannels.get(indexOfChannel + 1));
            } else {
                List<LinkinTVChannelClazz> clazzes = new ArrayList<>(channelGroups.keySet());
                int indexOfClazz = clazzes.indexOf(currentChannel.getChannelClazz());
                List<LinkinTVChannel> nextClazzChannels;
                if (indexOfClazz < clazzes.size() - 1) {
                    nextClazzChannels = channelGroups.get(clazzes.get(indexOfClazz + 1));
                } else {
                    nextClazzChannels = channelGroups.get(clazzes.get(0));
                }
                if (nextClazzChannels != null && !nextClazzChannels.isEmpty()) {
                    playChannel(nextClazzChannels.get(0));
                }
            }
        }
    }

    /**
     * The layout highlight and info banner update for any channel, but only a video channel
     * becomes currentChannel here, because a live one ends this screen through switchToLive.
     */
    private void playChannel(LinkinTVChannel channel) {
        mChannelLayout.setPlayingChannel(channel);
        showChannelInfo(channel.getChannelNumber(), channel.getChannelName());
        if (channel.isWaVideoChannel()) {
            L.i("#LinkinTVPlayerActivity", "切换频道后仍是哇视频频道, 重新请求视频数据, " + channel);
            currentChannel = channel;
            requestPlaybill(channel.getPlaybillId());
        } else {
            switchToLive(channel);
        }
    }

    /**
     * 请求频道对应的节目单列表
     */
    private void requestPlaybill(String playbillId) {
        // execute returns the request id that the callback later receives; storing it here
        // supersedes any request still in flight, e.g. from rapid channel switching.
        pendingRequestId = new LinkinTVPlaybillReq(playbillId)
                .execute(new IHttpObserver() {
                    @Override
                    public void onHttpSuccess(String requestId, Object response) {
                        if (requestId.equals(pendingRequestId)) {
                            List<LinkinTVPlaybillResp.LinkinTVVideoBean> videoBeanList =
                                    ((LinkinTVPlaybillResp) response).getData();
                            // A null or empty playbill leaves the current play list and playback
                            // untouched.
                            if (videoBeanList != null && !videoBeanList.isEmpty()) {
                                List<AiqiyiVideoBean> videoList = new ArrayList<>(videoBeanList.size());
                                for (LinkinTVPlaybillResp.LinkinTVVideoBean videoBean : videoBeanList) {
                                    videoList.add(new AiqiyiVideoBean(
                                            videoBean.getProgramId(),
                                            videoBean.getProgramName(),
                                            videoBean.getTypeName(),
                                            videoBean.getVideoId(),
                                            videoBean.getVideoName(),
                                            videoBean.getContentTypeName(),
                                            1
                                    ));
                                }
                                // Replaces the play list and starts playback, from a saved record
                                // if one matches.
                                setPlayList(videoList);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String requestId, int responseCode, HttpError error) {

                    }
                }, LinkinTVPlaybillResp.class);
    }

    /**
     * 设置播放列表
     */
    private void setPlayList(List<AiqiyiVideoBean> playList) {
        if (playList != null && !playList.isEmpty()) {
            Log.i("#LinkinTVPlayerActivity", "播放列表\n" + playList);
            this.playList = playList;

            // 解析上次播放记录
            AiqiyiVideoBean playingVideo = restorePlaybackRecord();
            if (playingVideo == null) {
                Log.w("#LinkinTVPlayerActivity", "获取播放记录失败, 从第一部开始播放");
                // With no usable record, playback starts from the first video of the list.
                playingVideo = this.playList.get(0);
            }

            playVideo(playingVideo);
        } else {
            Log.w("#LinkinTVPlayerActivity", "获取播放列表失败");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before onKeyDown for every key, so any key press while the channel layout is open
        // restarts its 10-second hide timer and keeps it open during navigation.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isViewVisible(mChannelLayout)) {
                handler.removeMessages(MSG_HIDE_CHANNEL_LAYOUT);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CHANNEL_LAYOUT, 10000);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyPressed = true;
        handleKeyInteraction();

        boolean consumed = false;
        // A digit key with the layout closed opens it at the channel with that number and starts
        // the 10-second hide timer; with the layout already open, the digit goes to the default
        // handling.
        if (SystemInfo.isDigitKey(keyCode)) {
            if (!isViewVisible(mChannelLayout)) {
                mChannelLayout.showChannelByNumber(SystemInfo.getKeyDigit(keyCode));
                handler.removeMessages(MSG_HIDE_CHANNEL_LAYOUT);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CHANNEL_LAYOUT, 10000);
                consumed = true;
            }
        }
        return consumed ? true : super.onKeyDown(keyCode, event);
    }

    private static boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back and escape skip the keyPressed check and go straight to the default handling, which
        // leads to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            return super.onKeyUp(keyCode, event);
        }
        if (!keyPressed) {
            return false;
        }
        keyPressed = false;
        boolean consumed = false;
        // Only the first visible overlay in this order decides what the key does; with none
        // visible, the keys act on the playing channel. Keys a branch does not handle fall through
        // to the default handling.
        if (isViewVisible(mChannelLayout)) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                // MENU while the layout is open shows it again, which restarts its hide timer.
                showChannelLayout();
                consumed = true;
            }
        } else if (isViewVisible(mChannelInfoView)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    onChannelUp();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    onChannelDown();
                    consumed = true;
                    break;
            }
        } else if (isViewVisible(mNoTimeShiftView)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                    showChannelLayout();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    hideView(mNoTimeShiftView);
                    onChannelDown();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    hideView(mNoTimeShiftView);
                    onChannelUp();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    showNoRecommend();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_MENU:
                    showHDMenu();
                    consumed = true;
                    break;
            }
        } else if (isViewVisible(mNoRecommendView)) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                hideView(mNoRecommendView);
                consumed = true;
            }
        } else if (isViewVisible(mHDMenu)) {
            // 清晰度菜单显示时不在此处理按键
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                    showChannelLayout();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    onChannelDown();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    onChannelUp();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    showNoTimeShift();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    showNoRecommend();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_MENU:
                    showHDMenu();
                    consumed = true;
                    break;
            }
        }
        return consumed ? true : super.onKeyUp(keyCode, event);
    }

    /**
     * Shows the channel number and name banner for 5 seconds, hiding the other four overlays
     * first.
     */
    private void showChannelInfo(int channelNumber, String channelName) {
        mChannelInfoView.setChannelInfo(channelNumber, channelName);
        mNoTimeShiftView.setVisibility(View.GONE);
        mNoRecommendView.setVisibility(View.GONE);
        mHDMenu.setVisibility(View.GONE);
        mChannelLayout.setVisibility(View.GONE);

        // 首先显示频道信息图层
        mChannelInfoView.setVisibility(View.VISIBLE);
        // Removing the pending message first restarts the timer, so repeated switching keeps the
        // banner up for 5 seconds after the last switch.
        handler.removeMessages(MSG_HIDE_CHANNEL_INFO);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CHANNEL_INFO, 5000);
    }

    private void showChannelLayout() {
        mNoTimeShiftView.setVisibility(View.GONE);
        mNoRecommendView.setVisibility(View.GONE);
        mHDMenu.setVisibility(View.GONE);
        mChannelInfoView.setVisibility(View.GONE);
        mChannelLayout.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_HIDE_CHANNEL_LAYOUT);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CHANNEL_LAYOUT, 10000);
    }

    private void showNoTimeShift() {
        mNoRecommendView.setVisibility(View.GONE);
        mHDMenu.setVisibility(View.GONE);
        mChannelInfoView.setVisibility(View.GONE);
        mChannelLayout.setVisibility(View.GONE);
        mNoTimeShiftView.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_HIDE_NO_TIME_SHIFT);
        handler.sendEmptyMessageDelayed(MSG_HIDE_NO_TIME_SHIFT, 5000);
    }

    private void showNoRecommend() {
        mHDMenu.setVisibility(View.GONE);
        mChannelInfoView.setVisibility(View.GONE);
        mChannelLayout.setVisibility(View.GONE);
        mNoTimeShiftView.setVisibility(View.GONE);
        mNoRecommendView.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_HIDE_NO_RECOMMEND);
        handler.sendEmptyMessageDelayed(MSG_HIDE_NO_RECOMMEND, 10000);
    }

    private void showHDMenu() {
        mChannelInfoView.setVisibility(View.GONE);
        mChannelLayout.setVisibility(View.GONE);
        mNoTimeShiftView.setVisibility(View.GONE);
        mNoRecommendView.setVisibility(View.GONE);
        // The HD menu gets no hide timer; it stays until back or another overlay hides it.
        mHDMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Message codes for the delayed hide of each overlay, handled in onMessage.
     */
    private static final int MSG_HIDE_CHANNEL_LAYOUT = 100;
    private static final int MSG_HIDE_NO_RECOMMEND = 102;
    private static final int MSG_HIDE_NO_TIME_SHIFT = 103;
    private static final int MSG_HIDE_CHANNEL_INFO = 104;

    @Override
    protected void onMessage(Message msg) {
        // A hide message for an overlay already hidden by another show method just sets GONE
        // again.
        switch (msg.what) {
            case MSG_HIDE_CHANNEL_LAYOUT:
                mChannelLayout.setVisibility(View.GONE);
                break;
            case MSG_HIDE_NO_RECOMMEND:
                mNoRecommendView.setVisibility(View.GONE);
                break;
            case MSG_HIDE_NO_TIME_SHIFT:
                mNoTimeShiftView.setVisibility(View.GONE);
                break;
            case MSG_HIDE_CHANNEL_INFO:
                mChannelInfoView.setVisibility(View.GONE);
                break;
        }
    }

    private void switchToLive(LinkinTVChannel channel) {
        Log.i("#LinkinTVPlayerActivity", "切换到直播频道: " + channel);
        // Hands a live channel to another screen through an implicit intent carrying only the
        // channel id, then closes this one without a transition animation.
        Intent intent = new Intent("com.lordara.tv.TV_SELECT");
        intent.putExtra("id", channel.getChannelId());
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void exitToWindow() {
        Intent intent = new Intent("com.lordara.tv.EXIT_WINDOW");
        // After a switch to another video channel, the exit intent describes that channel;
        // otherwise it passes back the launch extras unchanged.
        if (currentChannel != null && currentChannel.isWaVideoChannel()) {
            intent.putExtra("playbillId", currentChannel.getPlaybillId());
            intent.putExtra("channelId", currentChannel.getChannelId());
            intent.putExtra("channelNumber", currentChannel.getChannelNumber());
            intent.putExtra("channelName", currentChannel.getChannelName());
            intent.putExtra("clazzId", currentChannel.getChannelClazz().getChannelClazzId());
        } else {
            intent.putExtra("playbillId", playbillId);
            intent.putExtra("channelId", channelId);
            intent.putExtra("channelNumber", channelNumber);
            intent.putExtra("channelName", channelName);
            intent.putExtra("clazzId", clazzId);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private String getCurrentChannelId() {
        // Key of the per-channel playback record in the linkin_tv_pref preferences; it follows
        // switched video channels and otherwise uses the launch channel id.
        return (currentChannel != null && currentChannel.isWaVideoChannel())
                ? currentChannel.getChannelId()
                : channelId;
    }

    @Override
    public void finish() {
        // Disabling the animation here covers every exit path, including the finish calls from
        // switchToLive and exitToWindow.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes the first visible overlay in this order, one per press; only when none is
        // visible does it leave the screen.
        if (isViewVisible(mChannelLayout)) {
            hideView(mChannelLayout);
        } else if (isViewVisible(mChannelInfoView)) {
            hideView(mChannelInfoView);
        } else if (isViewVisible(mHDMenu)) {
            hideView(mHDMenu);
        } else if (isViewVisible(mNoTimeShiftView)) {
            hideView(mNoTimeShiftView);
        } else if (isViewVisible(mNoRecommendView)) {
            hideView(mNoRecommendView);
        } else {
            Log.w("#LinkinTVPlayerActivity", "返回键退出, 当前频道: " + currentChannel);
            exitToWindow();
        }
    }

    /**
     * 恢复播放进度记录
     *
     * @return 存在播放记录则返回对应的视频对象, 否则返回null
     */
    private AiqiyiVideoBean restorePlaybackRecord() {
        if (playList == null || playList.isEmpty()) {
            return null;
        }
        String currentChannelId = getCurrentChannelId();
        String record = getSharedPreferences("linkin_tv_pref", MODE_PRIVATE)
                .getString(currentChannelId, null);
        // Records are written per channel id by onProgressUpdated, so a channel never played here
        // has none.
        if (record == null) {
            return null;
        }
        Log.d("#LinkinTVPlayerActivity", currentChannelId + "频道的播放记录: " + record);
        // 记录格式: 节目Id#视频Id#播放位置
        String[] items = record.split("#", 3);
        long programId = -1;
        long videoId = -1;
        // Each part is parsed on its own; a missing part throws ArrayIndexOutOfBoundsException and
        // an unparsable one NumberFormatException, both caught, so that value stays -1.
        try {
            programId = Long.parseLong(items[0]);
        } catch (Exception e) {
            // ignore
        }
        try {
            videoId = Long.parseLong(items[1]);
        } catch (Exception e) {
            // ignore
        }
        // Both ids must be positive, so a broken or partial record falls back to the first video.
        if (programId <= 0 || videoId <= 0) {
            return null;
        }
        // A missing or bad position stays -1, as with "12#345"; the recorded video is still
        // chosen, but onPrepared skips the seek.
        int position = -1;
        try {
            position = Integer.parseInt(items[2]);
        } catch (Exception e) {
            // ignore
        }
        // Only a record whose ids match an entry of the current play list is used, and the record
        // fields are set only then, so a record from an older playbill changes nothing.
        for (AiqiyiVideoBean videoBean : playList) {
            if (videoBean.matchesIds(programId, videoId)) {
                recordProgramId = programId;
                recordVideoId = videoId;
                recordPosition = position;
                Log.i("#LinkinTVPlayerActivity", "播放记录" + videoBean + ", position=" + position);
                return videoBean;
            }
        }
        return null;
    }


    private void initPlayer() {
        // currentItem and player used below are inherited from AiqiyiPlayer.
        videoPlayer = new AiqiyiPlayer(this, mVideoContainer) {
            @Override
            public void onPrepared() {
                // The restored record resumes its video at the recorded position, once.
                if (recordPosition > 0 && currentItem.matchesIds(recordProgramId, recordVideoId)) {
                    player.seekTo((int) recordPosition);
                    // Clearing the position makes the seek happen only once, so any later
                    // preparation of the same video starts from the beginning.
                    recordPosition = -1;
                }
            }

            @Override
            public void onProgressUpdated(int position, int duration) {
                // Every progress callback overwrites this channel's record in the same
                // programId#videoId#position form that restorePlaybackRecord parses; apply writes
                // to disk asynchronously.
                getSharedPreferences("linkin_tv_pref", MODE_PRIVATE).edit().putString(getCurrentChannelId(),
                        currentItem.getProgramId() + "#" + currentItem.getVideoId() + "#" + position).apply();
            }

            @Override
            public void onComplete() {
                // The channel goes on with the next video of its play list, after the last the first.
                playVideo(playList.get((playList.indexOf(currentItem) + 1) % playList.size()));
            }
        };
    }

    private void playVideo(AiqiyiVideoBean playingVideo) {
        videoPlayer.play(playingVideo);
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        videoPlayer.release();
        super.onDestroy();
    }

    private void loadChannels() {
        // Called only with a non-empty channelId, which the equals call below relies on.
        channelGroups = LinkinTVChannelClazz.readGroups(channelPath);
        if (channelGroups == null || channelGroups.isEmpty()) {
            return;
        }
        mChannelLayout.setData(channelGroups);
        // There is no break, so if several channels share the id, the last one found becomes
        // current.
        for (List<LinkinTVChannel> channels : channelGroups.values()) {
            for (LinkinTVChannel channel : channels) {
                if (channelId.equals(channel.getChannelId())) {
                    currentChannel = channel;
                }
            }
        }
        if (currentChannel != null) {
            // Highlights the launch channel in the layout.
            mChannelLayout.setPlayingChannel(currentChannel);
        }
    }

    private void handleKeyInteraction() {
    }


}
