/*
 * Queues APK installs and runs them one at a time through a bound remote service, with the enum
 * constant as the single shared instance. addInstallTask appends to the queue and calls
 * startInstall, which takes the head and returns if isInstalling is set. A package already
 * installed at the wanted version is reported at once; otherwise the service is bound and, once it
 * connects, beginInstall installs on the app executor and verifies the installed version. The
 * outcome is posted to mUiHandler, whose thread calls installSuccess or installFailed. These
 * report to the callback, drop the item, unbind, clear the flag and call startInstall for the next
 * item.
 */
package com.lordara.video.search.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.moreserviceaidl.AppInfo;
import com.lordara.moreserviceaidl.IMoreServiceApp;
import com.lordara.video.search.MainApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public enum  InstallUtils {

    INSTANCE;

    private static final String TAG = "InstallUtils";

    private static final int MSG_INSTALL_SUCCESS = 1001;
    private static final int MSG_INSTALL_FAILED = 1002;

    /**
     * These codes reach InstallCallback as its code argument; the MSG_ values above are used only
     * for the handler.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int BIND_FAILED = 2000;
    public static final int INSTALL_FAILED = 2001;


    /**
     * The head is the task in progress; an item leaves only when its outcome is final, so a task
     * being retried stays at the head.
     */
    private ArrayList<InstallItem> mInstallItemList = new ArrayList<>();
    /**
     * Set when a task starts and cleared only in installSuccess or installFailed, so at most one
     * task runs at a time.
     */
    private AtomicBoolean isInstalling = new AtomicBoolean(false);

    private InstallHandler mUiHandler;

    /**
     * Handler's no-argument constructor uses the Looper of the thread that first touches INSTANCE,
     * and throws if that thread has none.
     */
    InstallUtils() {
        this.mUiHandler = new InstallHandler(this);
    }

    public interface InstallCallback {
        /**
         * @param packageName apk的包名
         * @param isSuccess 安装结果
         * @param code 如果安装成功为 SUCCESS_CODE， 否则为错误码
         */
        void onInstallFinished(String packageName, boolean isSuccess, int code);
    }

    /**
     * Scans the whole queue, head included, so it is true both while a package waits and while it
     * installs.
     */
    public boolean isInstalling(String packageName) {
        for (InstallItem installItem : mInstallItemList) {
            if (packageName.equals(installItem.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The callback must not be null, since both outcome paths call it without a check; the same
     * package may be queued more than once.
     */
    public void addInstallTask(String apkPath, String packageName, int versionCode, InstallCallback callback) {
        LogUtils.i(TAG, "addInstallTask add: " + packageName);
        mInstallItemList.add(new InstallItem(callback, packageName, apkPath, versionCode));
        startInstall();
    }

    static class InstallItem {
        InstallCallback callback;
        String packageName;
        String apkPath;
        int versionCode;
        /**
         * Starts at 0, so an item with retryCount n is tried n+1 times before it is reported as
         * failed.
         */
        int retryCount;

        InstallItem(InstallCallback callback, String packageName, String apkPath, int versionCode) {
            this.callback = callback;
            this.packageName = packageName;
            this.apkPath = apkPath;
            this.versionCode = versionCode;
        }

        @Override
        public String toString() {
            return "InstallItem{" +
                    "packageName='" + packageName + '\'' +
                    ", version=" + versionCode +
                    '}';
        }
    }

    static class InstallHandler extends Handler {
        WeakReference<InstallUtils> utilsRef;

        InstallHandler(InstallUtils utils) {
            this.utilsRef = new WeakReference<>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            InstallUtils utils = utilsRef.get();
            if (utils == null) {
                return;
            }
            switch (msg.what) {
                case MSG_INSTALL_SUCCESS:
                    utils.installSuccess((InstallItem) msg.obj);
                    break;
                case MSG_INSTALL_FAILED:
                    utils.installFailed((InstallItem) msg.obj, msg.arg1);
                    break;
            }
        }
    }

    private void startInstall() {
        if (mInstallItemList.isEmpty()) {
            LogUtils.d(TAG, "列表为空，任务停止");
            return;
        }

        // The head is read but not removed; removal happens only when the outcome is final.
        final InstallItem item = mInstallItemList.get(0);

        if (item == null) {
            LogUtils.w(TAG, "installItem is null");
            return;
        }

        // A call while busy just returns, because the outcome handler calls startInstall again
        // once the flag is cleared.
        if (isInstalling.get()) {
            LogUtils.w(TAG, " is installing");
            return;
        }

        isInstalling.set(true);

        LogUtils.d(TAG, "-----------------------BEGIN------------------------");
        LogUtils.d(TAG, "startInstall: " + item.toString());

        if (PackageUtils.checkApkExist(MainApplication.getContext(), item.packageName)) {
            int appVersion = PackageUtils.getVersionCode(MainApplication.getContext(), item.packageName);
            LogUtils.d(TAG, "已安装版本号:" + appVersion);
            // A versionCode of 0 accepts any installed version: asking for 0 with 57 installed
            // reports success without the service, while asking for 12 with 11 installed goes on
            // to install.
            if (item.versionCode == 0 || appVersion == item.versionCode) {

                Message message = Message.obtain();
                message.what = MSG_INSTALL_SUCCESS;
                message.obj = item;
                mUiHandler.sendMessage(message);
                return;
            }
        }

        // The callback fires when the connection arrives, and beginInstall moves the blocking
        // install call to the executor.
        boolean bindMoreService = bindMoreService(new MoreServiceCallback() {
            @Override
            public void onServiceReady(IMoreServiceApp service) {
                beginInstall(service, item);
            }
        });

        // If the bind is refused, a BIND_FAILED result goes through the same failure path, which
        // clears isInstalling.
        if (!bindMoreService) {
            LogUtils.d(TAG, "绑定服务失败");
            Message message = Message.obtain();
            message.what = MSG_INSTALL_FAILED;
            message.obj = item;
            message.arg1 = BIND_FAILED;
            mUiHandler.sendMessage(message);
        }
    }

    private void beginInstall(final IMoreServiceApp service, final InstallItem item) {
        LogUtils.d(TAG, "开始安装：" + item);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                AppInfo appInfo = null;
                if (item != null) {
                    try {
                        LogUtils.d(TAG, "调用静默：" + item);
                        // Any exception, including a null result dereferenced on the next line,
                        // leaves appInfo null and ends on the failure path.
                        appInfo = service.install(item.apkPath);
                        LogUtils.d(TAG, "安装结果：" + appInfo.isRunResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d(TAG, "onServiceConnected Exception: " + e.toString());
                    }
                }

                try {
                    // Waits a second before asking the package manager, so the version check below
                    // runs after this pause.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Message message = Message.obtain();
                message.obj = item;
                LogUtils.d(TAG, "安装结束：" + item);
                if (item != null && appInfo != null && appInfo.isRunResult()) {
                    int version = item.versionCode;
                    // The expected version comes from the APK file when it can be read, else from
                    // the task; for example task 12 with an archive of 13 expects 13.
                    PackageInfo packageArchiveInfo = MainApplication.getContext().getPackageManager().getPackageArchiveInfo(item.apkPath, PackageManager.GET_ACTIVITIES);
                    if (packageArchiveInfo != null) {
                        version = packageArchiveInfo.versionCode;
                    }

                    LogUtils.d(TAG, "version:" + version);

                    boolean isExist = PackageUtils.checkApkExist(MainApplication.getContext(), item.packageName);
                    int apkVersion = PackageUtils.getVersionCode(MainApplication.getContext(), item.packageName);
                    LogUtils.d(TAG, "apkVersion:" + apkVersion);
                    if (isExist) {
                        // Success needs the package present and either versionCode 0 or an
                        // installed version equal to the expected one; anything else is reported
                        // as INSTALL_FAILED.
                        if (item.versionCode == 0 || apkVersion == version) {
                            message.what = MSG_INSTALL_SUCCESS;
                            mUiHandler.sendMessage(message);
                            return;
                        }
                    }
                }

                LogUtils.d(TAG, "安装失败：" + item);
                message.what = MSG_INSTALL_FAILED;
                message.arg1 = INSTALL_FAILED;
                mUiHandler.sendMessage(message);
            }
        };

        MainApplication.getExecutor().execute(r);
    }

    /**
     * The callback runs before removal; ArrayList.remove uses equals, which InstallItem leaves at
     * identity, so only this exact item is dropped.
     */
    private void installSuccess(InstallItem item) {

        LogUtils.d(TAG, "installSuccess：" + item);

        if (item != null) {
            item.callback.onInstallFinished(item.packageName, true, SUCCESS_CODE);
            mInstallItemList.remove(item);
        }

        unBindService();

        // Cleared before startInstall, or the next head would be refused as busy.
        this.isInstalling.set(false);

        startInstall();
    }

    private void installFailed(InstallItem item, int errorCode) {
        LogUtils.d(TAG, "installFailed: " + errorCode + ", " + item);
        if (item != null) {
            // A new item reaches -1 on its first failure and is reported and removed; it is also
            // dropped when its APK file is gone, otherwise it stays at the head and is tried
            // again.
            item.retryCount--;
            if (item.retryCount < 0 || !FileUtils.isFileExist(item.apkPath)) {
                item.callback.onInstallFinished(item.packageName, false, errorCode);
                mInstallItemList.remove(item);
            }
        }

        unBindService();

        this.isInstalling.set(false);

        startInstall();
    }

    private interface MoreServiceCallback {
        void onServiceReady(IMoreServiceApp service);
    }

    /**
     * Holds the connection from the latest bind; each bind replaces it and each finished task
     * unbinds it.
     */
    private ServiceConnection mMoreServiceCn;

    private boolean bindMoreService(final MoreServiceCallback callback) {
        LogUtils.d(TAG, "bindMoreService");
        Intent intent = new Intent("com.lordara.more.service.aidl.app");
        // setPackage makes the intent explicit, which bindService requires on recent Android
        // versions.
        intent.setPackage("com.lordara.more.service");
        mMoreServiceCn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.d(TAG, "onServiceConnected current thread ID: " + Thread.currentThread().getId());
                IMoreServiceApp moreServiceApp = IMoreServiceApp.Stub.asInterface(service);
                if (callback != null) {
                    callback.onServiceReady(moreServiceApp);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.d(TAG, "onServiceDisconnected");
            }
        };

        // True only means the bind was accepted; the service arrives later through
        // onServiceConnected, which the platform calls on the main thread.
        return MainApplication.getContext().bindService(intent, mMoreServiceCn, Context.BIND_AUTO_CREATE);
    }

    private void unBindService() {
        LogUtils.d(TAG, "unBindService");
        LogUtils.d(TAG, "-----------------------END------------------------");
        // Unbinding a connection that is not bound throws IllegalArgumentException, which this
        // empty catch absorbs, as on the already-installed path, which skips binding.
        if (mMoreServiceCn != null) {
            try {
                MainApplication.getContext().unbindService(mMoreServiceCn);
            } catch (Exception e) {}
        }
    }
}
