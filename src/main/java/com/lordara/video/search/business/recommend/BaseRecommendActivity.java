/*
 * Plays recommended videos in a window and shows a recommendation list, play tips and an exit
 * dialog around them. A subclass creates the presenter in initData, and its results come back
 * through the View2 callbacks. While the activity is started, main-thread EventBus events drive
 * focus, playback, list visibility and opening details. The player from setupListeners and the
 * playing and infoVisible flags decide when the play tip appears. Once the presenter supplies a
 * background URL, a back press opens an exit dialog that can lead to payment instead of leaving at
 * once.
 */
package com.lordara.video.search.business.recommend;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiPlayer;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.base.BaseSlotReportActivity;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.detail.view.VideoLoadingView;
import com.lordara.video.search.business.recommend.dialog.NoContentDialog;
import com.lordara.video.search.business.recommend.dialog.RecommendExitDialog;
import com.lordara.video.search.business.recommend.view.RecommendAdTipView;
import com.lordara.video.search.business.recommend.view.RecommendInfoView;
import com.lordara.video.search.business.recommend.view.RecommendPlayTipView;
import com.lordara.video.search.business.recommend.view.RecommendTipView;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.RcmdContentResp;
import com.lordara.video.search.data.event.RecommendClickEvent;
import com.lordara.video.search.data.event.RecommendPlayCompleteEvent;
import com.lordara.video.search.data.event.RecommendPlayEvent;
import com.lordara.video.search.data.event.RecommendRViewChangeEvent;
import com.lordara.video.search.data.event.RecommendVideoListVisibleChangeEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.StatsReporter;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseRecommendActivity extends BaseSlotReportActivity implements RecommendContract.View2 {

    @BindView(R.id.recommend_video_container)
    FrameLayout mVideoContainer;//播放窗口容器

    @BindView(R.id.recommend_loading_view)
    VideoLoadingView mLoadingView;
    @BindView(R.id.recommend_ad_tip_view)
    RecommendAdTipView mAdTipView;
    @BindView(R.id.recommend_tip)
    RecommendTipView mRecommendTipView;
    @BindView(R.id.recommend_info)
    RecommendInfoView mRecommendInfoView;
    @BindView(R.id.recommend_play_tip)
    RecommendPlayTipView mRecommendPlayTipView;

    /**
     * Read from the intent in initData, handed to the tip view with the first list, and added to
     * each slot report.
     */
    private String title;
    private boolean infoVisible = false;//推荐列表的可见性
    private boolean playing = false;//推荐视频状态是否播放中
    /**
     * Set by loadBackground before the image loads; once it is non-empty, a back press opens the
     * exit dialog instead of leaving.
     */
    private String imageUrl;
    /**
     * The loaded background image. It is null before loading finishes or after a failure, and then
     * the exit dialog falls back to imageUrl.
     */
    private Drawable backgroundDrawable;
    /**
     * Subclasses assign this in initData; onStart and onStop call it without a null check.
     */
    protected RecommendContract.Presenter presenter;
    /**
     * Created in setupListeners and may still be null when onDestroy runs, so release is guarded
     * there.
     */
    private AiqiyiPlayer player;//播放窗口的播放器


    /**
     * Hides the ad tip, then plays videoBean in the window.
     */
    public void onAdFinished(AiqiyiVideoBean videoBean) {
        mAdTipView.setVisibility(View.GONE);
        player.play(videoBean);
        // Hides the loading view and sets playing, so the play tip may now show.
        onPlayStarted();
    }

    public void focusItem(int position) {
        mRecommendInfoView.bindRecommend(position);
    }

    @Override
    public void showRecommendList(List<RcmdContentResp.RecommendBean> list) {
        mRecommendInfoView.setData(list);
        mRecommendTipView.setItems(list, title);
    }

    @Override
    public void appendRecommendList(List<RcmdContentResp.RecommendBean> list) {
        mRecommendInfoView.appendData(list);
        mRecommendTipView.appendItems(list);
    }

    @Override
    public void showNoData() {
        // A late network reply can arrive after the activity has started closing, and a dialog
        // must not be shown then.
        if (isDestroyed() || isFinishing()) return;
        mLoadingView.setVisibility(View.GONE);
        NoContentDialog dialog = new NoContentDialog(this);
        // Any dismissal of the dialog, including back, leaves the screen through exitActivity, so
        // subclass exit behaviour applies.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitActivity();
            }
        });
        dialog.show();
    }

    //播放器窗口位置变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecommendRViewChangeEvent event) {
        // After the window moves, this hands a slot check keyed "Recommend" to the base class.
        scheduleSlotCheckAndClear("Recommend");
    }

    //列表可见性变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecommendVideoListVisibleChangeEvent event) {
        mRecommendInfoView.setVisibility(event.getVisible());
        // infoVisible is true whenever the event's value is anything but VISIBLE, for example GONE
        // or INVISIBLE, and only then is the play tip offered.
        infoVisible = event.getVisible() != View.VISIBLE ? true : false;
        if (infoVisible) {
            showPlayTip();
        } else {
            mRecommendPlayTipView.stopCountdown();//停止倒计时
            mRecommendPlayTipView.setVisibility(View.GONE);
        }
    }

    //播放结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecommendPlayCompleteEvent event) {
        // The tip view chooses which item follows.
        playNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecommendClickEvent event) {
        RcmdContentResp.RecommendBean item = event.getBean();
        openDetail(item.getProgramId(), item.getTypeId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecommendPlayEvent event) {
        AiqiyiVideoBean videoBean = event.getVideoBean();
        // Focuses the info view on the event's position first, then plays the video by the same
        // path used after an ad.
        focusItem(event.getPosition());
        onAdFinished(videoBean);
    }


    public void openDetail(long programId, int videoType) {
        DetailActivity.startDetail(this, programId, videoType);
    }

    public void playNext() {
        mRecommendTipView.playNext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("recommend_title");

        mAdTipView.pollPlayer();

        // Builds the player. It must exist before any RecommendPlayEvent arrives, because
        // onAdFinished calls it without a check.
        setupListeners();
        // The loading text stays until onPlayStarted or showNoData hides the view.
        mLoadingView.showText("加载中");
        mLoadingView.setIsBigText(true);

        attachSlotReporter(mRecommendTipView.getRecyclerView());
    }

    @Override
    protected void onSlotsVisible(List<Integer> positions) {
        VSimpleDataAdapter adapter = mRecommendTipView.getAdapter();
        for (Integer position : positions) {
            // Stops at the first position outside the adapter, so later positions are skipped. For
            // example, positions [2, 9, 3] with 5 items report only position 2.
            if (position < 0 || position >= adapter.getItemCount()) {
                break;
            }
            RcmdContentResp.RecommendBean bean = (RcmdContentResp.RecommendBean) adapter.getItem(position);
            StatsReporter.reportVideoSlot(getActivityName(), bean.getName(), bean.getProgramId(), bean.getEpId(), bean.getEpName(), title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Throws if a subclass has not set presenter. For both presenters this starts the
        // background request.
        presenter.onStart();
        // Events are received only between onStart and onStop, which matches the unregister below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels this presenter's pending requests so no reply reaches a stopped screen.
        presenter.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // RecommendActivity may finish in initData before the player is made.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no background URL there is nothing to show in the dialog, so the screen exits
        // directly.
        if (TextUtils.isEmpty(imageUrl)) {
            exitActivity();
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        List<String> items = mRecommendTipView.getPicUrl();
        RecommendExitDialog dialog = new RecommendExitDialog();
        dialog.setImageUrls(items);
        // Prefers the already loaded drawable and falls back to the URL when loading has not
        // succeeded.
        if (backgroundDrawable != null) {
            dialog.setTipDrawable(backgroundDrawable);
        } else {
            dialog.setTipUrl(imageUrl);
        }

        dialog.setListener(new RecommendExitDialog.ExitListener() {
            @Override
            public void onExit(boolean exit) {
                // True leaves the screen. False opens the pay screen, tagged with this activity's
                // name, and keeps this one open.
                if (exit) {
                    exitActivity();
                } else {
                    Intent intent = PayActivity.createIntent(BaseRecommendActivity.this, getActivityName());
                    startActivity(intent);
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "showExitRecommend");
    }

    /**
     * Protected so subclasses can add steps before finishing, as GuideRecommendActivity does.
     */
    protected void exitActivity() {
        finish();
    }

    private void setupListeners() {
        // The player plays in the window container; a video that ends plays the next one.
        player = new AiqiyiPlayer(this, mVideoContainer) {
            @Override
            public void onComplete() {
                mRecommendTipView.onPlayComplete();
            }
        };
    }


    //显示播放操作提示
    private void showPlayTip() {
        // Both flags must be true. Even then, the tip is restarted and made visible only when the
        // tip view already reports isShowing.
        if (infoVisible && playing) {
            if (mRecommendPlayTipView.isShowing()) {
                mRecommendPlayTipView.startCountdown();
                mRecommendPlayTipView.setVisibility(View.VISIBLE);
            }
        } else {
            AppLog.debug("#RecommendActivity", "不显示操作提示：" + infoVisible + "\t" + playing);
        }
    }

    @Override
    public void loadBackground(String imageUrl) {
        // Stored before loading starts, so the exit dialog is used even if the image later fails
        // to load.
        this.imageUrl = imageUrl;
        PlaceholderUtils.getRequestManager(this).load(this.imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                setBackgroundDrawable(resource, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Clearing the drawable makes showExitDialog use the URL instead.
                backgroundDrawable = null;
            }

            // Keeps the resource and ignores the transition.
            public void setBackgroundDrawable(Drawable resource, Transition<? super Drawable> transition) {
                backgroundDrawable = resource;
            }
        });
    }

    //推荐视频播放中: 加载提示隐藏, 列表收起时显示操作提示
    public void onPlayStarted() {
        mLoadingView.setVisibility(View.GONE);
        playing = true;
        showPlayTip();
    }
}
