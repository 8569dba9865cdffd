package com.valsaro.player.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shows the plugin download in a progress dialog that can cancel it, and opens the installer
 * for the downloaded apk.
 */
public class DefaultDownloadListener implements IDownloadListener {

    public interface OnCancelDownload {
        void onCancel();
    }

    private final Context mContext;
    private final OnCancelDownload mOnCancel;
    private ProgressDialog mDialog;

    public DefaultDownloadListener(Context context, OnCancelDownload onCancel) {
        mContext = context;
        mOnCancel = onCancel;
    }

    @Override
    public void startDownload() {
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setMax(100);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnCancel != null) {
                    mOnCancel.onCancel();
                }
            }
        });
        mDialog.show();
    }

    @Override
    public void updateProgress(int progress) {
        if (mDialog != null) {
            mDialog.setProgress(progress);
        }
    }

    @Override
    public void endDownload(boolean success, String apkPath) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (success && apkPath != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
