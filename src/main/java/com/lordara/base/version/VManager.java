/*
 * A process-wide singleton that lets the app talk to the update service over binder. The service's
 * binder is wrapped as IVService. Calls such as check, start and setVListener run at once while
 * the service is bound. When it is not bound, they are queued in mRunnableList and a bind is
 * started. onServiceConnected then drains the queue. init must run first: it stores the
 * application context, reports a finished upgrade in the background, and registers a per-package
 * broadcast receiver. Sending that broadcast makes the receiving process cancel, unbind and ask
 * the service to end itself.
 */
package com.lordara.base.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.CheckResultListener;
import com.lordara.base.version.listener.CheckResultListenerProxy;
import com.lordara.base.version.listener.VListener;
import com.lordara.base.version.listener.VListenerProxy;
import com.lordara.base.version.listener.impl.DefaultCheckResultListener;
import com.lordara.base.version.listener.impl.PreCheckResultListener;
import com.lordara.base.version.listener.impl.PreCheckResultListenerWithNullableAty;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.UpdateSuccess;
import com.lordara.base.version.utils.PathUtils;
import com.lordara.base.version.utils.Version;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Until init has set mContext, the public entry points mostly return without doing anything.
 */
public class VManager {
    public static final String TAG = "VManager";

    /**
     * Holds only the application context, which init takes from the context it is given.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile VManager sInstance = null;
    /**
     * This class only stores and returns this flag; nothing here reads it for any other purpose.
     */
    private volatile boolean mIsSkipFocus; // 是否跳过焦点，默认不跳过
    private volatile Context mContext;
    /**
     * Pending binder tasks that wait for a connection. The list is copy-on-write, so worker
     * threads can add tasks while the main thread removes them.
     */
    private volatile CopyOnWriteArrayList<Runnable> mRunnableList = new CopyOnWriteArrayList<>();
    private volatile IVService mService;
    /**
     * Set to true on connect and to false on disconnect or unbind; callers need both this flag and
     * a non-null mService before they call the service directly.
     */
    private volatile boolean mIsBound;

    /**
     * The same connection object is used for binding and unbinding, so unbindService releases the
     * binding made by bindService.
     */
    private volatile ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.d(TAG, "VService connected.");
            mService = IVService.Stub.asInterface(service);
            mIsBound = true;

