/*
 * Renders one app tile in a dynamic-layout grid and carries that app from tap to launch, or to
 * download, MD5 check and install. onBindSlot copies the slot's extra and content bundles into
 * fields, lays out the title or status text and images, then refreshStatus restores any download
 * or install already under way. performClick either launches an installed app or starts a
 * download. The DownloadListener callbacks then move the progress ring, verify the file and hand
 * it to a silent or manual installer. The status field, AppSession's downloading marks and an
 * EventBus registration held between attach and detach tie these steps together.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.base.utils.PackageUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.AppInstallBean;
import com.lordara.video.search.data.event.PackageInstalledEvent;
import com.lordara.video.search.repository.AppSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.InstallUtils;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.CircleGradientProgressView;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.PriorityConverter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotRelativeLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the DownloadListener for every download it starts or rejoins, so each callback first
 * checks that the downloader's URL is the one this view is currently bound to.
 */
public class AppSlotView extends SlotRelativeLayout implements DownloadListener {
    @BindView(R.id.image)
    ImageView mImg;
    @BindView(R.id.image_shade)
    ImageView mShadeView;
    @BindView(R.id.image_tag)
    ImageView mTagImg;
    @BindView(R.id.title_text)
    TextView mTitleView;
    /**
     * Container of the download overlay; showWaitingState shows it and resetUi hides it.
     */
    @BindView(R.id.down_info)
    View mDownInfo;
    @BindView(R.id.down_progress)
    CircleGradientProgressView mDownProgress;
    /**
     * Hidden on failure while mErrorView is shown in its place.
     */
    @BindView(R.id.progress_info)
    View mProgressInfo;
    @BindView(R.id.progress_txt)
    TextView mProgressTxt;
    @BindView(R.id.down_error)
    ImageView mErrorView;
    @BindView(R.id.status_text)
    TextView mStatusTxt;

    /**
     * Last VSlot bound; binding any other Slot type leaves it unchanged.
     */
    private VSlot slot;

    /**
     * Decides whether status messages replace the title text or go to mStatusTxt, and sets the
     * image margins and corner radius.
     */
    private boolean hasTitle = true;
    private String title;
    /**
     * Empty defaults mark an unbound view: performClick refuses an empty packageName and
     * startDownload refuses an empty URL.
     */
    private String packageName = "", appName = "";
    private String downloadUrl = "";
    /**
     * Expected MD5 as hex text; an empty value makes matchesMd5 skip verification.
     */
    private String md5 = "";
    private int versionCode = 0;
    // 0 idle, 1 waiting, 2 downloading, 3 failed, 4 installing, 5 manual install
    private int status = 0;
    /**
     * When true, clicks do nothing and a focused tile shows the delete label instead of its title.
     */
    private boolean editMode = false;

    /**
     * Extra fields passed to every report call and stored in AppInstallBean; keys are added on
     * bind and never cleared, so they persist across rebinds.
     */
    private HashMap<String, Object> statsData = new HashMap<>();

    /**
     * Fixed once per view; onSuccess uses it to choose silent install over the system installer.
     */
    private boolean moreServiceAvailable;

