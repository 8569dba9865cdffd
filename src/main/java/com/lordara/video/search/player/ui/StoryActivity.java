/*
 * Base activity for the download-and-install wait screen: it builds the presenter, lets a subclass
 * read its intent and start work, and shows progress, rotating tips, retry controls and the
 * installer. After 10 s it finishes itself unless the download failed, moving progress to the
 * app-wide floating window so the download can continue out of sight. The flags installing,
 * downloadFailed and apkOpened, set by presenter callbacks, decide whether that window is shown
 * and what it says. Package installs arrive on the EventBus and are passed to the subclass's
 * onPackageInstalled.
 */
package com.lordara.video.search.player.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.data.bean.AppBean;
import com.lordara.video.search.data.event.PackageInstalledEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.IntentUtils2;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.AnimatorEndListener;
import com.lordara.video.search.view.OverlayWindow;
import com.lordara.video.search.view.WarunProgress;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载安装等待页（进度条处理，安装，出错处理）
 */

public abstract class StoryActivity extends BaseActivity
        implements InstallContract.InstallViewApi {
    @BindView(R.id.play_msg)
    TextView tipView;
    @BindView(R.id.skip_progress)
    WarunProgress waProgressView;
    @BindView(R.id.tv_story)
    TextView tvStory;
    @BindView(R.id.btn_retry)
    Button btnRetry;

    protected InstallContract.InstallPresenterApi presenter;
    protected String defaultTip = "首次使用，将安装新的播放软件";
    protected String versionName = "";
    protected String appName = "";
    protected String appIcon = "";
    protected boolean playbackStarted = false;

    /**
     * Set once a silent install starts, so a floating window shown later says installing instead
     * of showing only progress.
     */
    private boolean installing = false;
    /**
     * While true, the scheduled finish does nothing and back does not show the floating window;
     * cleared when a retry starts.
     */
    private boolean downloadFailed = false;
    /**
     * Set while the system installer is open, so the scheduled finish does not pop up the floating
     * window over it.
     */
    private boolean apkOpened = false;
    private long startTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.skip_dialog_fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        EventBus.getDefault().register(this);
        // The presenter sets the presenter field through onResult from its constructor; this must
        // come before loadIntent, which may start a download.
        new InstallPresenter(this);
        startTime = System.currentTimeMillis();

        loadIntent();

        setupContent();

        tipView.setText(defaultTip);
        rotateStoryTips();
        // Starts the 10 s close timer only after the subclass has loaded its intent and content.
        scheduleFinish();
    }

    protected void scheduleFinish() {
        // 10000 ms after start the screen closes unless a download error is showing, so the user
        // can still press retry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (downloadFailed) {
                    return;
                }
                // The floating window appears only if neither playback nor the installer has taken
                // over.
                showWindowProgress(!playbackStarted && !apkOpened);
                finish();
            }
        }, 10000);
    }

    /**
     * With false this does nothing; it never hides the window.
     */
    private void showWindowProgress(boolean show) {
        if (show) {
            MainApplication.getWindowProgressView().show();
            MainApplication.getWindowProgressView().loadIcon(appIcon);
            if (installing) {
                MainApplication.getWindowProgressView().showProgressText("正在安装");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the custom exit animation only when this screen is closing and playback did not
        // start.
        if (isFinishing() && !playbackStarted) {
            overridePendingTransition(0, R.anim.skip_dialog_exit);
        }
    }

    @Override
    public void onBackPressed() {
        // Elapsed whole seconds, truncated: 12,900 ms reports 12.
        int second = (int) ((System.currentTimeMillis() - startTime) / 1000);
        DplusEvents.reportAppInstallBack(second, appName);
        showWindowProgress(!downloadFailed);

        super.onBackPressed();
    }

    /**
     * Fades the story text out over 600 ms, swaps in the next tip, fades it back in over 600 ms,
     * and repeats every 15 s; the loop stops once an empty tip comes back.
     */
    private void rotateStoryTips() {
        final String tip = UserSession.rotateRelaxTime();
        if (!TextUtils.isEmpty(tip)) {
            ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(tvStory, "alpha", 1f, 0f)
                    .setDuration(600);
            dismissAnimator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tvStory.setText(tip);
                    ObjectAnimator.ofFloat(tvStory, "alpha", 0f, 1f).setDuration(600)
                            .start();
                }
            });
            dismissAnimator.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotateStoryTips();
                }
            }, 15 * 1000);
        }
    }

    @Override
    public void onResult(InstallContract.InstallPresenterApi presenter) {
        this.presenter = presenter;
    }

    /**
     * Skips a destroyed activity; any progress update also hides the retry button from an earlier
     * error.
     */
    @Override
    public void updateProgress(int progress) {
        if (isDestroyed()) return;
        waProgressView.setProgress(progress);
        btnRetry.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadError(final AppBean app, boolean downloadCanceled) {
        // Set first so the pending 10 s finish leaves the error on screen.
        downloadFailed = true;
        if (downloadCanceled) {
            MainApplication.getWindowProgressView().dismiss();
        }
        // Once the activity is gone, retry is offered only in the floating window, only for a
        // non-cancel error and only while that window is visible.
        if (isFinishing() || isDestroyed()) {
            if (!downloadCanceled) {
                if (MainApplication.getWindowProgressView().isShowing()) {
                    showRetryDialog(app);
                }
            }
        } else {
            tipView.setText("下载失败");
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.requestFocus();
            // Retry clears the failure flag and restores the default tip before downloading the
            // same app again.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFailed = false;
                    tipView.setText(defaultTip);
                    presenter.download(app);
                }
            });
        }
    }

    /**
     * Only onRetry acts; confirm and cancel are left empty.
     */
    private void showRetryDialog(final AppBean app) {
        String tip = app.name + "应用下载失败，是否重试？";
        MainApplication.getWindowProgressView().showRetry(tip);
        MainApplication.getWindowProgressView().setCallback(new OverlayWindow.OverlayCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }

            // Restarts the download and shows the floating window with the app icon again.
            @Override
            public void onRetry() {
                downloadFailed = false;
                presenter.download(app);
                showWindowProgress(true);
            }
        });
    }

    @Override
    public void showInstalling() {
        if (isDestroyed()) return;
        installing = true;
        tipView.setText("正在安装...");
    }

    @Override
    public void onDownloaded(File file) {
        launchInstaller(file);
    }

    /**
     * Used both for the non-silent path and as fallback after a failed silent install; does
     * nothing if the file is missing.
     */
    @Override
    public void launchInstaller(File file) {
        if (file.exists()) {
            // Set before starting the installer so the 10 s timer will not show the floating
            // window over it.
            apkOpened = true;
            try {
                Intent intent = IntentUtils2.buildInstallIntent(getApplicationContext(), file.getAbsolutePath());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                // Request code 3333 is checked in onActivityResult to detect an install that did
                // not return RESULT_OK.
                startActivityForResult(intent, 3333);
            } catch (Exception e) {
                // Clears the flag again when the installer could not be started, then tells the
                // user.
                apkOpened = false;
                AppLog.debug("InstallActivity", "launchInstaller failed: " + e);
                ToastUtils.showLongToastNow("[" + appName + "]安装失败，请稍后重试");
            }
        }
        // The floating window is dismissed whether or not the installer opened.
        MainApplication.getWindowProgressView().dismiss();
    }

    //**********************监听插件安装成功********************//
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPackageInstallEvent(final PackageInstalledEvent event) {
        // POSTING mode runs this on the thread that posted the event, including from the
        // presenter's failure callback.
        onPackageInstalled(event.mPackageName);
    }

    protected abstract void onPackageInstalled(String packageName);

    //**********************监听插件安装成功********************//

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug("InstallActivity", "requestCode = " + requestCode + ",  resultCode = " + resultCode);
        // Any result other than RESULT_OK from the installer counts as a failure to report; the
        // activity finishes in every case.
        if (requestCode == 3333 && resultCode != RESULT_OK) {
            DplusEvents.reportAppInstallFail(true, versionName, appName);
            ToastUtils.showLongToastNow("[" + appName + "]安装失败，请稍后重试");
            MainApplication.getWindowProgressView().dismiss();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no install event reaches a destroyed activity; the
        // presenter exists because initData always creates it.
        EventBus.getDefault().unregister(this);
        presenter.onStop();
        super.onDestroy();
    }

    protected abstract void loadIntent();

    protected abstract void setupContent();
}
