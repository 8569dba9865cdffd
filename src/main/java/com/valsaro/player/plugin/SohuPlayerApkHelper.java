/*
 * Gets a player APK into a local file and reports the outcome through an IDownloadListener. A
 * downloadApk call first returns success at once when the configured package is installed or the
 * APK file already exists. Otherwise it signals startDownload and, on a new thread, asks
 * CheckVersionHelper for a Version. NetworkHelper then fetches that Version's update URL into a
 * temp file, which is renamed to the final path. The worker thread never calls the listener
 * directly: progress and the end result are posted to mHandler, which delivers them on the thread
 * that built this object and drops the listener after the end.
 */
package com.valsaro.player.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

/**
 * <b>SOHUSDK APK下载助手</b>用于下载“搜狐视频”最新的Apk包。<br>
 * 先通过版本接口获取下载地址，再下载Apk，下载结果和进度通过{@link IDownloadListener}回调。
 */
public class SohuPlayerApkHelper {

    private static final String TAG = "SohuPlayerApkHelper";
    private static final String PLAYER_PACKAGENAME = "com.valsaro.player";
    /**
     * Package name checked by checkPlayerIsInstalled and by both downloadApk overloads; it stays
     * PLAYER_PACKAGENAME until setPackageName changes it, and a null value makes the installed
     * check answer false.
     */
    private String mPackageName = PLAYER_PACKAGENAME;


    /**
     * 保存APK文件名称
     */
    private String mApkPath;
    /**
     * 下载过程缓存文件名称
     */
    private String mTempApkPath;
    /**
     * 下载接口回调
     */
    private IDownloadListener mListener;
    private final Context mContext;
    private CheckVersionHelper mCheckVersionHelper;
    /**
     * Replaced on each startDownload; the default listener's cancel action flags whichever
     * instance is current, and startDownload reads that flag after the blocking download returns.
     */
    private NetworkHelper mNetworkHelper;//下载时暂存网络下载任务的引用

    public SohuPlayerApkHelper(Context context) {
        mContext = context;
        // Both paths default to the app's private cache directory, and the temp file sits beside
        // the final file so the closing renameTo stays within one directory.
        String cacheDir = mContext.getCacheDir().getAbsolutePath();
        mApkPath = cacheDir + "/sohuSDK.apk";
        mTempApkPath = cacheDir + "/temp.apk";
    }

    /**
     * 设置要检测是否已安装的包名，默认为PLAYER_PACKAGENAME
     * 
     * @param pkgName
     */
    public void setPackageName(String pkgName) {
        mPackageName = pkgName;
    }

    /**
     * 设置APK文件存储的路径，要包含文件名称 eg:Environment.getExternalStorageDirectory().
     * getAbsolutePath()+"/"+packageName+".apk";
     * 
     * @param path
     */
    public void setFileSaveName(String path) {
        mApkPath = path;
        // The temp file goes in the same directory as path, e.g. "/sdcard/dl/player.apk" gives
        // "/sdcard/dl/temp.apk"; path must contain a "/", because lastIndexOf returns -1 otherwise
        // and subSequence(0, -1) throws.
        String cacheDir = mApkPath.subSequence(0, mApkPath.lastIndexOf("/")).toString();
        mTempApkPath = cacheDir + "/temp.apk";
    }

    /**
     * 检查播放器是否已经安装
     * 
     * @return
     */
    public boolean checkPlayerIsInstalled() {
        return isApplicationExsit(mPackageName);
    }

