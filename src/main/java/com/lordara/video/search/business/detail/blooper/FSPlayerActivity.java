/*
 * A fullscreen player for one video, fed either by a list passed in the Intent or by a single
 * network lookup. startWithBloopers and startWithHighlights put the list under DATA along with the
 * chosen program and episode ids, while createIntent carries the ids plus a type id. initData
 * builds the SohuPlayerProxy first and then takes one of two branches. The DATA branch fills
 * videoList and the menu and plays the matching entry; the request branch fetches a VideoInfoResp,
 * wraps it as a one-item videoList and plays it. Key events and the resume, pause and destroy
 * steps are forwarded to the proxy.
 */
package com.lordara.video.search.business.detail.blooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.detail.SohuPlayerProxy;
import com.lordara.video.search.business.detail.view.AdTipView;
import com.lordara.video.search.business.detail.view.DetailCardListView;
import com.lordara.video.search.business.detail.view.FullscreenMenuView;
import com.lordara.video.search.business.detail.view.VideoLoadingView;
import com.lordara.video.search.data.VideoBlooperResp;
import com.lordara.video.search.data.VideoHighlightResp;
import com.lordara.video.search.data.VideoInfoReq;
import com.lordara.video.search.data.VideoInfoResp;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

public class FSPlayerActivity extends BaseActivity {
    /**
     * Passes the clip list so the player needs no request; the ids choose which entry plays first.
     */
    public static void startWithBloopers(Activity activity, long programId, long episodeId, ArrayList<VideoBlooperResp.VideoBlooperBean> data) {
        Intent intent = new Intent(activity, FSPlayerActivity.class);
        intent.putExtra("PID", programId);
        intent.putExtra("EID", episodeId);
        intent.putParcelableArrayListExtra("DATA", data);
        activity.startActivity(intent);
    }

    public static void startWithHighlights(Activity activity, long programId, long episodeId, ArrayList<VideoHighlightResp.VideoHighlightBean> data) {
        Intent intent = new Intent(activity, FSPlayerActivity.class);
        intent.putExtra("PID", programId);
        intent.putExtra("EID", episodeId);
        intent.putParcelableArrayListExtra("DATA", data);
        activity.startActivity(intent);
    }

    @BindView(R.id.player_video_container)
    ViewGroup mVideoContainer;
    @BindView(R.id.player_fs_menu_view)
    FullscreenMenuView mFullscreenMenuView;
    @BindView(R.id.loading_view)
    VideoLoadingView mVideoLoadingView;
    @BindView(R.id.player_fs_ad_tip_view)
    AdTipView mAdTipView;

    /**
     * The entries the player can pick from. They are set in initData on the DATA path or in
     * loadVideoInfo after a successful request, and read by findEpisode.
     */
    private List<DetailCardListView.DetailItem> videoList;

    private SohuPlayerProxy player;
    private boolean isLoading = false;

    public static Intent createIntent(Context context, long programId, long episodeId, int typeId) {
        Intent intent = new Intent(context, FSPlayerActivity.class);
        intent.putExtra("PID", programId);
        intent.putExtra("EID", episodeId);
        intent.putExtra("TYPE_ID", typeId);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mAdTipView.setDimension(true);
        mAdTipView.setGlide(Glide.with(this));

        // 初始化播放器
        initPlayer();

        // 加载中
        mVideoLoadingView.showText("加载中");
        // 隐藏全屏菜单
        mFullscreenMenuView.setVisibility(View.GONE);

        Intent intent = getIntent();
        long programId = intent.getLongExtra("PID", -1L);
        long episodeId = intent.getLongExtra("EID", -1L);
        // The presence of DATA, not its content, picks the branch, so an Intent from createIntent
        // goes to the request branch.
        if (intent.hasExtra("DATA")) {
            // 从外边传进来的数据, 不通过网络请求获取
            List data = intent.getParcelableArrayListExtra("DATA");
            // An absent or empty list ends the activity. The return is required because finish()
            // does not stop the method, and findEpisode would throw on an empty videoList.
            if (data == null || data.isEmpty()) {
                L.w("#FSPlayerActivity", "外部数据为空, 直接退出");
                finish();
                return;
            }

            // 粗暴的初始化片源列表
            videoList = new ArrayList<>();
            // The raw list is added unchecked, and findEpisode later reads each entry as a
            // DetailItem, so the beans passed in must be DetailItems.
            videoList.addAll(data);

            // 初始化右侧菜单并设置片源列表
            mFullscreenMenuView.addDefaultMenuItems();
            mFullscreenMenuView.setVideoListMenu(videoList);

            // 播放指定的片源, 找不到时播放第一个
            playVideo(AiqiyiVideoBean.fromDetailView(findEpisode(programId, episodeId)));
        } else {
            // 没有外部片源列表, 从网络请求
            int typeId = intent.getIntExtra("TYPE_ID", -1);
            // All three ids must be present, since -1 is the value given for an absent extra.
            if (programId == -1L || episodeId == -1L || typeId == -1) {
                L.w("#FSPlayerActivity", "外部无数据, 同时无影片信息(" + programId + ", " + episodeId + ", " + typeId + "), 直接退出");
                finish();
                return;
            }

            // 初始化右侧菜单
            mFullscreenMenuView.addDefaultMenuItems();

            // 请求指定的播放体详细信息
            loadVideoInfo(programId, episodeId, typeId);
        }
    }

    private void initPlayer() {
        // The proxy receives the container, loading view and menu; every other collaborator slot
        // is null.
        player = new SohuPlayerProxy(this, mVideoContainer, null, mVideoLoadingView,
                null, mFullscreenMenuView, null, null, null, null, null, null, null);
    }

    private void playVideo(AiqiyiVideoBean videoBean) {
        player.playItem(videoBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fs_player;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The proxy sees each key first, and the activity handles it only when the proxy returns
        // false.
        return player.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        player.onDestroy();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check keeps destroy from failing if the player was never built.
        if (player != null) {
            player.clearItem();
        }

        super.onDestroy();
    }

    /**
     * 查找匹配的片源, 找不到时返回第一个
     */
    private DetailCardListView.DetailItem findEpisode(long programId, long episodeId) {
        // An empty list is already rejected in initData before this is called, so reaching this
        // exception means videoList was not filled first.
        if (videoList == null || videoList.isEmpty()) {
            throw new IllegalStateException();
        }

        // Example: with entries (pid 5, eid 1) and (5, 2), asking for (5, 2) returns the second
        // entry, while asking for (5, 9) or the -1 defaults falls through to the first.
        for (DetailCardListView.DetailItem item : videoList) {
            if (item.getProgramId() == programId && item.getEpisodeId() == episodeId) {
                return item;
            }
        }

        return videoList.get(0);
    }

    private void loadVideoInfo(long programId, long episodeId, int typeId) {
        // The anonymous observer serves only this request; videoList and playback are set only on
        // success.
        new VideoInfoReq(programId, episodeId, typeId).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String tag, Object data) {
                // A null response shows the load error and leaves videoList as it was.
                if (data == null) {
                    mVideoLoadingView.showLoadError();
                    return;
                }

                VideoInfoResp resp = (VideoInfoResp) data;
                // The response itself serves as the DetailItem, giving a one-entry list; this
                // branch never calls setVideoListMenu.
                videoList = new ArrayList<>();
                videoList.add(resp);

                AiqiyiVideoBean videoBean = AiqiyiVideoBean.fromInfo(resp);
                playVideo(videoBean);
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                mVideoLoadingView.showLoadError();
            }
        }, VideoInfoResp.class);
    }
}
