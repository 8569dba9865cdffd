/*
 * Shows a full-screen prompt for a newer app version, filled from an AppVInfo, and drives the
 * update from its buttons. The constructor hides the cancel button and darkens the background when
 * the update is forced. The OK handler either installs a given file or starts a download through
 * VManager on an IO thread, with a listener that installs on success and closes the host activity
 * on stop or failure. Window focus changes swap between the buttons and an "updating" view.
 * Showing, confirming and cancelling each report an event carrying the current and target version
 * codes.
 */
package com.lordara.base.version.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.install.InstallManager;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.ThreadUtils;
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
 * 版本检查升级dialog
 * 此dialog根据本地版本号，判断是否可强制升级，若可强制升级，会隐藏掉取消按钮，并将背景颜色加深
 * 对于没有按back键关闭dialog的逻辑，透明的activity只负责fianish，具体dismiss的逻辑由此dialog控制
 */

@SuppressWarnings("ALL")
public class VDialog extends Dialog {

    /**
     * 是否可取消更新
     */
    private boolean mIsCancelable;
    /**
     * Download listener handed to VManager. It is null when built through the File factory, and it
     * may be null from the other factory; in either case the OK handler builds a local one on the
     * first click.
     */
    private VListener mListener;
    private AppVInfo mAppVInfo;
    /**
     * Held weakly so the dialog does not keep the activity alive; show, the OK handler and
     * finishAty all read it and may get null.
     */
    private WeakReference<Activity> mActivityRef;
    private View mLeftBgView;
    private View mRightBgView;
    private TextView mUpdatingView;
    private Button mOkBtn;
    private Button mCancelBtn;
    /**
     * Already downloaded package; when set, OK installs it directly and no download starts.
     */
    private File mFile;

    private VDialog(Activity activity, AppVInfo info, boolean isCancelable, VListener listener) {
        super(activity);
        // A DefaultVListener is given this dialog and the cancel flag before any download starts,
        // so its callbacks can act on this instance.
        if (listener instanceof DefaultVListener) {
            ((DefaultVListener) listener).setDialog(this).setCancel(isCancelable);
        }
        mActivityRef = new WeakReference<>(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches never close the dialog, whatever isCancelable is; only
        // the buttons, focus handling and listener callbacks close it.
        setCancelable(false);
        mIsCancelable = isCancelable;
        mAppVInfo = info;
        mListener = listener;
        View view = View.inflate(activity, R.layout.dialog_version, null);
        TextView tvVersion = view.findViewById(R.id.version_version);
        TextView tvContent = view.findViewById(R.id.version_description);
        mLeftBgView = view.findViewById(R.id.version_bg_left);
        mRightBgView = view.findViewById(R.id.version_bg_right);
        mUpdatingView = view.findViewById(R.id.version_updating);
        mOkBtn = view.findViewById(R.id.version_ok);
        mCancelBtn = view.findViewById(R.id.version_cancel);
        tvVersion.setText(info.versionName);
        tvContent.setText(info.descriptions());
        // Forced mode needs both a non-cancelable request and an installed version code at or
        // below minForceUpdateVersion. With minForceUpdateVersion 7, code 5 hides cancel and
        // darkens the background, while code 8 keeps cancel visible.
        int curCode = PackageUtils.getVersionCode(getContext());
        //若不能取消，则不需要取消更新的按钮
        if (!isCancelable && curCode <= info.minForceUpdateVersion) {
            mCancelBtn.setVisibility(View.GONE);
            changeBg2Dark();
        }
        setOnPositiveListener();
        setOnNegativeListener();
        setContentView(view);
    }


    public static VDialog create(Activity activity, AppVInfo info, boolean isCancelable, VListener listener) {
        return new VDialog(activity, info, isCancelable, listener);
    }

    public static VDialog create(Activity activity, AppVInfo info, boolean isCancelable, File file) {
        VDialog dialog = new VDialog(activity, info, isCancelable, null);
        dialog.mFile = file;
        return dialog;
    }

    @Override
    public void show() {
        //修改背景
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // The window is made transparent, full-screen and undimmed, so the layout's own
            // background views form the whole visual, including the darker forced-mode colors.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogWindow.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0;   // 遮罩亮度，0-1
            dialogWindow.setAttributes(lp);
        }
        Activity activity = mActivityRef.get();
        // Nothing is shown or reported when the activity is gone or finishing, but the window
        // attributes above are still applied.
        if (activity != null && !activity.isFinishing()) {
            reportShowHint();
            super.show();
        }
    }

