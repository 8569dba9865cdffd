/*
 * Debug dialog listing firmware, network, app and disk details, followed by an update panel with
 * the latest version, a progress line and a manual update button. The constructor inflates the
 * layout and calls initData, which collects every line on an IO thread and then runs initView on
 * the UI thread. initView adds one TextView per line and, last, the update panel. From onStart
 * until onDetachedFromWindow an inner receiver rewrites the panel's version and status text from
 * broadcasts whose action names VHost.init sets. The owning activity is held weakly.
 */
package com.lordara.base.version.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordara.base.R;
import com.lordara.base.app.AppId;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.keypattern.KeyPatternManager;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.HwInfoHelper;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.MetaUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.utils.PathUtils;
import com.lordara.base.version.utils.Version;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.lang.ref.WeakReference;

public class VDDialog extends Dialog implements View.OnClickListener {

    /**
     * One receiver per dialog, so the object registered in onStart is the one unregistered later;
     * as an inner class it reaches the panel views.
     */
    private final BroadcastReceiver mStatusReceiver = new VDDialogBR();

    /**
     * Weak so an open dialog doesn't keep its activity reachable; get() can return null, which
     * show and onClick check.
     */
    private WeakReference<Activity> mActivityRef;

    private View dialogView;

    private TextView statusView;

    private TextView versionView;

    /**
     * Kept across starts, so each onStart adds the two actions again to the same filter.
     */
    private IntentFilter mFilter = new IntentFilter();

    /**
     * Filled by VHost.init. onStart registers the receiver with whatever these hold at that
     * moment.
     */
    public static String ACTION_V_STATUS;
    public static String ACTION_V_VERSION;

