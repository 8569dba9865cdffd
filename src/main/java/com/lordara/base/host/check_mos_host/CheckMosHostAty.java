/*
 * Decides at startup whether the app runs on overseas firmware with an empty ro.mos.host property
 * while the check is enabled. If so, it broadcasts to stop the V service and opens a page
 * explaining the problem. Otherwise it starts a base-version request, unless the calling activity
 * is transparent or finishing. Leaving that page with Back kills the current process.
 */
package com.lordara.base.host.check_mos_host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lordara.base.R;
import com.lordara.base.app.BaseActivity;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.check_base_version.CheckBaseVersionReq;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.version.VManager;

/**
 * 检测mos域名页面
 */
public class CheckMosHostAty extends BaseActivity {
    private TextView mTv;

    /**
     * 是否需要显示此页面：
     * 先判断是否开启了检测，再判断是否是oversea，然后判断属性ro.mos.host是否是空
     *
     * @return boolean
     */
    public static boolean checkMosHost() {
        // All three conditions must hold, and the property read falls back to an empty string, so
        // a missing property counts as empty.
        return BaseApplicationLike.getApplicationHelper().isCheckMosHost() && RomUtils.isOversea() && TextUtils.isEmpty(PropertyUtils.get("ro.mos.host", ""));
    }

    /**
     * The decision runs inside a Runnable handed to the IO-thread helper, so the caller returns
     * before it is made; a null activity passes the else-branch guard, so the version request
     * still runs.
     */
    public static void start(final Activity activity) {
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                if (checkMosHost()) {

                    // 发送关闭自己进程的广播
                    VManager.getInstance().sendKillVServiceBR();

                    // 显示页面
                    Intent intent = new Intent(BaseApplicationLike.getContext(), CheckMosHostAty.class);
                    // NEW_TASK lets the start work from a non-activity context, and SINGLE_TOP
                    // avoids stacking a second copy when this page is already on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    AppUtils.startAty(activity, intent);
                } else {
                    // 当前页面是透明页面或正在关闭时，不请求版本
                    if (activity != null && (activity instanceof TransparentActivity || activity.isFinishing())) {
                        return;
                    }
                    // 开始请求版本
                    new CheckBaseVersionReq().request();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_check_mos_host);
        mTv = findViewById(R.id.tv);

        Context appContext = getApplicationContext();
        appContext.getApplicationInfo();
        String packageName = appContext.getPackageName();

        // 拼装信息
        String appHostInfo = "****** Mos应用域名检测 ******\n"
                + "注意：关闭当前页面，会自动杀死应用\n"
                + "应用名称："
                + PackageUtils.getApplicationName(appContext, packageName)
                + "\n"
                + "应用包名："
                + packageName
                + "\n"
                + "应用版本："
                + PackageUtils.getVersionName(appContext)
                + "\n"
                + "基础库版本："
                + "10684"
                + "\n"
                + "检测结果：\n"
                + "当前运行固件平台为海外，属性ro.mos.host获取为空,\n"
                + "应用需要进行域名替换功能，海外固件不允许ro.mos.host为空，\n"
                + "请您马上设置ro.mos.host属性，属性值为应用在海外使用的一级域名，否则应用无法运行\n";
        // The base library version shown is a fixed string, not read at runtime.
        mTv.setText(appHostInfo);
    }

    @Override
    public void onBackPressed() {
        // The process is killed before normal back handling, so closing this page ends the app, as
        // the on-screen notice warns.
        BaseApplicationLike.killCurrProcess(false);
        super.onBackPressed();
    }

    @Override
    protected String getActivityName() {
        return "检测MosApp域名页面";
    }
}
