/*
 * Base screen that wires every activity into shared key handling, page reporting and runtime
 * permissions. onCreate registers four key patterns with the KeyPatternManager singleton, and
 * every key-up is forwarded there. onResume and onPause drive EventReporter and ShowPageEventUtils
 * and swallow their exceptions. Permission results, whether immediate or from the system dialog,
 * all pass through onBasePersimmsionResult, which saves the IMEI in the background after
 * READ_PHONE_STATE and then calls the overridable onPermissionResult. In debug builds a red label
 * is overlaid when the window gains focus.
 */
package com.lordara.base.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordara.base.R;
import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.keypattern.KeyPatternManager;
import com.lordara.base.keypattern.pattern.HostStatusKeyPattern;
import com.lordara.base.keypattern.pattern.LHttpKeyPattern;
import com.lordara.base.keypattern.pattern.LKeyPattern;
import com.lordara.base.keypattern.pattern.VDDialogKeyPattern;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.LogUtils;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.show_page.ShowPageEventUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 基础Activity，主要做页面统计
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionHandler {

    private static final String TAG_PERMISSION = "PERMISSION";
    /**
     * Only results carrying this code are dispatched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;

    /**
     * Created once by showDebugTip and reused on later focus changes.
     */
    TextView mTvDebug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册通用键盘处理事件
        registerKeyPattern(
                new VDDialogKeyPattern(),
                new LKeyPattern(),
                new HostStatusKeyPattern(),
                new LHttpKeyPattern()
        );
        // Off by default; a subclass returning true from isRequestPermission gets the three
        // permissions requested on every creation.
        if (isRequestPermission()) {
            // 在此处统一做请求权限
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain in debug builds; showDebugTip adds the view only on its first
        // call and afterwards just makes it visible.
        if (hasFocus && BaseApplicationLike.isDebug()) {
            showDebugTip();
        }
    }

    /**
     * 是否需要在基础部分请求权限，子类可重写该方法，指定不需要在基础部分统一请求权限，如果需要动态获取权限，
     * 自行访问本类的{@link #requestPermission(String...)}
     * 默认子类请求权限为：
     *      1.Manifest.permission.WRITE_EXTERNAL_STORAGE,
     *      2.Manifest.permission.READ_PHONE_STATE,
     *      3.Manifest.permission.READ_EXTERNAL_STORAGE
     * @return 是否需要在基础部分请求权限
     */
    protected boolean isRequestPermission() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The hook runs first, given whether ShowPageEventUtils sees another app; any
            // exception from reporting is dropped so resume continues.
            onReportPage(ShowPageEventUtils.isOtherApp());
            EventReporter.getInstance().onResume(this, isReporterPage());
            ShowPageEventUtils.report(this, isReporterPage());
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在IO线程中执行onPause上报
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventReporter.getInstance().onPause(BaseActivity.this);
                } catch (Exception e) {
                    //Ignore
                }
            }
        }, true);

    }

    /**
     * 请求权限
     *
     * @param permission 权限名称
     */
    protected void requestPermission(String... permission) {
        ArrayList<String> requestList = new ArrayList<>();
        // Below Android M nothing is requested, and each permission is reported to
        // onBasePersimmsionResult as granted whatever the check returned.
        boolean isMorthanM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        boolean needReq;
        for (String permissionItem : permission) {
            needReq = ContextCompat.checkSelfPermission(this, permissionItem) != PackageManager.PERMISSION_GRANTED;
            if (isMorthanM && needReq) {
                requestList.add(permissionItem);
            } else {
                // Already granted permissions are reported at once, before any dialog result for
                // the rest.
                onBasePersimmsionResult(permissionItem, true);
            }
        }
        if (requestList.isEmpty()) {
            // With nothing to request, the list is refilled with every passed name only for the
            // log line.
            Collections.addAll(requestList, permission);
            LogUtils.i(TAG_PERMISSION, "无需请求权限，已经授予如下权限：" + requestList);
        } else {
            // All permissions go in one request using code 1, so the replies arrive together in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, requestList.toArray(new String[0]), REQUEST_PERMISSION_CODE);
            LogUtils.i(TAG_PERMISSION, "请求权限授予：" + requestList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are handled by super only.
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                int length = grantResults.length;
                // An empty result array, as from an interrupted request, reports nothing;
                // otherwise names and results pair by index, so grants [0, -1] for
                // WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE report true, then false.
                if (length > 0) {
                    boolean permReuslt;
                    for (int i = 0; i < length; i++) {
                        permReuslt = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        onBasePersimmsionResult(permissions[i], permReuslt);
                    }
                }
                break;
        }
    }

    /**
     * 权限授予回调处理，基础部分会对READ_PHONE_STATE进行处理（读取并保存IMEI），
     * 之后回调{@link #onPermissionResult(String, boolean)}。
     *
     * @param permission 权限名称
     * @param granded    权限允许或者拒绝，true表示允许
     */
    final void onBasePersimmsionResult(String permission, final boolean granded) {
        LogUtils.i(TAG_PERMISSION, "获取到权限授予结果：权限：" + permission + " 授权结果：" + granded);
        // Only READ_PHONE_STATE has base handling, and its IMEI work is posted to the IO thread.
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                // 在通用代码部分处理读取IMEI
                BaseApplicationLike.runOnIOThread(true, new Runnable() {
                    @Override
                    public void run() {
                        getAndSaveImei(granded);
                    }
                });
                break;
        }
        // Called without waiting for the IMEI task, so a subclass cannot assume the IMEI is
        // already saved.
        onPermissionResult(permission, granded);
    }

    /**
     * Reads the IMEI only on a mobile platform, when the permission is granted and the reporter
     * has none yet, so once set it is not read again; a non-empty value goes to the reporter and
     * is committed under SP_PERMISSION_IMEI.
     */
    private void getAndSaveImei(boolean granded) {
        boolean isMobile = BaseApplicationLike.getApplicationHelper().isMobilePlatform();
        if (isMobile && TextUtils.isEmpty(EventReporter.getInstance().getImei()) && granded) {
            String imei = HwInfoUtils.getIMEI(getApplicationContext());
            if (!TextUtils.isEmpty(imei)) {
                // 渠道reporter上报信息
                EventReporter.getInstance().setImei(imei);
                // 缓存imei
                BaseApplicationLike.getSpBase().putStringCommit("SP_PERMISSION_IMEI", imei);
            }
        }

    }

    /**
     * 具体的权限授予回调处理，子类如果需要在权限申请通过之后做具体的业务代码处理，需要重写此方法
     *
     * @param permission 权限名称
     * @param granded    权限允许或者拒绝，true表示允许
     */
    @Override
    public void onPermissionResult(String permission, boolean granded) {
    }

    /**
     * 是否上报页面，由ApplicationHelper决定，子类可重写
     *
     * @return 是否上报页面
     */
    protected boolean isReporterPage() {
        // By default the application helper decides for this activity.
        return BaseApplicationLike.getApplicationHelper().canReportPage(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up reaches the manager first, but the return value comes from super, so
        // patterns cannot consume the key.
        KeyPatternManager.getInstance().onKeyClick(this, keyCode);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 注册特殊按键事件
     */
    public void registerKeyPattern(KeyPattern... keyPatterns) {
        // Registration goes to the shared manager rather than to this activity, and patterns stay
        // there until unregistered.
        KeyPatternManager.getInstance().register(keyPatterns);
    }

    /**
     * 解注册特殊按键事件
     */
    public void unregisterKeyPattern(KeyPattern... keyPatterns) {
        KeyPatternManager.getInstance().unregister(keyPatterns);
    }

    /**
     * 如果Debug版本，显示提示信息
     */
    private void showDebugTip() {
        if (mTvDebug == null) {
            mTvDebug = new TextView(this);
            mTvDebug.setText("测试版本！");
            mTvDebug.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.holo_red_light));
            // A wrap-content label pinned to the right edge of the content frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            int textSize;
            int marginTop;
            // Mobile builds size the label from dimension resources, while other platforms scale a
            // base of 60 through LayoutRadio. Both values are pixels, and the top margin is reused
            // as the right margin.
            if (BaseApplicationLike.getApplicationHelper().isMobilePlatform()) {
                textSize = getResources().getDimensionPixelOffset(R.dimen.base_debug_tip_version_text_size);
                marginTop = getResources().getDimensionPixelOffset(R.dimen.base_debug_tip_version_margin);
            } else {
                textSize = LayoutRadio.rTextSizeOf(60);
                marginTop = LayoutRadio.rHeightOf(60);
            }
            mTvDebug.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            layoutParams.topMargin = marginTop;
            layoutParams.rightMargin = marginTop;
            // addContentView lays the label over the existing content instead of replacing it.
            addContentView(mTvDebug, layoutParams);
        }
        mTvDebug.setVisibility(View.VISIBLE);
    }

    /**
     * Hook called at the start of onResume; empty by default.
     */
    protected void onReportPage(boolean otherApp) {
    }

    /**
     * 获取Activity名称
     */
    protected abstract String getActivityName();

    /**
     * 获取页面拓展参数，默认null
     */
    protected Map<String, Object> getActivityExtData() {
        // Null means no extra page parameters.
        return null;
    }

}
