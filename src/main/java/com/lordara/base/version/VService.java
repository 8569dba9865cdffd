/*
 * Runs an app-update flow as an Android service: a version check, a download of the new package,
 * and progress reports to one remote listener at a time. A start intent with the "isV" extra runs
 * the binder's execute, which calls check; when the check answers onYes it calls start, and a
 * successful download hands the file to InstallManager. The stub's volatile fields mAppVInfo,
 * mProgress, isUpdating and mVListener are shared by binder calls, download callbacks and posted
 * runnables. isUpdating blocks a second download until success, failure or cancel clears it, and
 * download events are also reported to VersionReporter and broadcast inside the package.
 */
package com.lordara.base.version;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.install.InstallManager;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.bean.AppInfo;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.ICheckResultListener;
import com.lordara.base.version.listener.IVListener;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.DownloadFail;
import com.lordara.base.version.udp.event.DownloadStart;
import com.lordara.base.version.udp.event.DownloadSuccess;
import com.lordara.base.version.utils.PathUtils;
import com.lordara.base.version.widget.VDDialog;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.error.IOError;
import com.zalnotix.p2p.util.P2PFileUtils;

import java.io.File;

public class VService extends Service {

    protected static final String TAG = "VManager";

    /**
     * Built by a field initializer, so it runs while VService is being constructed; a subclass
     * overriding initBinder cannot rely on its own fields, which are not yet initialized then.
     */
    protected IVService.Stub mBinder = initBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra counts as false, so only an explicit "isV" request runs
        // the check-and-download flow.
        boolean isV = intent != null && intent.getBooleanExtra("isV", false);
        L.i(TAG, "onStartCommand isV : " + isV);
        if (isV) {
            execute();
        }
        // START_NOT_STICKY tells the system not to recreate the service after it is killed, so the
        // flow only resumes after a new start.
        return START_NOT_STICKY;
    }

    private void execute() {
        try {
            // Calls the stub in the same process; the RemoteException comes only from the
            // interface signature.
            mBinder.execute();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected IVService.Stub initBinder() {
        return new IVService.Stub() {

            // Volatile because binder threads, download callbacks and posted runnables read and
            // write these fields without a common lock.
            private volatile AppVInfo mAppVInfo;
            private volatile int mProgress;
            private volatile boolean isUpdating;
            private volatile IVListener mVListener;

            // Only the most recent check is kept, so the next check can cancel it.
            private VCheckRequest mVCheckRequest;

            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {

                try {
                    try {
                        return super.onTransact(code, data, reply, flags);
                    } catch (RuntimeException e) {
                        L.e(TAG, "Unexpected remote exception");
                        e.printStackTrace();
                        throw e;
                    }
                } catch (Throwable ignored) {
                    // any failure, including the rethrown one above, is reported as not handled
                    return false;
                }
            }

            @Override
            public void check(ICheckResultListener listener, boolean isV) throws RemoteException {

                L.d(TAG, "isUpdating = " + isUpdating);

                // While a download runs, and the app helper does not ask to skip, no new request
                // is made. Instead the current listener gets onStop and is detached, and the
                // caller gets the running download's info through onProgress.
                if (isUpdating && !BaseApplicationLike.getApplicationHelper().isSkipCheckUdpateAppDownloading()) {
                    setVListener(null);
                    listener.onProgress(mAppVInfo);
                } else {
                    // Cancels any earlier check, so only the newest request stays referenced.
                    if (mVCheckRequest != null) {
                        mVCheckRequest.cancel();
                    }
                    mVCheckRequest = new VCheckRequest(getApplicationContext(), new AppInfo(getApplicationContext()), listener).execute();

                }
            }

            @Override
            public void start(IVListener listener, AppVInfo mAppVInfo) {

                // The listener is swapped even when a download is already running, so a second
                // caller takes over progress reporting; its AppVInfo argument is then ignored
                // because isUpdating is already true.
                setVListener(listener);

                // A download starts only once. The flag and info are stored before the request is
                // issued.
                synchronized (this) {
                    if (!isUpdating) {
                        isUpdating = true;
                        this.mAppVInfo = mAppVInfo;
                        execute(mAppVInfo);
                    }
                }
            }

            @Override
            public void cancel() {
                // mProgress is reset here along with the flag and the info.
                isUpdating = false;
                mProgress = 0;
                // mAppVInfo is null before any start and after a previous cancel; otherwise the
                // download is cancelled by the same download value that was passed to
                // DownloadManager.url.
                if (mAppVInfo != null) {
                    DownloadManager.cancel(mAppVInfo.download);
                    L.d(TAG, "cancel update app info\n" + mAppVInfo.toJson());
                }
                L.d(TAG, "cancel updating, isUpdating = " + isUpdating);
                mAppVInfo = null;
            }

            @Override
            public void execute() throws RemoteException {

                // Listener for service-driven updates: it ignores every event except success,
                // which installs the file on an IO thread.
                final IVListener vListener = new IVListener.Stub() {

                    @Override
                    public void onStop() throws RemoteException {

                    }

                    @Override
                    public void onStart() throws RemoteException {

                    }

                    @Override
                    public void onProgress(int progress) throws RemoteException {

                    }

                    @Override
                    public void onSucceed(String filePath) throws RemoteException {
                        InstallManager.installAppInIOThread(filePath);
                    }

                    @Override
                    public void onFailed(String reason) throws RemoteException {

                    }
                };

                // Only onYes acts, starting the download with the installing listener. If a
                // download is already running, check answers onProgress, which is ignored here, so
                // nothing new starts.
                check(new ICheckResultListener.Stub() {
                    @Override
                    public void onStart() throws RemoteException {

                    }

                    @Override
                    public void onProgress(AppVInfo appVInfo) throws RemoteException {

                    }

                    @Override
                    public void onYes(AppVInfo appVInfo) throws RemoteException {
                        start(vListener, appVInfo);
                    }

                    @Override
                    public void onNo(int code) throws RemoteException {

                    }
                }, true);
            }

            // The new listener gets onStart and then the current progress, and only then does the
            // old one get onStop. For example, a switch at 40% gives the new listener onStart and
            // onProgress(40), and the old one onStop. A RemoteException skips the remaining calls,
            // but the new listener is still stored.
            @Override
            public void setVListener(IVListener mVListener) {
                try {
                    if (mVListener != null) {
                        mVListener.onStart();
                        mVListener.onProgress(mProgress);
                    }
                    if (this.mVListener != null) {
                        this.mVListener.onStop();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                this.mVListener = mVListener;
                L.d(TAG, "mVListener change to " + this.mVListener);
            }


            @Override
            public void killMySelf() {
                try {
                    // The process is killed only when VManager.isVProcess returns true; otherwise
                    // only the service stops. Any exception is logged and swallowed.
                    boolean isVProcess = VManager.getInstance().isVProcess(getApplicationContext());
                    L.d(TAG, "killMySelf , isVProcess : " + isVProcess);
                    stopSelf();
                    if (isVProcess) {
                        BaseApplicationLike.killCurrProcess(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs while start holds the stub's lock. It resolves the cache directory, then either
            // fails the task or starts the download and reports DownloadStart.
            private void execute(final AppVInfo info) {

                // cache starts empty so that both an exception and an empty path lead to the
                // failure branch.
                String cache = "", error = null;
                try {
                    cache = PathUtils.createCachePath(getApplicationContext());
                } catch (Exception e) {
                    error = e.getMessage();
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(cache)) {

                    // The IOError message carries the exception's message when there was one.
                    final String errorMessage = TextUtils.isEmpty(error) ? new IOError().getMessage() : new IOError(error).getMessage();

                    // The failure is posted to the UI thread, so start returns before the listener
                    // hears onFailed.
                    BaseApplicationLike.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failTask(errorMessage);
                        }
                    });

                } else {
                    // Downloads by URL, p2p source and MD5 into the cache directory; the callbacks
                    // below update the shared state.
                    DownloadManager
                            .url(info.download, info.p2p, info.md5)
                            .savePath(cache)
                            .execute(new DownloadListener() {

                                @Override
                                public void onStart(FileDownloader downloader, String url) {

                                }

                                @Override
                                public void onUpdate(FileDownloader downloader, int percent) {
                                    updateTask(percent);
                                }

                                private void updateTask(int percent) {
                                    // Only a rising percentage is passed on: with mProgress at 35,
                                    // an update of 30 or 35 is dropped and 40 is forwarded.
                                    // Success, failure and cancel reset mProgress to 0, so the
                                    // next download starts from 0.
                                    if (mProgress < percent) {
                                        mProgress = percent;

                                        if (mVListener != null) {
                                            try {
                                                mVListener.onProgress(mProgress);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The runnable reads mProgress when it runs, so the
                                        // broadcast may carry a newer value than this percent.
                                        BaseApplicationLike.runOnIOThread(true, new Runnable() {
                                            @Override
                                            public void run() {
                                                broadcastStatus(String.valueOf(mProgress));
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(FileDownloader downloader, String url, DownloadError error, boolean isOpenByCache) {

                                    String err = error.getMessage();

                                    // The report and the broadcast run on an IO thread, while
                                    // failTask runs at once on the callback thread.
                                    reportDownloadFail(err);

                                    failTask(err);
                                }

                                private void reportDownloadFail(final String err) {
                                    BaseApplicationLike.runOnIOThread(true, new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each report carries the installed version code and
                                            // the target's versionCode.
                                            int oldVC = PackageUtils.getVersionCode(getApplicationContext());
                                            int newVC = info.versionCode;
                                            VersionReporter
                                                    .getInstance()
                                                    .report(getApplicationContext(), new DownloadFail(getApplicationContext(), err), oldVC, newVC);
                                            // The failure message goes out under the same "status"
                                            // extra as progress values and the file path.
                                            broadcastStatus(err);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(FileDownloader downloader, final File file, boolean isOpenByCache, int loadType) {

                                    reportDownloadSuccess(isOpenByCache, file);

                                    successTask(file);
                                }

                                private void successTask(final File file) {

                                    try {
                                        // Progress is forced to 100 before onSucceed, so a
                                        // listener sees completion even when the last update was
                                        // below 100.
                                        if (mVListener != null) {
                                            mVListener.onProgress(100);
                                            mVListener.onSucceed(file.getAbsolutePath());
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }

                                    // The flag and progress are cleared after the listener is
                                    // notified; mAppVInfo is kept until cancel.
                                    isUpdating = false;

                                    mProgress = 0;

                                    BaseApplicationLike.runOnIOThread(true, new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String filePath = file.getAbsolutePath();
                                                broadcastStatus(filePath);
                                                // The path is broadcast first, so a failure while
                                                // deleting the other cache files does not suppress
                                                // it.
                                                PathUtils.deleteAllExcept(file);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    });
                                }

                                private void reportDownloadSuccess(final boolean isOpenByCache, final File file) {
                                    BaseApplicationLike.runOnIOThread(true, new Runnable() {
                                        @Override
                                        public void run() {
                                            int oldVC = PackageUtils.getVersionCode(getApplicationContext());
                                            int newVC = info.versionCode;
                                            VersionReporter
                                                    .getInstance()
                                                    .report(getApplicationContext(), new DownloadSuccess(file.getAbsolutePath()), oldVC, newVC);

                                            // Only for a cache hit, leftover .vtd files in the
                                            // same directory whose MD5 differs from info.md5 are
                                            // removed.
                                            if (isOpenByCache) {
                                                deleteOldFile(file);
                                            }

                                        }
                                    });

                                }

                                void deleteOldFile(final File file) {
                                    BaseApplicationLike.runOnIOThread(true, new Runnable() {
                                        @Override
                                        public void run() {
                                            for (File node : PathUtils.getDirFiles(getApplicationContext(), file.getParent())) {
                                                String path = node.getAbsolutePath();
                                                if (node.isFile() && path.endsWith(".vtd")) {
                                                    boolean isOk = MD5Utils.checkFileMD5(path, info.md5);
                                                    if (!isOk) {
                                                        P2PFileUtils.INSTANCE.deleteFile(path);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                                void broadcastStatus(String status) {
                                    Intent intent = new Intent(VDDialog.ACTION_V_STATUS);
                                    intent.putExtra("status", status);
                                    // setPackage limits delivery to receivers in this app's
                                    // package.
                                    intent.setPackage(getPackageName());
                                    getApplicationContext().sendBroadcast(intent);
                                }

                            });

                    // Reported right after execute is called on DownloadManager, on the thread
                    // that called start.
                    int oldVC = PackageUtils.getVersionCode(getApplicationContext());
                    int newVC = info.versionCode;
                    VersionReporter
                            .getInstance().
                            report(getApplicationContext(), new DownloadStart(), oldVC, newVC);
                }

            }

            // Notifies the current listener, then clears isUpdating and mProgress so a later start
            // can run. It is used both for a missing cache directory and for download failures.
            private void failTask(String err) {

                if (mVListener != null) {
                    try {
                        mVListener.onFailed(err);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                isUpdating = false;

                mProgress = 0;
            }

        };
    }

}