    /**
     * 从apiKey、partner动态获取版本信息启动下载<br>
     * 业务流程:<br>
     * 1、播放器已安装或Apk已存在本地，直接回调<br>
     * 2、否则启动下载<br>
     * 3、如果没有下载url，回调失败<br>
     * 4、下载过程中回调进度<br>
     * 
     * @param apiKey
     * @param partner
     * @param listener
     */
    public void downloadApk(String apiKey, String partner, IDownloadListener listener) {
        // A null listener is replaced by a DefaultDownloadListener whose cancel action marks the
        // current NetworkHelper as cancelled, which makes startDownload return without posting an
        // end message.
        if (listener != null) {
            mListener = listener;
        } else {
            mListener = new DefaultDownloadListener(mContext, new DefaultDownloadListener.OnCancelDownload() {
                @Override
                public void onCancel() {//下载过程中取消
                    if (mNetworkHelper != null) {
                        mNetworkHelper.setCancel(true);
                    }
                }
            });
        }

        // 通过包名判断播放器是否已安装
        if (isApplicationExsit(mPackageName)) {
            // An installed package wins over everything: the call ends at once with success and
            // mApkPath, whether or not that file exists, and no network request is made.
            mListener.endDownload(true, mApkPath);// 直接返回安装地址
            return;
        }

        // Any file already at mApkPath is taken as a finished download without checking its
        // contents, so deleteApkFile is what forces a fresh download.
        if (isApkExist()) {
            mListener.endDownload(true, mApkPath);
        } else {
            // startDownload is reported on the caller's thread before the worker starts, so it
            // comes before any progress or end callback.
            mListener.startDownload();
            // 下载
            mCheckVersionHelper = new CheckVersionHelper();
            downloadApkFromNet(apiKey, partner);
        }
    }

    /**
     * 根据参数下载
     * 
     * @param apiKey
     * @param partner
     * @param sdkVersion player的sdk版本号
     * @param versionUrl 版本检查地址
     * @param listener
     */
    public void downloadApk(String apiKey, String partner, String sdkVersion, String versionUrl,
            IDownloadListener listener) {
        // Same flow as the two-argument overload, except that the version check goes to versionUrl
        // with sdkVersion included.
        if (listener != null) {
            mListener = listener;
        } else {
            mListener = new DefaultDownloadListener(mContext, new DefaultDownloadListener.OnCancelDownload() {
                @Override
                public void onCancel() {//下载过程中取消
                    if (mNetworkHelper != null) {
                        mNetworkHelper.setCancel(true);
                    }
                }
            });
        }

        // 通过包名判断播放器是否已安装或存在本地
        if (isApplicationExsit(mPackageName)) {
            mListener.endDownload(true, mApkPath);// 直接返回安装地址
            return;
        }

        if (isApkExist()) {
            mListener.endDownload(true, mApkPath);
        } else {
            mListener.startDownload();
            // 下载
            downloadApkFromNet(apiKey, partner, sdkVersion, versionUrl);
        }
    }

    /**
     * 检查应用是否已安装
     * 
     * @return
     */
    private boolean isApplicationExsit(String packageName) {
        boolean applicationExsit = false;

        // Without a context or a package name there is nothing to look up, so the answer is false.
        if (mContext == null || packageName == null) {
            return applicationExsit;
        }

        try {
            // getPackageInfo throws PackageManager.NameNotFoundException for a package that is not
            // installed; the catch below turns that, and any other failure, into false.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            applicationExsit = true;
        } catch (Exception e) {
        }

        return applicationExsit;

    }

