/*
 * Dialog that reports a successful log upload as two aligned columns: a fixed list of labels and
 * the matching device and report values. The values come from buildLogInfo, combining the
 * constructor's IP address and report time with box identity data and the app channel. When a
 * background URL is given, the image is loaded first and the values appear only once that load
 * completes or fails; otherwise a bundled background is used and the values are shown at once.
 */
package com.lordara.video.search.log;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

public class UploadLogSuccessDialog extends TranslucentDialog {
    @BindView(R.id.iv_background)
    ImageView mBackgroundView;

    @BindView(R.id.log_report_success_key)
    TextView mKeyView;

    @BindView(R.id.log_report_success_value)
    TextView mValueView;

    private String reportTime;
    private String backgroundUrl;
    private String ipAddress;

    /**
     * Only stores the arguments and sets the layout; views are bound later, in onCreate.
     */
    public UploadLogSuccessDialog(Activity activity, String ipAddress, String time, String backgroundUrl) {
        super(activity);

        this.ipAddress = ipAddress;
        this.reportTime = time;
        this.backgroundUrl = backgroundUrl;

        setContentView(R.layout.layout_log_report_success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must run before any use of mKeyView, mValueView or mBackgroundView; they are
        // null until then.
        ButterKnife.bind(this);

        // Seven newline-separated labels; buildLogInfo emits seven values in the same order, so
        // line n of each column belongs together.
        mKeyView.setText("uuid:" + "\n" +
                "ip地址:" + "\n" +
                "mac地址:" + "\n" +
                "版本号:" + "\n" +
                "channel:" + "\n" +
                "上报时间:" + "\n" +
                "设备型号:");


        String logInfo = buildLogInfo();

        // An empty or null URL skips the network load.
        if (TextUtils.isEmpty(backgroundUrl)) {
            mBackgroundView.setImageResource(R.drawable.bg_upload_log_success);
            mValueView.setText(logInfo);
        } else {
            // Both callbacks set the same value text, so the values show whether the image loads
            // or fails, but only after one of them runs.
            PlaceholderUtils.getRequestManager(getContext())
                    .load(backgroundUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            Drawable drawable = resource.getCurrent();
                            mBackgroundView.setImageDrawable(drawable);
                            mValueView.setText(logInfo);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            mBackgroundView.setImageResource(R.drawable.bg_upload_log_success);
                            mValueView.setText(logInfo);
                        }
                    });
        }
    }

    /**
     * Joins seven values with newlines in label order: uuid, the given IP address, MAC, software
     * version, channel, report time and model.
     */
    private String buildLogInfo() {
        String channel = AppUtils.getChannel(getContext());
        // An empty channel or the literal "none" is reported as "comm".
        if (TextUtils.isEmpty(channel) || "none".equals(channel)) {
            channel = "comm";
        }
        BoxIDInfo boxIDInfo = BoxIDInfo.newInstance(getContext());
        return boxIDInfo.uuid
                + "\n"
                + ipAddress
                + "\n"
                + boxIDInfo.mac
                + "\n"
                + boxIDInfo.softVersion
                + "\n"
                + channel
                + "\n"
                + reportTime
                + "\n"
                + boxIDInfo.model;
    }
}