    public AppSlotView(Context context) {
        super(context);
        setFocusable(true);
        // Compared against version code 20400 using the application context, so the result does
        // not depend on the hosting activity.
        moreServiceAvailable = PackageUtils.getVersionCode(MainApplication.getContext(), "com.lordara.more.service") >= 20400;

        // init view
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this view as its parent, and ButterKnife.bind must come
        // after it because the field lookups need those children to exist.
        inflater.inflate(R.layout.slot_view_app, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onBindSlot(Activity activity, Slot s, Priority priority) {
        super.onBindSlot(activity, s, priority);
        // A slot of another type returns before any field or view is touched, keeping the previous
        // slot's state.
        if (!(s instanceof VSlot)) {
            return;
        }
        slot = (VSlot) s;
        // Only the navigation tag is copied out of the report data into statsData.
        HashMap reportData = slot.getReportData();
        if (reportData != null) {
            statsData.put("所在导航", reportData.get("导航标签"));
        }

        Bundle dataBundle = slot.getExtraData(); // data
        // A missing extra bundle makes loadExtraData return early, so package, URL and MD5 keep
        // the previous slot's values.
        loadExtraData(dataBundle);

        String img = "", imgTag = "";
        Bundle contentBundle = slot.getContentData(); // content
        if (contentBundle != null) {
            img = contentBundle.getString("img", "");
            // imgTag and title may be null; a null or empty title sets hasTitle to false below.
            imgTag = contentBundle.getString("imgTag");
            title = contentBundle.getString("title");
        }

        hasTitle = !TextUtils.isEmpty(title);

        mTitleView.setEnabled(!editMode);
        if (editMode) {
            // Same label rule that onFocusChanged applies when focus moves.
            mTitleView.setText(hasFocus() ? "删除" : title);
        } else {
            mTitleView.setText(title);
        }

        // Exactly one of the title and the status text is visible, which is the split
        // showStatusText relies on.
        mTitleView.setVisibility(hasTitle ? VISIBLE : GONE);
        mStatusTxt.setVisibility(hasTitle ? GONE : VISIBLE);

        // Shade corners use 35 scaled units with a title and 1 without, matching the radius
        // applied to the main image.
        PlaceholderUtils.getRequestManager(activity)
                .load(R.drawable.bg_slot_app_shade)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(LayoutRadio.rWidthOf(hasTitle ? 35 : 1))))
                .into(mShadeView);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImg.getLayoutParams();
        // With a title the image is inset by 38 scaled units on each side; without one it runs
        // edge to edge.
        if (hasTitle) {
            layoutParams.leftMargin = LayoutRadio.rWidthOf(38);
            layoutParams.rightMargin = LayoutRadio.rWidthOf(38);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        mImg.setLayoutParams(layoutParams);

        loadSlotImages(img, imgTag, priority);
        // Runs last so an ongoing download or install overrides the title text set above.
        refreshStatus();
    }

    /**
     * Restores one of three states: a URL that AppSession still marks as downloading is rejoined,
     * an install in progress shows a full ring, and anything else drops the downloading mark and
     * hides the overlay. Called on every bind and on attach.
     */
    private void refreshStatus() {
        if (AppSession.isDownloading(downloadUrl)) {
            AppLog.debug("#AppSlotView", packageName + " isDownloading");

            setStatus(2);
            showWaitingState();
            // Executing the same URL again with this view as listener is how the tile picks up a
            // running download; onStart and onUpdate then drive the UI.
            DownloadManager.url(downloadUrl)
                    .pkgCheck(packageName)
                    .execute(true, this);
        } else if (InstallUtils.INSTANCE.isInstalling(packageName)) {
            AppSession.clearDownloading(downloadUrl);
            AppLog.debug("#AppSlotView", packageName + " isInstalling");

            setStatus(4);
            showWaitingState();
            // The download is complete by the time an install runs, so the ring is shown full.
            mProgressTxt.setText(String.valueOf(100));
            mDownProgress.setProgress(100);
            showStatusText("正在安装");
        } else {
            AppSession.clearDownloading(downloadUrl);
            resetUi();
        }
    }

    private void loadExtraData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        appName = bundle.getString("name", ""); // 应用名称
        packageName = bundle.getString("packageName", ""); // 包名
        downloadUrl = bundle.getString("url", ""); // 下载链接
        md5 = bundle.getString("md5", ""); // md5
        versionCode = bundle.getInt("version", 0); // 版本号
        // Edit mode comes from the slot data, so it changes only on rebind.
        editMode = bundle.getBoolean("editMode", false);
    }

