/*
 * Mobile update prompt built on the rounded-corner Dialog: a title with the new version name, the
 * description, an OK button, and a cancel button that is present only when the update can be
 * skipped. OK installs a given file or starts a VManager download on an IO thread. A cancelable
 * dialog closes at once, while a non-cancelable one stays open until the listener's callbacks
 * finish it. It shows only while its activity is alive and the app is in the foreground, and it
 * reports show, confirm and cancel events with both version codes.
 */
package com.lordara.base.version.widget.mobile;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.install.InstallManager;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.VListener;
import com.lordara.base.version.listener.impl.DefaultVListener;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.BaseEvent;
import com.lordara.base.version.udp.event.CancelUpdate;
import com.lordara.base.version.udp.event.ClickUpdate;
import com.lordara.base.version.udp.event.ShowHint;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 移动端版本检查升级dialog
 * 不可取消更新时，会隐藏掉取消按钮
 * 对于没有按back键关闭dialog的逻辑，透明的activity只负责fianish，具体dismiss的逻辑由此dialog控制
 */

@SuppressWarnings("ALL")
public class VDialogMobile extends Dialog implements View.OnClickListener {

    /**
     * Weakly held so the dialog does not keep the activity alive; show, onClick and finishAty read
     * it and may get null.
     */
    private WeakReference<Activity> mActivityRef;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnCancel;
    private TextView mBtnOk;

    private boolean mIsCancelable;
    private VListener mListener;
    private AppVInfo mAppVInfo;
    private File mFile;

    private VDialogMobile(Activity activity) {
        super(activity);

        mActivityRef = new WeakReference<>(activity);
        // Goes through the parent's setContentView, which adds the view into the rounded
        // container.
        View contentView = View.inflate(activity, R.layout.dialog_version_mobile, null);

        mTvTitle = contentView.findViewById(R.id.tv_title);
        mTvContent = contentView.findViewById(R.id.tv_content);
        mBtnOk = contentView.findViewById(R.id.tv_ok);
        mBtnCancel = contentView.findViewById(R.id.tv_cancel);

        setContentView(contentView);
    }

    private VDialogMobile(Activity activity, AppVInfo info, boolean isCancelable, VListener listener) {
        this(activity);
        // Unlike VDialog, a DefaultVListener here gets only the cancel flag, not this dialog.
        if (listener != null && listener instanceof DefaultVListener) {
            ((DefaultVListener) listener).setCancel(isCancelable);
        }
        mIsCancelable = isCancelable;
        mAppVInfo = info;
        mListener = listener;

        // The cancel handler exists only for cancelable dialogs; otherwise the button is removed
        // from the layout.
        if (isCancelable) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportCancelUpdate();
                    dismiss();
                    finishAty();
                }
            });
        } else {
            mBtnCancel.setVisibility(View.GONE);
        }
        mBtnOk.setOnClickListener(this);
        mTvTitle.setText("新版本" + info.versionName + "上线了");
        mTvContent.setText(info.descriptions());
    }


    public static VDialogMobile create(Activity activity, AppVInfo info, boolean isCancelable, VListener listener) {
        return new VDialogMobile(activity, info, isCancelable, listener);
    }

    public static VDialogMobile create(Activity activity, AppVInfo info, boolean isCancelable, File file) {
        // Passes no listener, since OK installs the given file and returns before one is needed.
        VDialogMobile dialog = new VDialogMobile(activity, info, isCancelable, null);
        dialog.mFile = file;
        return dialog;
    }

    /*
     * 仅在应用处于前台时弹框
     */
    @Override
    public void show() {
        Activity activity = mActivityRef.get();
        // All three must hold; otherwise nothing is shown and no ShowHint event is sent.
        if (activity != null && !activity.isFinishing() && BaseApplication.isForeground()) {
            reportShowHint();
            super.show();
        }
    }

    private void reportShowHint() {
        // ShowHint carries true when the update cannot be cancelled.
        report(new ShowHint(!mIsCancelable));
    }

    private void reportCancelUpdate() {
        report(new CancelUpdate());
    }

    private void reportClickUpdate() {
        report(new ClickUpdate());
    }

    private void report(BaseEvent event) {
        int curCode = PackageUtils.getVersionCode(getContext());
        int nextCode = mAppVInfo.versionCode;
        VersionReporter.getInstance().report(getContext(), event, curCode, nextCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            reportClickUpdate();
            Activity activity = mActivityRef.get();
            if (activity == null) return;
            // Checked before any listener or cancel handling, so a given file is installed and the
            // dialog closed without a download, whatever isCancelable is; this install overload
            // takes no activity.
            if (mFile != null) {
                InstallManager.installAppInIOThread(mFile.getAbsolutePath());
                finishAty();
                return;
            }
            if (mListener == null) {
                // Built once when the caller gave none. Stop, success (after installing) and
                // failure each end in finishAty.
                mListener = new VListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onStop() {
                        finishAty();
                    }

                    @Override
                    public void onSucceed(String targetFile) {
                        //若升级succeed，则直接安装
                        InstallManager.installAppInIOThread(targetFile);
                        finishAty();
                    }

                    @Override
                    public void onFailed(String fromUrl) {
                        finishAty();
                    }
                };
            }
            // Non-cancelable dialogs keep the same buttons on screen during the download; only the
            // listener callbacks close them.
            if (mIsCancelable) {
                //若可取消，则下载时，dialog直接dismiss
                dismiss();
                finishAty();
            }
            BaseApplicationLike.runOnIOThread(true, new Runnable() {
                @Override
                public void run() {
                    VManager.getInstance().start(mListener, mAppVInfo);
                }
            });

        }
    }

    private void finishAty() {
        dismiss();
        // Dismisses right away but passes finishing the activity to runOnIOThread; the activity is
        // read from the weak reference only when that task runs, so it may be null by then.
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                TransparentActivity.finishTransparentAty(mActivityRef.get());
            }
        });
    }

    /**
     * Back presses are swallowed for every dialog, cancelable or not, so only the buttons and the
     * listener callbacks close it.
     */
    @Override
    public void onBackPressed() {
        //这里什么都不做，用来灭掉系统的back按钮
    }

}