    private class VDDialogBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.d("update2", "action == " + action);
            if (TextUtils.equals(action, ACTION_V_STATUS)) {
                String status = intent.getStringExtra("status");
                // statusView and versionView stay null until initUpdateBtn runs after the
                // IO-thread load, so a broadcast arriving earlier throws a NullPointerException,
                // which this catch prints and ignores.
                try {
                    statusView.setText("升级进度 : " + status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(action, ACTION_V_VERSION)) {
                String version = intent.getStringExtra("version");
                try {
                    versionView.setText("升级版本 : " + version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public VDDialog(Activity activity) {
        super(activity);
        mActivityRef = new WeakReference<>(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = View.inflate(activity, R.layout.dialog_version_debug, null);
        // dialogView must exist before initData, because the UI-thread step it schedules adds rows
        // to it; calling setContentView afterwards works since initData only queues work.
        initData();
        dialogView.setBackgroundResource(R.color.version_black_light);
        setContentView(dialogView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Any failure building the filter or registering is swallowed; the dialog then shows
            // without live updates.
            mFilter.addAction(ACTION_V_STATUS);
            mFilter.addAction(ACTION_V_VERSION);
            getContext().registerReceiver(mStatusReceiver, mFilter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Pairs with the registration in onStart. The exception from unregistering a receiver
            // that was never registered is swallowed.
            getContext().unregisterReceiver(mStatusReceiver);
        } catch (Exception e) {
        }
    }

    private void initData() {
        // Every lookup below runs off the UI thread; only the finished array is passed back
        // through runOnUiThread.
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                final Context appContext = context.getApplicationContext();

                String appMode;
                // Host status 1 shows "开发", 2 shows "测试", and any other value shows "正式".
                switch (RequestManager.getInstance().getHostStatus()) {
                    case 1:
                        appMode = "开发";
                        break;
                    case 2:
                        appMode = "测试";
                        break;
                    default:
                        appMode = "正式";
                        break;
                }

                final String channel = AppUtils.getChannel(appContext);
                String linkinChannel = MetaUtils.getString(appContext, "LINKIN_CHANNEL", Build.MODEL);

                // Array order is display order. Labels drive initItemView: any line containing
                // "******" is drawn as a highlighted section header, and the line containing
                // "运行环境" becomes the only clickable, focused row, so editing these texts changes
                // that handling. The build type reads DEBUG only when both AppUtils.isDebug and
                // PackageUtils.isDebugApp are true.
                final String[] itemArrays = new String[]{
                        "****** 固件信息 ******",
                        "SN : " + HwInfoHelper.getInstance().getSN(),
                        "VENDOR_ID : " + HwInfoUtils.getVendorId(appContext),
                        "MODEL : " + HwInfoUtils.getModel(),
                        "UUID : " + AppId.value(appContext),
                        "CHIP_ID : " + HwInfoUtils.getChipId(appContext),
                        "固件版本 : " + HwInfoUtils.getFirmwareVersion(),
                        "小包版本 : " + HwInfoUtils.getSmallPackVersion(),
                        "IS YUNOS : " + HwInfoUtils.isYunOS(),
                        "是否海外 : " + HwInfoUtils.isOversea(),
                        "IMEI : " + EventReporter.getInstance().getImei(),
                        "****** 网络信息 ******",
                        "IP : " + NetworkUtils.getIpAddress(appContext),
                        "WIFI MAC : " + NetworkUtils.getWifiMac(appContext),
                        "WIFI MAC BY WIFI_MANAGER : " + NetworkUtils.getWifiMacByWifiManager(appContext),
                        "ETH MAC : " + NetworkUtils.getEthernetMac(appContext),
                        "HTTP HOST(正/测试环境) : " + RequestManager.getInstance().getDomainName(),
                        "App 运行环境(点击可切换) : " + appMode,
                        "****** 应用信息 ******",
                        "包　　　名 : " + appContext.getPackageName(),
                        "应用版本号 : " + PackageUtils.getVersionCode(appContext),
                        "热修复版本 : " + (TextUtils.isEmpty(BaseApplicationLike.getHotpatchVersion()) ? "没有集成热修复" : BaseApplicationLike.getHotpatchVersion()),
                        "基础库版本 : 10684",
                        "渠　　　道 : " + channel,
                        "友盟　渠道 : " + (TextUtils.isEmpty(linkinChannel) ? Build.MODEL : linkinChannel),
                        "应用打包类型 : " + ((AppUtils.isDebug(appContext) && PackageUtils.isDebugApp(appContext)) ? "DEBUG" : "RELEASE"),
                        "****** 磁盘信息 ******",
                        "DATA : " + PathUtils.getDataFreeSize(appContext) + " KB",
                        "SDCARD : " + PathUtils.getSdcardFreeSize(appContext) + " KB",
                        "DATA WRITE : " + PathUtils.isDataCanWrite(appContext),
                        "SDCARD WRITE : " + PathUtils.isSdcardCanWrite(appContext),
                        "****** 升级信息 ******",
                };

                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView(context, itemArrays);
                    }
                });
            }
        });
    }

    private void initView(Context context, String[] itemArrays) {
        // Rows use 50 px text on mobile platforms and 22 px otherwise; initUpdateBtn scales the
        // same number through LayoutRadio.rTextSizeOf, while rows use it unscaled.
        initItemView(context, itemArrays, BaseApplicationLike.getApplicationHelper().isMobilePlatform() ? 50 : 22);
    }

    private void initItemView(Context context, String[] itemArrays, int textSizie) {
        TvLinearLayout tvLinearLayout = dialogView.findViewById(R.id.ly_contain);
        final int textDefaultColor = ContextCompat.getColor(context.getApplicationContext(), android.R.color.white);
        final int textHighlightColor = ContextCompat.getColor(context.getApplicationContext(), android.R.color.holo_blue_light);
        final int padding = LayoutRadio.rWidthOf(2);
        for (String string : itemArrays) {
            final TextView textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.bg_dialog_version_debug_textview);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizie);
            textView.setText(string);

            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(string.contains("******") ? textHighlightColor : textDefaultColor);

            // Clicking this row passes the current activity, possibly null, and the fixed pattern
            // "098098" to KeyPatternManager.matchPattern. requestFocus is posted so it runs after
            // the view has been added to the layout.
            if (string.contains("运行环境")) {
                textView.setFocusable(true);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyPatternManager.getInstance().matchPattern(mActivityRef.get(), "098098");
                    }
                });
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.requestFocus();
                    }
                });
            } else {
                // Other rows stay unfocusable so D-pad navigation skips them.
                textView.setFocusable(false);
            }
            tvLinearLayout.addView(textView);
        }
        // The update panel goes last, below every info row.
        tvLinearLayout.addView(initUpdateBtn(context.getApplicationContext(), textSizie));
    }

    private View initUpdateBtn(Context context, int textSizie) {
        View v = View.inflate(mActivityRef.get(), R.layout.layout_dialog_version_debug_update_btn, null);

        // Assigning these fields is what lets the broadcast receiver update the panel from now on.
        versionView = v.findViewById(R.id.latest_version);
        statusView = v.findViewById(R.id.update_status);

        Button btn = v.findViewById(R.id.debug_update);
        btn.setOnClickListener(this);

        versionView.setText("升级版本 : " + Version.readLatest(context));
        // Status starts at 0 until a status broadcast replaces it.
        statusView.setText("升级进度 : " + 0);

        textSizie = LayoutRadio.rTextSizeOf(textSizie);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizie);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizie);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizie);
        return v;
    }

    @Override
    public void show() {
        // Window attributes are set before super.show: full height, no dimming behind, transparent
        // background, anchored to the top start corner.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.START | Gravity.TOP);
        }

        Activity activity = mActivityRef.get();
        // Showing is skipped when the activity was collected or is finishing, since a dialog shown
        // for a finishing activity can fail with a bad window token.
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Within this class the listener is set only on the debug_update button.
        if (v.getId() == R.id.debug_update) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                // With the activity collected, the click does nothing.
                VManager.getInstance().manualCheck(activity);
            }
        }
    }
}