    /**
     * The load is posted to the view's message queue, so it runs after the current bind pass, and
     * it gives up if no activity is available by then.
     */
    private void loadSlotImages(final String imageUrl, final String tagUrl, final Priority loadPriority) {
        post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                RequestBuilder<Drawable> thumbnail = Glide.with(activity).load(imageUrl);

                RequestOptions options = new RequestOptions();
                // Placeholder height leaves room for the title bar: if rHeightOf(70) gave 70, an
                // expected height of 300 would become 230. A height of zero or below is passed on
                // unchanged.
                int height = mSlotViewHelper.getExpectedHeight();
                if (height > 0 && hasTitle) {
                    height = height - LayoutRadio.rHeightOf(70);
                }

                // Glide first shows the same image decoded at a tenth of its size while the full
                // one loads.
                RequestBuilder<Drawable> glideRequest = thumbnail.thumbnail(0.1f);
                options = options.centerCrop()
                        .priority(PriorityConverter.convert(mSlotViewHelper.calculatePriority(loadPriority)))
                        .format(DecodeFormat.PREFER_RGB_565)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(LayoutRadio.rWidthOf(hasTitle ? 35 : 1))))
                        .placeholder(PlaceholderUtils.createSizedPlaceholder(activity, height));
                glideRequest.apply(options).into(mImg);

                // The tag drawable is cleared when there is no tag URL so a reused view does not
                // keep the previous slot's tag.
                if (!TextUtils.isEmpty(tagUrl)) {
                    PlaceholderUtils.getRequestManager(activity).load(tagUrl).into(mTagImg);
                } else {
                    mTagImg.setImageDrawable(null);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order: edit mode, missing package, app manager, running download,
     * running install, then launch if installed or download if not. Every path except edit mode
     * returns true.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (editMode) {
            // Returning false reports the click as unhandled while in edit mode.
            return false; //do nothing
        }

        if (TextUtils.isEmpty(packageName)) {
            AppLog.error("#AppSlotView", "包名为空，数据有问题");
            return true;
        }

        // 应用管理
        if ("com.zalnotix.mos.apps".equals(packageName)) {
            openAppManager();
            return true;
        }

        // 下载中
        if (DownloadManager.url(downloadUrl).isDownloading()) {
            AppLog.debug("#AppSlotView", packageName + ": status = DOWNLOADING");
            showWaitingState();
            showStatusText("正在下载");
            DownloadManager.url(downloadUrl)
                    .pkgCheck(packageName)
                    .execute(true, this);
            return true;
        }

        // 安装中
        if (InstallUtils.INSTANCE.isInstalling(packageName)) {
            AppLog.debug("#AppSlotView", packageName + ": status = INSTALLING");
            showWaitingState();
            mProgressTxt.setText(String.valueOf(100));
            mDownProgress.setProgress(100);
            showStatusText("正在安装");
            return true;
        }

        final Activity activity = getActivity();
        if (activity == null) {
            AppLog.error("#AppSlotView", "getActivity is nul");
            return true;
        }

        boolean installed = PackageUtils.isPackageInstalled(activity, packageName);
        // The click is reported before launch or download, together with whether the package was
        // installed.
        DplusEvents.reportAppClick(appName, packageName, installed, false, versionCode, false, statsData);

        // 已安装
        if (installed) {
            launchApp(activity);
            return true;
        }

        // 未安装-下载
        startDownload();

        return true;
    }

    /**
     * Prefers the app-manager package with the SELECT_APP action and a Tab extra of 1. Otherwise
     * it uses the launch intent of the fallback package, which is null when that package is
     * absent. packageName and versionCode are overwritten so the reports name the package actually
     * targeted.
     */
    private void openAppManager() {
        Intent intent = null;
        if (PackageUtils.isPackageInstalled(getContext(), "com.zalnotix.mos.apps")) {
            packageName = "com.zalnotix.mos.apps";
            intent = new Intent("com.lordara.app.SELECT_APP");
            intent.setPackage(packageName);
            intent.putExtra("Tab", 1);
        } else {
            packageName = "com.lordara.apps";
            intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        }
        versionCode = PackageUtils.getVersionCode(getContext(), packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                getContext().startActivity(intent);
                DplusEvents.reportAppOpenSuccess(appName, packageName, versionCode, statsData);
            } catch (Exception e) {
                DplusEvents.reportAppOpenFail(appName, packageName, versionCode, e.toString(), statsData);
            }
        } else {
            AppLog.error("#AppSlotView", "onAppManagerClick intent is nul");
            DplusEvents.reportAppOpenFail(appName, packageName, versionCode, "没有安装应用管理", statsData);
        }
    }

    /**
     * The URL is marked in AppSession before the download executes, so a rebind or reattach
     * through refreshStatus can rejoin it.
     */
    private void startDownload() {
        if (TextUtils.isEmpty(downloadUrl)) {
            AppLog.error("#AppSlotView", "下载URL为空，数据有问题");
            return;
        }

        showWaitingState();
        // Status 1 holds until onStart moves it to 2.
        setStatus(1);
        AppSession.markDownloading(downloadUrl);

        DownloadManager.url(downloadUrl)
                .pkgCheck(packageName)
                .execute(true, this);
    }

    /**
     * Resets the overlay to a zero count with the error icon hidden; callers that know more
     * overwrite the number or text afterwards.
     */
    private void showWaitingState() {
        mShadeView.setVisibility(VISIBLE);
        mDownInfo.setVisibility(VISIBLE);
        mDownProgress.setVisibility(VISIBLE);
        mProgressInfo.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mProgressTxt.setText(String.valueOf(0));
        showStatusText("等待下载");
    }

    /**
     * Routes the message to whichever of the title and the status text onBindSlot left visible.
     */
    private void showStatusText(String text) {
        if (hasTitle) {
            mTitleView.setText(text);
        } else {
            mStatusTxt.setText(text);
        }
    }

    private void launchApp(Activity activity) {
        if (activity == null) {
            AppLog.error("#AppSlotView", "getActivity is nul");
            return;
        }

        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // is reported as an open failure.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                activity.startActivity(intent);
                DplusEvents.reportAppOpenSuccess(appName, packageName, versionCode, statsData);
            } catch (Exception e) {
                DplusEvents.reportAppOpenFail(appName, packageName, versionCode, e.toString(), statsData);
            }
        } else {
            AppLog.error("#AppSlotView", "getLaunchIntentForPackage is nul");
            DplusEvents.reportAppOpenFail(appName, packageName, versionCode, "getLaunchIntentForPackage is nul", statsData);
        }
    }

    //DownloadListener
    @Override
    public void onUpdate(FileDownloader fileDownloader, int progress) {
        // Progress is shown both on the ring and as a number.
        if (isOtherSlot(fileDownloader)) {
            return;
        }
        mDownProgress.setProgress(progress);
        mProgressTxt.setText(String.valueOf(progress));
    }

    @Override
    public void onFailure(FileDownloader fileDownloader, String url, DownloadError downloadError, boolean cancelByPrepend) {
        if (isOtherSlot(fileDownloader)) {
            return;
        }
        // Dropping the downloading mark makes the next bind or attach show the idle tile instead
        // of rejoining.
        AppSession.clearDownloading(downloadUrl);

        ToastUtils.showLongToast("下载失败！请重试");
        showStatusText("下载失败");

        // Produces text such as "id=5, sc=404, msg=Not Found" for the failure report.
        String errorInfo = "id=" + downloadError.getId() +
                ", sc=" + downloadError.getHttpStatusCode() +
                ", msg=" + downloadError.getMessage();
        DplusEvents.reportAppDownloadEnd(appName, packageName, versionCode, false, false, errorInfo, statsData);
        // Status 3 keeps the error icon on screen until focus leaves the tile, at which point
        // onFocusChanged resets it.
        setStatus(3);
        mDownProgress.setVisibility(INVISIBLE);
        mProgressInfo.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
    }

    /**
     * A download of the slot this view showed before it was rebound: its outcome is the other
     * slot's, which picks the download up again when it is bound.
     */
    private boolean isOtherSlot(FileDownloader fileDownloader) {
        // The stored URL goes through DownloadUtils.checkScheme before comparison, so it is in the
        // form the downloader reports.
        return !TextUtils.equals(fileDownloader.getUrl(), DownloadUtils.checkScheme(downloadUrl));
    }

    private void setStatus(int status) {
        this.status = status;
    }

    /**
     * The file must pass the MD5 check before anything is installed. A mismatch deletes the file
     * and takes the same UI and report path as onFailure. Otherwise the install is recorded in
     * AppSession and handed to the silent or manual installer.
     */
    @Override
    public void onSuccess(FileDownloader fileDownloader, final File file, boolean isExist, int downloadType) {
        if (isOtherSlot(fileDownloader)) {
            return;
        }
        AppSession.clearDownloading(downloadUrl);
        if (!matchesMd5(file)) {
            AppLog.error("#AppSlotView", "md5 mismatch: " + packageName);
            file.delete();
            ToastUtils.showLongToast("下载失败！请重试");
            showStatusText("下载失败");
            DplusEvents.reportAppDownloadEnd(appName, packageName, versionCode, false, false, "md5 mismatch", statsData);
            setStatus(3);
            mDownProgress.setVisibility(INVISIBLE);
            mProgressInfo.setVisibility(GONE);
            mErrorView.setVisibility(VISIBLE);
            return;
        }
        showStatusText("正在安装");
        // A file that was already present skips the download-end report and goes straight to
        // reporting the install start.
        if (!isExist) {
            DplusEvents.reportAppDownloadEnd(appName, packageName, versionCode, false, true, "", statsData);
        }
        DplusEvents.reportAppInstallStart(appName, packageName, versionCode, statsData);

        // Stored under the package name before installing, so the package's install record exists
        // while the installer runs.
        AppSession.putItem(packageName, new AppInstallBean(appName, packageName, versionCode, statsData));
        if (moreServiceAvailable) {
            installSilently(file);
        } else {
            installManually(file);
        }
    }

    /**
     * Reads the file in 8 KiB chunks and formats the 16-byte digest as lowercase hex. That text is
     * compared case-insensitively with the trimmed expected value. An empty expected value returns
     * true, and any exception such as a missing file returns false.
     */
    private boolean matchesMd5(File file) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes each byte unsigned, so a byte of -1 prints as "ff"
                // rather than "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Status becomes 2 only once the downloader reports it has actually started.
     */
    @Override
    public void onStart(FileDownloader fileDownloader, String downloadUrl) {
        if (isOtherSlot(fileDownloader)) {
            return;
        }
        showStatusText("正在下载");
        setStatus(2);
    }

    /**
     * Sets status 4 and queues the file with InstallUtils. A failed silent install falls back to
     * the system installer with the same file. A successful one leaves the UI to reset on the
     * PackageInstalledEvent.
     */
    private void installSilently(final File file) {
        setStatus(4);
        InstallUtils.INSTANCE.addInstallTask(file.getAbsolutePath(), packageName, versionCode, new InstallUtils.InstallCallback() {
            @Override
            public void onInstallFinished(String pkg, boolean success, int errorCode) {
                AppLog.debug("#AppSlotView", pkg + ", result: " + success + "  code: " + errorCode);
                if (!success) {
                    installManually(file);
                }
            }
        });
    }

    /**
     * Status 5 is set even when no activity is available, so losing focus still resets the tile.
     */
    private void installManually(File file) {
        setStatus(5);
        Activity activity = getActivity();
        if (activity == null) {
            AppLog.error("#AppSlotView", "getActivity is null: " + packageName);
            return;
        }
        PackageUtils.install(activity, file.getAbsolutePath());
    }

    /**
     * Delivered on the main thread, and only an event for the bound package returns the tile to
     * idle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackageInstallEvent(PackageInstalledEvent event) {
        AppLog.debug("#AppSlotView", "onPackageInstallEvent: " + packageName + "-----" + event.mPackageName);
        if (!TextUtils.isEmpty(packageName) && packageName.equals(event.mPackageName)) {
            AppLog.info("#AppSlotView", "onPackageInstallEvent resetUI");
            resetUi();
        }
    }

    /**
     * A visible title gets selected and activated to match focus, and edit mode swaps its label.
     * Losing focus while failed (3) or waiting on a manual install (5) clears the overlay; states
     * 1, 2 and 4 keep it because progress is still coming.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (mTitleView.getVisibility() == VISIBLE) {
            mTitleView.setSelected(gainFocus);
            mTitleView.setActivated(gainFocus);
            if (editMode) {
                mTitleView.setText(gainFocus ? "删除" : title);
            }
        }

        if (!gainFocus && (status == 3 || status == 5)) {
            AppLog.debug("#AppSlotView", "onFocusChanged resetUI: " + packageName);
            resetUi();
        }
    }

    /**
     * Returns to status 0 and hides the overlay, restoring the title text only when the title is
     * the visible label.
     */
    private void resetUi() {
        setStatus(0);
        mShadeView.setVisibility(GONE);
        mDownInfo.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        if (mTitleView.getVisibility() == VISIBLE) {
            mTitleView.setText(title);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reattached view catches up on downloads or installs that moved on while it was
        // detached.
        refreshStatus();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering on detach stops the bus from delivering install events to a view that
            // is off screen.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getSlotType() {
        return "app";
    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }
}
