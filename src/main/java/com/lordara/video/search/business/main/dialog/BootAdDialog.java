/*
 * Shows a boot advertisement in a translucent dialog and closes it when the ad reports that it
 * ended, was skipped or was clicked. The ad data and its image come from the INFO and BITMAP
 * arguments, which the caller must have set. If either is missing, an error is logged and nothing
 * is shown. Remote key releases are forwarded to the ad view, which decides what they do.
 */
package com.lordara.video.search.business.main.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.business.splash.ADView;
import com.lordara.video.search.business.splash.BootAdHelper;
import com.lordara.video.search.data.bean.BootItem;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public class BootAdDialog extends BaseTranslucentDialogFragment implements ADView.AdListener {

    @BindView(R.id.ad_view)
    ADView mADView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_main_boot_ad, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            BootItem bootItem = arguments.getParcelable("INFO");
            Bitmap bitmap = arguments.getParcelable("BITMAP");
            if (bootItem == null || bitmap == null) {
                AppLog.error("boot_ad", "adInfo or bitmap is null, check data please");
            } else {
                // A showing is counted only when both the item and the bitmap are present, and it
                // is counted before the ad is displayed.
                BootAdHelper.recordShowCount();
                mADView.showAd(bootItem.groupId, bitmap, bootItem);
                mADView.setAdListener(this);
            }
        }

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only key releases reach the ad view. Presses return false and fall through
                    // to the dialog's default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return mADView.handleKeyEvent(keyCode);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onCountdownFinished() {
        AppLog.debug("boot_ad", "广告倒计时结束");
        // Each ending callback dismisses while allowing state loss, since it can fire after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAdSkipped() {
        AppLog.debug("boot_ad", "右键跳过广告");
        dismissAllowingStateLoss();
    }

    @Override
    public void onAdClicked() {
        AppLog.debug("boot_ad", "按OK键跳转页面");
        dismissAllowingStateLoss();
    }
}