    private void setOnPositiveListener() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClickUpdate();
                Activity activity = mActivityRef.get();
                // The click is already reported at this point; if the activity has been collected,
                // nothing else happens.
                if (activity == null) return;
                // The local listener ignores start and progress. Stop, success (after installing)
                // and failure each end in finishAty.
                if (mListener == null) {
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
                            InstallManager.installAppInIOThread(mActivityRef.get(), targetFile);
                            finishAty();
                        }

                        @Override
                        public void onFailed(String fromUrl) {
                            finishAty();
                        }
                    };
                }
                // The UI changes before the file check, so both paths leave the dialog either
                // dismissed or showing the updating view.
                if (mIsCancelable) {
                    //若可取消，则下载时，dialog直接dismiss
                    dismiss();
                } else {
                    //若不可取消，则下载时，切换为更新中的界面
                    onLoseFocus();
                }
                // Installs with the live activity, then closes the dialog and the transparent
                // activity; no download is started.
                if (mFile != null) {
                    //已下载的文件直接安装
                    InstallManager.installAppInIOThread(activity, mFile.getAbsolutePath());
                    finishAty();
                    return;
                }
                // VManager reports progress and the result back through mListener.
                BaseApplicationLike.runOnIOThread(true, new Runnable() {
                    @Override
                    public void run() {
                        VManager.getInstance().start(mListener, mAppVInfo);
                    }
                });

            }
        });
    }

    private void setOnNegativeListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCancelUpdate();
                dismiss();
                finishAty();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus restores the buttons or finishes; losing it switches to the updating
        // view.
        if (hasFocus) {
            onHasFocus();
        } else {
            // Cancelable dialogs switch only when VManager.isSkipFocus() returns false;
            // non-cancelable ones switch every time.
            if (mIsCancelable) {
                //可取消时，仅在不跳过焦点处理时更新界面
                if (!VManager.getInstance().isSkipFocus()) {
                    onLoseFocus();
                }
            } else {
                onLoseFocus();
            }
        }
    }

    /**
     * 获取焦点时的业务
     */
    private void onHasFocus() {
        // Cancelable case: if the updating view is showing when focus returns, the dialog
        // dismisses itself and finishes the activity 200 ms later; otherwise both buttons come
        // back.
        if (mIsCancelable) {
            if (mUpdatingView.getVisibility() == View.VISIBLE) {
                //更新中界面重新获取焦点时，延时dismiss并关闭透明activity
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        finishAty();
                    }
                }, 200);
            } else {
                mCancelBtn.setVisibility(View.VISIBLE);
                mOkBtn.setVisibility(View.VISIBLE);
            }
        } else {
            //不可取消
            mUpdatingView.setVisibility(View.GONE);
            // Non-cancelable case: only OK is restored, so a cancel button hidden by onLoseFocus
            // stays hidden.
            mOkBtn.setVisibility(View.VISIBLE);
        }
    }

    private void finishAty() {
        // Dismisses first, then hands the weakly held activity, which may already be null, to
        // TransparentActivity.
        dismiss();
        TransparentActivity.finishTransparentAty(mActivityRef.get());
    }

    /**
     * 失去焦点时的业务
     */
    private void onLoseFocus() {
        // Used both on lost focus and by OK on non-cancelable dialogs.
        mOkBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mUpdatingView.setVisibility(View.VISIBLE);
    }

    private void changeBg2Dark() {
        // Forced mode swaps both background halves to their dark resources.
        int leftColor = getContext().getResources().getColor(R.color.version_black_dark);
        mLeftBgView.setBackgroundColor(leftColor);
        mRightBgView.setBackgroundResource(R.drawable.version_dialog_bg_dark);
    }


    private void reportShowHint() {
        // ShowHint carries true when the update cannot be cancelled.
        report(new ShowHint(!mIsCancelable));
    }

    private void reportClickUpdate() {
        report(new ClickUpdate());
    }

    private void reportCancelUpdate() {
        report(new CancelUpdate());
    }

    private void report(BaseEvent event) {
        // The installed version code is read anew on every report and paired with the target
        // versionCode from mAppVInfo.
        int curCode = PackageUtils.getVersionCode(getContext());
        int nextCode = mAppVInfo.versionCode;
        VersionReporter.getInstance().report(getContext(), event, curCode, nextCode);
    }

}
