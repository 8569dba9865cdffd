/*
 * Dialog that lists an AppVInfo's change notes and lets the user download the update or put it
 * off. The update button starts the download through VManager and installs the file on success.
 * The cancel button raises the decline count and dismisses the dialog, and both buttons report a
 * click event. On creation the dialog works out from the installed version whether the update is
 * forced; a forced dialog cannot be cancelled and hides its cancel button.
 */
package com.lordara.video.search.base.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.VListener;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.report.DplusEvents;

public class UpdateDialog extends AlertDialog {

    @BindView(R.id.update_dialog_desc_txt) TextView mDescTxt;
    @BindView(R.id.update_dialog_cancel_btn) TextView mCancelBtn;
    @BindView(R.id.update_dialog_ok_btn) TextView mOkBtn;

    private VListener vListener;

    private AppVInfo appInfo;

    private boolean forceUpdate = false;

    private boolean countEnabled = false;

    public UpdateDialog(Context context, AppVInfo appInfo) {
        this(context, appInfo, false);
    }

    public UpdateDialog(Context context, AppVInfo appInfo, boolean countEnabled) {
        super(context);
        this.appInfo = appInfo;
        this.countEnabled = countEnabled;
        // context must be an Activity or this cast throws; the activity is used for installing and
        // as the dialog's owner.
        final Activity activity = (Activity) context;
        vListener = new VListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSucceed(String filePath) {
                PackageUtils.install(activity, filePath);
            }

            @Override
            public void onFailed(String reason) {

            }
        };

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
        updateDescription();
    }

    private void updateDescription() {
        StringBuilder builder = new StringBuilder();
        // Each note is numbered and ended with a semicolon, with notes joined by newlines:
        // {"a","b"} gives "1.a;\n2.b;".
        for (int i = 0; i < appInfo.desc.length; i++) {
            builder.append(i + 1).append(".").append(appInfo.desc[i]).append(";");
            if (i != appInfo.desc.length - 1) {
                builder.append("\n");
            }
        }
        mDescTxt.setText(builder.toString());

        int curVersionCode = PackageUtils.getVersionCode(getContext());
        forceUpdate = curVersionCode < appInfo.minForceUpdateVersion;
        // When the dialog is not cancelable, the back key does not dismiss it.
        setCancelable(!forceUpdate);
        mCancelBtn.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        // requestFocus
        mOkBtn.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back is reported only for optional dialogs, the only case where back can dismiss the
        // dialog.
        if (!forceUpdate) {
            DplusEvents.reportUpgradeBackClick(appInfo.versionCode);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.update_dialog_ok_btn)
    public void onUpdateClick() {
        // The dialog stays open while the download runs; installation happens in
        // vListener.onSucceed.
        VManager.getInstance()
                .start(vListener, appInfo);
        DplusEvents.reportUpgradeQuickClick(appInfo.versionCode);
    }

    @OnClick(R.id.update_dialog_cancel_btn)
    public void onCancelClick() {
        if (countEnabled && appInfo != null) {
            // A decline is counted only when the installed version is above minForceUpdateVersion;
            // when the two are equal the dialog is optional but the decline is not counted.
            if (appInfo.minForceUpdateVersion < PackageUtils.getVersionCode(getContext())) {
                SharedPrefs.getInstance().putInt("UpdateCount", SharedPrefs.getInstance().getInt("UpdateCount", 0) + 1);
            }
        }
        dismiss();
        DplusEvents.reportUpgradeLaterClick(appInfo.versionCode);
    }
}