            // ServiceConnection callbacks arrive on the main thread, so queued tasks, including
            // their binder calls, run there in order. Tasks are taken from the head of the queue
            // until it is empty, so a task added while this loop runs is also run.
            while (!mRunnableList.isEmpty()) {
                final Runnable task = mRunnableList.remove(0);
                task.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.d(TAG, "VService disconnected.");
            // Queued tasks are kept, and the next call that finds no service starts a new bind,
            // which drains them.
            mService = null;
            mIsBound = false;
        }
    };

    private VManager() {
    }

    /**
     * Double-checked locking with the volatile field, so only one instance is created when threads
     * race.
     */
    public static VManager getInstance() {
        if (sInstance == null) {
            synchronized (VManager.class) {
                if (sInstance == null) {
                    sInstance = new VManager();
                }
            }
        }

        return sInstance;
    }

    public VManager init(Context context) {
        // Using the application context keeps the singleton from holding on to an activity.
        mContext = context.getApplicationContext();
        // The version comparison and its report run off the calling thread.
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                reportUpdateSuccess(mContext);
            }
        });

        VManagerBR vManagerBR = new VManagerBR(mContext);
        // A new receiver is registered on each call to init.
        mContext.registerReceiver(vManagerBR, new IntentFilter(vManagerBR.getActionKillMyself()));
        return this;
    }

    /**
     * 杀死V进程
     */
    public void killVServiceWhenIsMainProcess() {
        // Asks the kill receiver to run through a broadcast, so a process that registered it
        // reacts.
        sendKillVServiceBR();
    }

    class VManagerBR extends BroadcastReceiver {
        /**
         * The package name is appended to this prefix on both the sending and the receiving side,
         * so the action matches only within the same app.
         */
        public static final String BR_ACTION_KILL_MYSELF = "com.lordara.base.VSERVICE.ACTION_KILL_MYSELF_";
        public String mActionKillMyself;

        public VManagerBR(Context context) {
            mActionKillMyself = BR_ACTION_KILL_MYSELF + context.getPackageName();
        }

        public String getActionKillMyself() {
            return mActionKillMyself;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.i(TAG, "VManagerBR action : " + action);
            if (TextUtils.equals(action, mActionKillMyself)) {
                VManager.this.killVService();
            }
        }
    }

    /**
     * 发送杀死V进程广播
     */
    public void sendKillVServiceBR() {
        Intent intent = new Intent(VManagerBR.BR_ACTION_KILL_MYSELF + BaseApplicationLike.getContext().getPackageName());
        BaseApplicationLike.getContext().sendBroadcast(intent);
    }

    /**
     * 判断是否v进程
     */
    public boolean isVProcess(Context context) {
        // Tests whether the current process name contains ":v".
        return ProcessUtils.myProcessName(context).contains(":v");
    }

    /**
     * 升级成功，上报升级成功
     */
    private void reportUpdateSuccess(Context context) {
        // The version code saved after the last reported upgrade.
        int byVersion = Version.readOld(context);

        int toVersion = PackageUtils.getVersionCode(context);

        // For example, saved 10 and installed 12 reports 10 to 12 and saves 12. The next launch
        // compares 12 with 12 and reports nothing.
        if (toVersion > byVersion) { // 发生升级
            UpdateSuccess updateSuccess = new UpdateSuccess();
            VersionReporter.getInstance().report(context, updateSuccess, byVersion, toVersion);

            // Saved only after the report, so each upgrade is reported once.
            Version.saveOld(context, toVersion);
        }
    }

    private boolean bindService() {
        try {
            // The service runs in the main process only on non-mobile platforms where the system
            // property is empty; otherwise VService is used.
            boolean isMobile = BaseApplicationLike.getApplicationHelper().isMobilePlatform();
            boolean hasVersion = !TextUtils.isEmpty(PropertyUtils.get("ro.linkin.version"));
            //非移动端且未烧写版本号的，才在主进程中启动升级服务
            boolean isUpdateServiceInMainProcess = !isMobile && !hasVersion;

            L.d(TAG, "try bind vservice , 是否移动端 : " + isMobile
                          + " 是否讯码固件 : " + hasVersion
                          + " 是否在主进程中启动升级服务 : " + isUpdateServiceInMainProcess);


            Intent intent = new Intent(mContext, isUpdateServiceInMainProcess ? VServiceOnMainProcess.class : VService.class);
            intent.putExtra("isV", false);
            // The service is started before it is bound, so it keeps running after unbindService.
            mContext.startService(intent);

            // Returns false if binding fails or any exception occurs; queued tasks then wait for
            // the next bind attempt.
            return mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void unbindService() {
        try {
            // Any exception, such as unbinding when nothing is bound, is caught and logged.
            mContext.unbindService(mConnection);
            mIsBound = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void killVService() {
        // Cancels any running check first, while the binder is still in hand.
        cancel();
        try {
            unbindService();
            // Called after unbinding, using the reference in mService; if that is null, the
            // exception is caught and logged.
            mService.killMySelf();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in every case, so the next call binds again.
            mService = null;
        }
    }

    public void cancel() {
        // A no-op before init, and also while no bound service is present.
        if (mContext == null) {
            return;
        }

        if (mService != null && mIsBound) {
            try {
                mService.cancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 手动检测
     */
    public void manualCheck(Activity activity) {
        // manualCheck and the two automatic variants differ only in the listener that handles the
        // check result.
        check(new DefaultCheckResultListener(activity));
    }

    /**
     * 自动检测
     */
    public void check(Activity activity) {
        check(new PreCheckResultListener(activity));
    }

    /**
     * 自动检测
     */
    public void checkWithNullableAty(Activity activity) {
        check(new PreCheckResultListenerWithNullableAty(activity));
    }

    public void check(final CheckResultListener crl) {
        if (mContext == null) {
            L.w(TAG, "check : context is null！");
            return;
        }
        // Runs on the IO thread. If the task runs at once, its binder call is made there; if it is
        // queued, it later runs on the main thread.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                Runnable task = getCheckUpdateTask(crl);
                // With no live binding, the task is queued and runs after the next connection.
                if (mService == null || !mIsBound) {
                    mRunnableList.add(task);
                    bindService();
                } else {
                    task.run();
                }
            }
        }, true);
    }

    public boolean isSkipFocus() {
        return mIsSkipFocus;
    }

    public void setSkipFocus(boolean skipFocus) {
        mIsSkipFocus = skipFocus;
    }

    public synchronized void start(final VListener ul, final AppVInfo info) {
        // A null info returns silently, without any listener callback.
        if (mContext == null || info == null) {
            return;
        }

        // If the update package is already downloaded, the service is skipped.
        File updateFile = PathUtils.ifUpdateDownloaded(mContext, info);
        if (updateFile != null) { // 更新包已经下载好，则不需要再开启downloadService
            if (ul != null) {
                final String updateFilePath = updateFile.getAbsolutePath();
                // onStart and onSucceed are posted to the UI thread together, so the listener sees
                // a start followed at once by success with the file path.
                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ul.onStart();
                        ul.onSucceed(updateFilePath);
                    }
                });
            }
            return;
        }

        // The listener is wrapped in VListenerProxy before being passed to the service.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    mService.start(new VListenerProxy(mContext, ul), info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        // Same rule as check: run now when bound, or else queue the task and bind.
        if (mService == null || !mIsBound) {
            mRunnableList.add(task);
            bindService();
        } else {
            task.run();
        }
    }

    /**
     * 启动 VService
     */
    public synchronized void execute() {
        if (mContext == null) {
            return;
        }
        try {
            // Starts VService with the isV extra set to true and does not bind; bindService sends
            // false for the same extra.
            Intent intent = new Intent(mContext, VService.class);
            intent.putExtra("isV", true);
            mContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setVListener(final VListener ul) {
        if (mContext == null) {
            return;
        }
        L.d(TAG, "setVListener invoked, ul = " + ul + ", service = " + mService);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    mService.setVListener(new VListenerProxy(mContext, ul));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        // Registering the listener waits for a binding in the same way as start and check.
        if (mService == null || !mIsBound) {
            mRunnableList.add(task);
            bindService();
        } else {
            task.run();
        }
    }

    /**
     * The built task makes one service call. If it throws, including when mService is null, one
     * retry task is queued and a new bind is started.
     */
    private Runnable getCheckUpdateTask(final CheckResultListener crl) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    check();
                } catch (Exception e) {
                    // The retry task catches every error itself, so a second failure does not
                    // queue another retry.
                    mRunnableList.add(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                check();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }
                    });
                    bindService();
                }
            }

            private void check() throws RemoteException {
                // Passes false as the second argument of the service's check call.
                mService.check(new CheckResultListenerProxy(mContext, crl), false);
            }
        };
    }

}