    private boolean isApkExist() {
        // 文件存在则直接返回
        if (mApkPath != null && !"".equals(mApkPath)) {
            File apkFile = new File(mApkPath);
            if (apkFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载APK文件
     * 
     * @param apiKey
     * @param partner
     */
    private void downloadApkFromNet(final String apiKey, final String partner) {
        // The version lookup and the download both block, so they run on a new thread and report
        // back only through mHandler.
        new Thread(new Runnable() {
            public void run() {
                try {
                    mCheckVersionHelper = new CheckVersionHelper();
                    Version version = mCheckVersionHelper.getVersionInfo(apiKey, partner);

                    // A missing Version or an empty update URL ends the flow as a failure whose
                    // end message carries no file path (obj stays null).
                    if (version == null || version.getUpdateurl() == null
                            || "".equals(version.getUpdateurl())) {
                        // 没有下载地址时通知主线程下载失败
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLE_WHAT_END;
                            msg.arg1 = RETURN_CANCELLED;
                            mHandler.sendMessage(msg);
                        }
                        return;
                    }

                    startDownload(version.getUpdateurl());
                } catch (Exception e) {
                    // An exception from the version lookup only prints a stack trace and posts
                    // nothing, so the listener gets no end callback in that case.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 下载APK文件
     * 
     * @param apiKey
     * @param partner
     * @param sdkVersion sdk的版本号
     * @param versionUrl 版本检查地址
     */
    private void downloadApkFromNet(final String apiKey, final String partner, final String sdkVersion,
            final String versionUrl) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    mCheckVersionHelper = new CheckVersionHelper();
                    mCheckVersionHelper.setCheckVersion(versionUrl);
                    Version version =
                            mCheckVersionHelper.getVersionInfo(apiKey, partner, sdkVersion);
                    Log.i(TAG, "version updateurl:" + (version != null ? version.getUpdateurl() : null));
                    if (version == null || version.getUpdateurl() == null
                            || "".equals(version.getUpdateurl())) {
                        // 没有下载地址时通知主线程下载失败
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLE_WHAT_END;
                            msg.arg1 = RETURN_CANCELLED;
                            mHandler.sendMessage(msg);
                        }
                        return;
                    }

                    startDownload(version.getUpdateurl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 从网络下载APK文件
     */
    private void startDownload(String updateUrl) {
        // tempPath starts as the temp file and becomes mApkPath only after a successful rename; it
        // is the path the listener receives.
        String tempPath = mTempApkPath;
        boolean success = false;
        // status is not changed below, so every result other than success is posted as
        // RETURN_CANCELLED, which mHandler turns into endDownload(false, ...).
        int status = RETURN_CANCELLED;
        try {
            mNetworkHelper = new NetworkHelper(mContext);
            // Progress callbacks arrive on the download thread and are forwarded as
            // HANDLE_WHAT_PROGRESS messages with the value in arg1.
            mNetworkHelper.setDownloadListener(new NetworkHelper.IDownloadListenter() {
                @Override
                public void onProgressUpdate(int progerss) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = HANDLE_WHAT_PROGRESS;
                        msg.arg1 = progerss;
                        mHandler.sendMessage(msg);
                    }
                }
            });
            success = mNetworkHelper.downloadApk(mContext, updateUrl, tempPath);

            // 用户取消时不再回调结果
            if (mNetworkHelper != null && mNetworkHelper.isCancel()) {
                return;
            }

            if (success) {
                File temp = new File(tempPath);
                File newFile = new File(mApkPath);
                // If the rename fails, success is still reported, but with the temp file's path
                // instead of mApkPath.
                if (temp.renameTo(newFile)) {
                    tempPath = mApkPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on both success and failure, since exceptions from the download fall through
        // here; e.g. a download that returns false posts arg1 = RETURN_CANCELLED with obj = the
        // temp path.
        Message msg = mHandler.obtainMessage();
        msg.what = HANDLE_WHAT_END;
        msg.arg1 = success ? RETURN_SUCCESS : status;
        msg.obj = tempPath;
        mHandler.sendMessage(msg);
    }

    /**
     * Deletes the final APK if present, otherwise the temp file; when both exist, one call removes
     * only the final file.
     */
    public void deleteApkFile() {
        File file = new File(mApkPath);
        if (file.exists()) {
            file.delete();
        } else {
            File tempFile = new File(mTempApkPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // 消息机制的实现
    // ///////////////////////////////////////////////////////////////////////
    private static final int HANDLE_WHAT_END = 0;
    private static final int HANDLE_WHAT_PROGRESS = 1;

    private static final int RETURN_CANCELLED = 0;
    private static final int RETURN_SUCCESS = 1;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this helper; that thread must have a Looper, and every listener callback from the
     * worker runs there.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case HANDLE_WHAT_END: {
                        boolean success = msg.arg1 == RETURN_SUCCESS ? true : false;
                        if (mListener != null) {
                            mListener.endDownload(success, (String) msg.obj);
                            // Clearing the listener after the end callback means later progress or
                            // end messages from the same download are dropped.
                            mListener = null;
                        }
                        break;
                    }
                    case HANDLE_WHAT_PROGRESS: {
                        int process = msg.arg1;
                        if (mListener != null) {
                            mListener.updateProgress(process);
                        }
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
