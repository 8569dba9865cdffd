/*
 * Keeps one process-wide registry of peer-to-peer download and share tasks, keyed by fileId, and
 * drives them with a 200 ms polling loop on the main looper. init prepares the native library file
 * and builds the CommonData report header; when sharing is on, it also queues a database job on
 * the cache pool that is given mHandler. executeTask registers a task, starts the heartbeat and
 * starts the task through javaP2PAPI. updateTaskStatus then polls every task: it moves it from the
 * download phase to the share phase, sends UDP reports, enforces timeouts and share expiry, and
 * drops tasks through the map iterator. Per-task state lives in several ConcurrentHashMaps keyed
 * by fileId next to mTasks, and every cancel or failure path must clear them together. Database
 * results come back as P2PHandler messages, which may call executeTask again.
 */
package com.zalnotix.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.ipmacro.p2p.javaP2PAPI;
import com.lordara.base.app.AppId;
import com.lordara.base.debug.logger.L;
import com.lordara.base.provider.SnProvider;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.StringUtils;
import com.zalnotix.p2p.db.P2PDatabaseTask;
import com.zalnotix.p2p.db.P2PParamsDao;
import com.zalnotix.p2p.udp.UDPManager;
import com.zalnotix.p2p.udp.bean.CommonData;
import com.zalnotix.p2p.udp.bean.P2PTaskListUDPParams;
import com.zalnotix.p2p.util.HwInfoUtils;
import com.zalnotix.p2p.util.P2PDownloaderUtils;
import com.zalnotix.p2p.util.P2PFileUtils;
import com.zalnotix.p2p.util.P2PSharedPreferenceUtil;
import com.zalnotix.p2p.util.SPUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public enum P2PDownloader {
    INSTANCE;

    /**
     * Message codes that P2PHandler dispatches on. MSG_UPDATE_TASK_STATUS drives the poll loop,
     * and for each MSG_ACTION code the handler casts msg.obj to a P2PTask or, for shares, to a
     * List<P2PParams>.
     */
    public static final int MSG_ACTION_CHECK_TASKS = 259;
    public static final int MSG_ACTION_CREATE_TASKS = 260;
    public static final int MSG_ACTION_QUERY_TASKS = 258;
    public static final int MSG_ACTION_SHARE_TASKS = 257;
    public static final int MSG_UPDATE_TASK_STATUS = 256;

    private static final String TAG = "P2PManager";
    /**
     * Static result of preparing the library file in init, also settable through
     * setIsCreateSoFileSuccess; almost every entry point returns early while it is false.
     */
    private static boolean isCreateSoFileSuccess = false;
    /**
     * When false, init skips the asset copy and treats the library file as already present.
     */
    private boolean isCopy = true;
    private volatile boolean isDebug = false;
    private String packageName;
    private String uuid;
    public Context mContext;


    /**
     * apk打到底层的版本
     */
    public static final int javaApiVersion = 10001;
    /**
     * so的版本
     */
    private static final int P2PVersion = 10225;

    /**
     * Uptime in ms of the last full task-list UDP report; limits that report to once per minute.
     */
    private long mOldTime;
    /**
     * Wall-clock time of the last progress log line, shared by all tasks.
     */
    private long mLastLogDownloadProgressTime;


    private final UDPManager udpManager = UDPManager.getInstance();

    /**
     * Active tasks by fileId. A task stays here through its download and then through its share
     * period, until expiry, failure or cancel removes it.
     */
    private final Map<String, P2PTask> mTasks = new ConcurrentHashMap<>();
    /**
     * Uptime of the last observed progress change per fileId, which the 30 s reload check in
     * updateTaskStatus compares against.
     */
    private final Map<String, Long> mTasksOutTime = new ConcurrentHashMap<>();

    /**
     * Poll counter; every 15th poll, about every 3 s at 200 ms per poll, finished tasks have their
     * files checked on disk.
     */
    private volatile int updateCount;
    /**
     * Bound to the main looper, so polls and database result messages all run one at a time on the
     * main thread.
     */
    private final Handler mHandler = new P2PHandler(this, Looper.getMainLooper());

    /**
     * 1 means a download UDP start was sent for the fileId, 2 means it is reported as sharing; no
     * entry means no UDP start has been sent yet.
     */
    private final Map<String, Integer> isDownloadMap = new ConcurrentHashMap<>();
    /**
     * An entry appears once completion is seen. True means the one-time completion work is still
     * pending; it is set to false once that work runs.
     */
    private final Map<String, Boolean> isFinishMap = new ConcurrentHashMap<>();
    /**
     * One reusable P2PDatabaseTask per fileId; its flag is overwritten before each submission to
     * the cache pool.
     */
    private final Map<String, P2PDatabaseTask> p2PDatabaseTaskMap = new ConcurrentHashMap<>();
    private final List<IHasTasksListener> hasTasksListenerList = new CopyOnWriteArrayList<>();
    /**
     * Filled through putIntervalTimeMap; updateTaskStatus reads it only for a log line.
     */
    private final Map<String, Integer> intervalTimeMap = new ConcurrentHashMap<>();

    /**
     * Set at the start of init, even if the library copy then fails; only recycle clears it, so a
     * failed init is not retried until then.
     */
    private static volatile boolean isInit;
    private P2PParamsDao paramsDao;
    private volatile String postfix;

    /**
     * Static report header built by init; it stays null if init returns early on a failed library
     * copy.
     */
    public static CommonData commonData;

    /**
     * Idempotent while isInit is true and returns this for chaining. The steps must stay in this
     * order: library file, uuid, preference instances, CommonData, DAO, and only then the share
     * job, which needs paramsDao.
     */
    public P2PDownloader init(Context context) {
        if (isInit) {
            return this;
        }
        isInit = true;
        this.mContext = context;
        // Seeds the stored version with javaApiVersion off the calling thread, only when the
        // stored value is still 0.
        P2PManager.INSTANCE.runOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = SPUtils.getSoVersionSP(mContext);
                if (sp.getInt("version", 0) == 0) {
                    SPUtils.saveSoVersion(mContext, javaApiVersion);
                }
            }
        });

        if (isCopy) {
            isCreateSoFileSuccess = P2PFileUtils.INSTANCE.initAssetsFile(context);
        } else {
            isCreateSoFileSuccess = true;
        }

        L.d(TAG, "isCreateSoFileSuccess: " + isCreateSoFileSuccess);

        //创建so文件失败则不进行初始化
        if (!isCreateSoFileSuccess) {
            return this;
        }

        // mP2pLibSoPath is public and static, so a path set before init is kept; otherwise it
        // defaults to a file under the app's files directory.
        if (mP2pLibSoPath == null)
            mP2pLibSoPath = context.getFilesDir().getAbsolutePath() + "/armeabi/libP2pDownload.so";

        uuid = AppId.value(context);

        L.d(TAG, "init p2p " + context.getPackageName() + " : " + uuid + " - " + P2PVersion + " - " + javaApiVersion);

        // Drops any poll still pending from an earlier init cycle.
        mHandler.removeMessages(MSG_UPDATE_TASK_STATUS);

        P2PSharedPreferenceUtil.getP2PInstance(context);
        P2PSharedPreferenceUtil.getHttpInstance(context);

        packageName = context.getPackageName();

        commonData = new CommonData(PackageUtils.getVersionCode(context),
                packageName,
                uuid,
                P2PVersion,
                HwInfoUtils.getModel(),
                HwInfoUtils.getVendorId(context),
                HwInfoUtils.getChipId(context),
                SnProvider.getSN(context),
                NetworkUtils.getEthernetMac(context),
                NetworkUtils.getWifiMac(context));

        if (paramsDao == null) {
            paramsDao = new P2PParamsDao(context);
        }

        // With sharing off, init ends here and no database share job is queued.
        if (!isShare) {
            return this;
        }
        P2PDatabaseTask task = new P2PDatabaseTask(paramsDao, mHandler);
        task.flag = P2PDatabaseTask.ACTION_SHARE;
        P2PManager.INSTANCE.runOnCacheThreadPool(task);
        return this;
    }

    /**
     * Read only by init, so it must be set before init to have any effect.
     */
    private boolean isShare = true;

    public void isShare(boolean isShare) {
        this.isShare = isShare;
    }

    public static String mP2pLibSoPath = null;

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean getDebug() {
        return isDebug;
    }


    public boolean isInit() {
        return isInit;
    }

    /**
     * Tracks whether javaP2PAPI.a(uuid) has been called without a matching javaP2PAPI.a(), so that
     * start and stop stay paired.
     */
    private static volatile boolean apiIsInit;

    /**
     * The first call after a stop calls javaP2PAPI.a(uuid). Each call then removes any pending
     * poll and schedules one 200 ms later, so at most one poll message is queued. apiIsInit is set
     * before the native call, so if that call throws, the flag stays true until executeTask's
     * catch resets it.
     */
    private void startHeartBeat() {
        L.d(TAG, "startHeartBeat ");
        if (!isCreateSoFileSuccess) {
            L.w(TAG, "startHeartBeat fail, because create .so file fail.");
            return;
        }
        if (!apiIsInit) {
            apiIsInit = true;
            javaP2PAPI.a(uuid);
            L.w(TAG, "startHeartBeat, javaP2PAPI.init.");
        }
        mHandler.removeMessages(MSG_UPDATE_TASK_STATUS);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TASK_STATUS, 200L);

    }

    /**
     * Pairs with startHeartBeat. Removing the poll message ends the loop, because updateTaskStatus
     * only reschedules itself from a running poll.
     */
    private void stopHeartBeat() {
        L.d(TAG, "stopHeartBeat");
        if (!isCreateSoFileSuccess) {
            L.w(TAG, "stopHeartBeat fail, because create .so file fail.");
            return;
        }
        if (apiIsInit) {
            apiIsInit = false;
            javaP2PAPI.a();
            L.w(TAG, "startHeartBeat, javaP2PAPI.deinit.");
        }
        mHandler.removeMessages(MSG_UPDATE_TASK_STATUS);
    }

    /**
     * Cancels every task and clears isInit so init can run again. isCreateSoFileSuccess and
     * commonData keep their values.
     */
    public void recycle() {
        L.d(TAG, "recycle");
        mHandler.removeMessages(MSG_UPDATE_TASK_STATUS);
        cancelAll();
        isInit = false;
    }


    /**
     * Returns the javaP2PAPI.d result for the fileId. Before init it fails the task through its
     * listeners instead and returns false. Listeners are told of the cancel before any per-file
     * state is cleared.
     */
    public boolean cancel(P2PTask task) {
        if (!isInit) {
            L.w(TAG, "Cancel task " + task.getParams().fileId + " fail, invoke P2PManager.init() first.");
            task.onFail("Cancel task " + task.getParams().fileId + " fail, invoke P2PManager.init() first.");
            task.removeAllListeners();
            return false;
        }
        if (!isCreateSoFileSuccess) {
            L.w(TAG, "Cancel fail, because create .so file fail.");
            return false;
        }

        L.d(TAG, "cancel");
        task.onCancel();
        task.removeAllListeners();

        String fileId = task.getParams().fileId;
        // Only tasks that already sent a UDP start get a stop report. The stored share time is
        // then moved into params and reset to 0 in preferences.
        if (isDownloadMap.containsKey(fileId)) {
            udpManager.stopP2PUDPFromUser(fileId, javaP2PAPI.c(fileId), task.getParams().shareTime, isDownloadMap.get(fileId));
            task.getParams().shareTime = P2PSharedPreferenceUtil.getShareTime(fileId);
            P2PSharedPreferenceUtil.putShareTime(fileId, 0);
        }
        if (mTasks.containsKey(fileId)) {
            mTasks.remove(fileId);
            mTasksOutTime.remove(fileId);
        }
        p2PDatabaseTaskMap.remove(fileId);
        isFinishMap.remove(fileId);
        isDownloadMap.remove(fileId);
        intervalTimeMap.remove(fileId);

        // When the last task is removed, the native side is stopped as well.
        if (mTasks.isEmpty()) {
            stopHeartBeat();
        }
        return javaP2PAPI.d(fileId);
    }

    /**
     * 注意：调用此方法会停止P2P服务. 还会导致共享文件停止共享
     */
    public void cancelAll() {
        if (!isInit) {
            L.w(TAG, "Please invoke P2PManager.init() first.");
            return;
        }
        if (!isCreateSoFileSuccess) {
            L.w(TAG, "Cancel fail, because create .so file fail.");
            return;
        }
        L.d(TAG, "cancelAll");
        // javaP2PAPI.b() and stopHeartBeat run before the loop, so no poll can touch the maps
        // while they are being cleared.
        javaP2PAPI.b();

        stopHeartBeat();
        // Each task gets the same UDP stop and share-time handling as in cancel before its
        // listeners hear onCancel; all maps are cleared afterwards.
        Set<Map.Entry<String, P2PTask>> entrys = mTasks.entrySet();
        for (Map.Entry<String, P2PTask> entry : entrys) {
            P2PParams params = entry.getValue().getParams();
            String fileId = params.fileId;
            if (isDownloadMap.containsKey(fileId)) {
                udpManager.stopP2PUDPFromUser(fileId, javaP2PAPI.c(fileId), params.shareTime, isDownloadMap.get(fileId));
                params.shareTime = P2PSharedPreferenceUtil.getShareTime(fileId);
                P2PSharedPreferenceUtil.putShareTime(fileId, 0);
            }

            P2PTask task = entry.getValue();
            task.onCancel();
            task.removeAllListeners();
        }
        mTasks.clear();
        mTasksOutTime.clear();
        isFinishMap.clear();
        isDownloadMap.clear();
        p2PDatabaseTaskMap.clear();
        intervalTimeMap.clear();
    }

    /**
     * Returns true only when a new fileId is started, giving the javaP2PAPI.a result. A call for a
     * fileId already in mTasks attaches the listener to the tracked task and returns false. Init
     * and library failures are reported to ip2PListener directly, because no task is registered
     * yet.
     */
    public boolean executeTask(P2PTask task, IP2PListener ip2PListener) {
        L.d(TAG, "Execute task params/ip2PListener: " + task.getParams().toString() + " - "
                + (ip2PListener == null ? "ip2PListener = null" : ip2PListener));

        if (!isInit) {
            L.w(TAG, "Execute task " + task.getParams().fileId + " fail, invoke P2PManager.init() first.");
            if (ip2PListener != null) {
                try {
                    ip2PListener.onFail("Execute task " + task.getParams().fileId + " fail, invoke P2PManager.init() first.");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        if (!isCreateSoFileSuccess) {
            L.w(TAG, "Execute task " + task.getParams().fileId + " fail, because create .so file fail.");
            if (ip2PListener != null) {
                try {
                    ip2PListener.onFail("Execute task " + task.getParams().fileId + " fail, because create .so file fail.");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        P2PParams params = task.getParams();
        String fileId = params.fileId;
        String path = params.path;



        // Attached before the checks below, so the task's own onFail on a failed heartbeat start
        // reaches this listener.
        task.addListener(ip2PListener);
        if (!P2PDownloaderUtils.INSTANCE.checkP2PTask(task)) {
            return false;
        }

        // Creates the parent directory of the target; for example "/data/x/a.ts" gives "/data/x/".
        // A path with no slash skips this step.
        int length = path.lastIndexOf("/");
        if (length != -1) {
            File file = new File(path.substring(0, length + 1));
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        // A throw from the native start leaves apiIsInit true; it is reset here so the next
        // startHeartBeat tries the native call again.
        try {
            startHeartBeat();
        } catch (Exception e) {
            if (apiIsInit) {
                apiIsInit = false;
            }
            task.onFail("load so file fail.");
            task.removeAllListeners();
            L.d(TAG, "load so file fail.");
            return false;
        }

        if (!mTasks.containsKey(fileId)) {
            // The stored share time only ever grows: a smaller params.shareTime leaves the stored
            // value as it is.
            if (params.shareTime > P2PSharedPreferenceUtil.getShareTime(fileId)) {
                P2PSharedPreferenceUtil.putShareTime(fileId, params.shareTime);
                L.d(TAG, "start shareTime: " + params.shareTime + ":" + P2PSharedPreferenceUtil.getShareTime(fileId));
            }
            // An existing file at the target path goes through checkFileId before the task is
            // registered.
            if (FileUtils.isExist(path)) {
                L.d(TAG, "File isExist,check fileId." + fileId);
                P2PFileUtils.INSTANCE.checkFileId(paramsDao, task);
            }
            mTasks.put(fileId, task);
            mTasksOutTime.put(fileId, SystemClock.uptimeMillis());

            // A new run starts without a leftover interval value.
            intervalTimeMap.remove(fileId);

            L.d(TAG, "start task " + fileId);
            task.setStartTime(SystemClock.uptimeMillis());
            task.setCurrentTime(SystemClock.uptimeMillis());
            task.onStartTask();
            // Start and current times are set before the native start, because the timeout, noData
            // and share countdowns all measure from them.
            return javaP2PAPI.a(fileId, params.trackIp, params.trackId, params.trackPort, path);
        } else {
            // The fileId is already tracked, so no new native start happens and the method returns
            // false.
            P2PTask trackedTask = mTasks.get(fileId);
            L.d(TAG, "start task mTasks no contain fileId " + fileId);
            if (FileUtils.isExist(path)) {
                L.d(TAG, "start task isExist(path) " + fileId);

                // The download already finished: the tracked task's listeners are replaced by this
                // one and an MD5 check is queued. The handler's MSG_ACTION_CHECK_TASKS case
                // reports success to a task whose listener list is not empty.
                if (isFinishMap.containsKey(fileId)) {
                    L.d(TAG, "start task isFinishMap no contain fileId " + fileId);

                    trackedTask.removeAllListeners();
                    trackedTask.addListener(ip2PListener);
                    checkMD5(trackedTask);
                } else {
                    // Still downloading, or the file is gone: the caller gets onStartTask now and
                    // later events through the tracked task.
                    if (ip2PListener != null) {
                        L.d(TAG, "start task ip2PListener != null fileId " + fileId);
                        try {
                            ip2PListener.onStartTask();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        trackedTask.addListener(ip2PListener);
                    }
                }
            } else {
                if (ip2PListener != null) {
                    try {
                        ip2PListener.onStartTask();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    trackedTask.addListener(ip2PListener);
                }
            }
            return false;
        }
    }

    /**
     * Registers a file that is already on disk for sharing. Its sidecar files are named by
     * replacing the extension, so "/d/v.mp4" gives "/d/v.Seek" and "/d/v.RangeSet". Invalid params
     * are only logged.
     */
    public void executeShare(P2PTask p2PTask) {
        if (!isCreateSoFileSuccess) {
            L.w(TAG, "Execute task " + p2PTask.getParams().fileId + " fail, because create .so file fail.");
            return;
        }
        if (p2PTask ==null){
            return;
        }
        P2PParams params = p2PTask.getParams();

        String path = params.path;
        L.d(TAG, "path: " + path);
        if (!StringUtils.isBlank(params.path) &&
                params.path.lastIndexOf(".") != -1 &&
                !StringUtils.isBlank(params.fileId) &&
                !StringUtils.isBlank(params.trackIp) &&
                params.trackId != 0 &&
                params.trackPort != 0 &&
                params.noData != 0 &&
                params.timeout != 0) {

            int length = path.lastIndexOf("/");
            if (length != -1) {
                File file = new File(path.substring(0, length + 1));
                if (!file.exists()) {
                    file.mkdirs();
                }
            }

            File seekFile = new File(path.substring(0, path.lastIndexOf(".")) + ".Seek");
            File rsFile = new File(path.substring(0, path.lastIndexOf(".")) + ".RangeSet");
            long fileSize = FileUtils.getFileSize(path);
            // The piece count is fileSize divided by 65536, rounded up: 131072 bytes gives 2
            // pieces and 131073 bytes gives 3.
            int flag = fileSize % 65536L == 0 ? 1 : 0;
            int pieceCount = (int) (flag == 1 ? fileSize / 65536L : fileSize / 65536L + 1);

            // Both sidecars exist and the .Seek file's MD5 equals fileId (case ignored), so the
            // task starts at once with no listener.
            if (seekFile.exists() && rsFile.exists() && params.fileId.equalsIgnoreCase(MD5Utils.getFileMD5String(seekFile))){
                L.d(TAG, "SeekFile and rsFile is isExist and fileId is unChange,executeTask.");
                executeTask(p2PTask, null);
                return;
            }

            // A missing RangeSet is created with one entry per 64 KiB piece.
            if (!rsFile.exists()) {
                P2PFileUtils.INSTANCE.createRangeSet(rsFile, pieceCount);
            }

            // A missing Seek file is built on the cache pool by the database job; executeTask is
            // not called here.
            if (!seekFile.exists()) {
                P2PDatabaseTask task = new P2PDatabaseTask(paramsDao, mHandler, p2PTask);
                task.flag = P2PDatabaseTask.ACTION_CREATE_SEEK_FILE;
                P2PManager.INSTANCE.runOnCacheThreadPool(task);
            } else {
                // Reached with a matching MD5 only when the RangeSet was just created above. A
                // mismatch does nothing.
                if (params.fileId.equalsIgnoreCase(MD5Utils.getFileMD5String(seekFile))){
                    L.d(TAG, "SeekFile is isExist and fileId is unChange,executeTask.");
                    executeTask(p2PTask, null);
                }
            }
        } else {
            L.d(TAG, "Share params error: " + params.toString());
        }

    }

    /**
     * For example, port 8080 gives ":8080/RfpSess/".
     */
    private String appendPort(int port) {
        return ":" + port + "/RfpSess/";
    }

    /**
     * The poll body, run on the main looper every 200 ms while the heartbeat is on. Each task
     * takes one of two paths per poll: share bookkeeping once finished, or download checks. Tasks
     * are removed only through the iterator.
     */
    private void updateTaskStatus() {
        updateCount++;
        // Resets at half of Integer.MAX_VALUE so the increment never overflows; after the reset, 0
        // % 15 == 0 also triggers a file check.
        if (updateCount >= Integer.MAX_VALUE / 2) {
            updateCount = 0;
        }

        long currentTime = SystemClock.uptimeMillis();
        P2PDatabaseTask task;
        java.util.Iterator<Map.Entry<String, P2PTask>> entries = mTasks.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, P2PTask> entry = entries.next();
            String fileId = entry.getKey();
            P2PTask value = entry.getValue();
            if (value == null) {
                continue;
            }
            P2PParams params = value.getParams();
            String path = value.getParams().path;

            // The stored per-second download counter is zeroed for a fileId with no UDP start yet
            // and a javaP2PAPI.c value of 0, so a new download counts from 0.
            if (!isDownloadMap.containsKey(fileId) && javaP2PAPI.c(fileId) == 0
                    && P2PSharedPreferenceUtil.getDownloadTime(fileId) != 0) {
                P2PSharedPreferenceUtil.putDownloadTime(fileId, 0);
            }

            // The per-file database job is created on first use and reused on later polls.
            if (!p2PDatabaseTaskMap.containsKey(fileId)) {
                task = new P2PDatabaseTask(paramsDao, mHandler, value);
                p2PDatabaseTaskMap.put(fileId, task);
            } else {
                task = p2PDatabaseTaskMap.get(fileId);
            }

            // Tasks whose completion was already handled go straight to share bookkeeping.
            if (isFinishMap.containsKey(fileId)) {
                updateFinishTaskStatus(currentTime, value, fileId, task, entries);
                continue;
            }

            // A false result of javaP2PAPI.b(fileId) takes the download path; true takes the share
            // and completion path further below.
            if (!javaP2PAPI.b(fileId)) {
                if (!isDownloadMap.containsKey(fileId)) {
                    L.d(TAG, "start download UDP");
                    // The first download poll sends a type 1 UDP start and seeds the per-second
                    // and 10-second timers with the start time, so both count from the task start.
                    isDownloadMap.put(fileId, 1);
                    udpManager.startP2PUDP(value, 1);

                    value.setOldTime(value.getStartTime());
                    value.setDownloadTime(value.getStartTime());
                    value.setHttpStateTime(value.getStartTime());
                }

                if (isDownloadMap.get(fileId) != 2) {

                    // Integer division, so 1500 ms gives 1 and the block runs about once per
                    // second.
                    if ((currentTime - value.getDownloadTime()) / 1000 >= 1) {

                        int downloadProgress = javaP2PAPI.c(fileId);

                        // 判断p2p下载过程中是否存在目标文件, 不存在则不再进行下载
                        String p2pSaveFilePath = value.getParams().path;
                        // The on-disk check runs only once javaP2PAPI.c is above 0. The task is
                        // then stopped, its database row deleted, its files removed and its
                        // listeners failed.
                        if (javaP2PAPI.c(fileId) > 0
                                && !checkP2PFile(p2pSaveFilePath)) {
                            L.d(TAG, "downloading --- p2p file is not exist,stop P2PTask.");
                            javaP2PAPI.d(fileId);
                            L.d(TAG, "downloading stop UDP");
                            udpManager.stopP2PUDPFromUser(fileId, downloadProgress, value.getParams().shareTime, 1);

                            value.getParams().shareTime = P2PSharedPreferenceUtil.getShareTime(fileId);
                            P2PSharedPreferenceUtil.putShareTime(fileId, 0);

                            task.flag = P2PDatabaseTask.ACTION_DELETE;
                            P2PManager.INSTANCE.runOnCacheThreadPool(task);

                            P2PFileUtils.INSTANCE.deleteFile(p2pSaveFilePath);

                            p2PDatabaseTaskMap.remove(fileId);
                            isDownloadMap.remove(fileId);
                            isFinishMap.remove(fileId);
                            value.onFail("p2p file is not exist,stop P2PTask.");
                            value.removeAllListeners();
                            entries.remove();
                            continue;
                        }

                        value.setDownloadTime(currentTime);
                        // Adds 1 per one-second tick, so the stored value counts seconds; it is
                        // sent in the completion report and then reset.
                        P2PSharedPreferenceUtil.putDownloadTime(fileId, P2PSharedPreferenceUtil.getDownloadTime(fileId) + 1);
                    }

                    Object intervalTime = intervalTimeMap.get(fileId);
                    int downloadingReportInterval = 10000;

                    // Reports every 10 s; for example, 25000 ms since oldTime gives 2, so it
                    // reports and resets oldTime.
                    if ((currentTime - value.getOldTime()) / downloadingReportInterval >= 1) {
                        value.setOldTime(currentTime);

                        udpManager.downloadingP2PUDP(fileId, value.getParams().size, javaP2PAPI.c(fileId), value.getOldTime(), value.getStartTime());

                        L.d(TAG, "intervalTime: " + intervalTime);

                        L.d(TAG, "downloadTime：" + fileId + " - " + ((value.getOldTime() - value.getStartTime()) / 1000));
                    }

                }

            } else {
                // A task that is already complete on its first poll, such as one from
                // executeShare, is reported with a type 2 share start instead.
                if (!isDownloadMap.containsKey(fileId)) {
                    L.d(TAG, "start share UDP");
                    isDownloadMap.put(fileId, 2);
                    udpManager.startP2PUDP(value, 2);
                }
            }

            if (javaP2PAPI.b(fileId)) {
                // The flag goes from true to false, so the completion block below runs once per
                // fileId.
                if (!isFinishMap.containsKey(fileId)) {
                    isFinishMap.put(fileId, true);
                }
                if (isFinishMap.get(fileId)) {
                    isFinishMap.put(fileId, false);

                    // Only tasks that downloaded in this run send the completion report and switch
                    // to 2. setCurrentTime starts the share countdown; tasks that were shares from
                    // the start keep the time set in executeTask.
                    if (isDownloadMap.get(fileId) == 1) {
                        long downloadTime = P2PSharedPreferenceUtil.getDownloadTime(fileId);
                        udpManager.downloadCompleteP2PUDP(fileId, downloadTime, value.getParams().size, javaP2PAPI.c(fileId));
                        P2PSharedPreferenceUtil.putDownloadTime(fileId, 0);
                        isDownloadMap.put(fileId, 2);
                        value.setCurrentTime(currentTime);
                    }

                    // The finished file is saved through the database job, marked complete and
                    // reported to listeners. It then enters share bookkeeping on this same poll.
                    task.flag = P2PDatabaseTask.ACTION_ADD;
                    P2PManager.INSTANCE.runOnCacheThreadPool(task);

                    logDownloadProgress(fileId, javaP2PAPI.c(fileId));

                    P2PFileUtils.INSTANCE.createCompleteFile(path);
                    value.onSuccess(path);
                    value.removeAllListeners();
                }
                updateFinishTaskStatus(currentTime, value, fileId, task, entries);
                continue;
            }

            int logProgress = javaP2PAPI.c(fileId);
            // Negative values are clamped to 0 before logging and comparing.
            if (logProgress < 0) {
                logProgress = 0;
            }

            logDownloadProgress(fileId, logProgress);

            // timeout is in seconds. With timeout 300 and a start at uptime 10000 ms, the task
            // fails from uptime 310000 ms.
            if (currentTime >= value.getStartTime() + value.getParams().timeout * 1000) {
                L.d(TAG, "Download more than total time");
                javaP2PAPI.d(fileId);

                isFinishMap.remove(fileId);
                isDownloadMap.remove(fileId);

                udpManager.stopP2PUDPFromSystem(value.getParams().fileId, logProgress, value.getParams().shareTime, 1);

                P2PFileUtils.INSTANCE.deleteFailFile(path);

                value.onFail("Download more than the total time limit.");
                value.removeAllListeners();

                entries.remove();
            } else if (logProgress != value.getProgress()) {
                value.setCurrentTime(currentTime);
                value.setProgress(logProgress);
                value.onProgress(logProgress);
                mTasksOutTime.put(fileId, SystemClock.uptimeMillis());
                continue;
            } else if (logProgress == 0 && currentTime >= value.getStartTime() + value.getParams().noData * 1000) {
                L.d(TAG, "The progress do not change in a certain time.");
                javaP2PAPI.d(fileId);

                isFinishMap.remove(fileId);
                isDownloadMap.remove(fileId);

                udpManager.stopP2PUDPFromSystem(value.getParams().fileId, logProgress, value.getParams().shareTime, 2);

                P2PFileUtils.INSTANCE.deleteFailFile(path);

                value.onFail("The progress do not change in a certain time.");

                value.removeAllListeners();

                entries.remove();
            } else if (SystemClock.uptimeMillis() - mTasksOutTime.get(fileId) >= 30000L) {
                L.d(TAG, "The progress isn't change more than 30s. Reload task.");
                // 重新执行任务
                javaP2PAPI.b(fileId, params.trackIp, params.trackId, params.trackPort, path);
                mTasksOutTime.put(fileId, SystemClock.uptimeMillis());
            }
        }

        if (!mTasks.isEmpty()) {
            // Once a minute, the whole task list is sent: state 2 for finished tasks, 1 for the
            // others. fileList is a reused field, so it is cleared first.
            if ((currentTime - mOldTime) / 60000 >= 1) {
                mOldTime = currentTime;
                fileList.clear();
                Set<Map.Entry<String, P2PTask>> entrys = mTasks.entrySet();
                for (Map.Entry<String, P2PTask> entry : entrys) {
                    String fileId = entry.getKey();
                    P2PTaskListUDPParams.Files file;
                    if (entry.getValue() == null) {
                        continue;
                    }
                    if (isFinishMap.containsKey(fileId)) {
                        file = new P2PTaskListUDPParams.Files(fileId, 2);
                    } else {
                        file = new P2PTaskListUDPParams.Files(fileId, 1);
                    }
                    fileList.add(file);
                }

                if (!fileList.isEmpty()) {
                    udpManager.sendAllP2PTasks(fileList);
                }
            }
        }

        // Reschedules the next poll. With no tasks left, hasTasksAll below calls stopHeartBeat,
        // which removes this message again.
        mHandler.removeMessages(MSG_UPDATE_TASK_STATUS);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TASK_STATUS, 200L);

        if (mTasks.isEmpty()) {
            hasTasksAll();
        }
    }

    /**
     * Uses one timestamp shared by all tasks, so at most one progress line is written per 5 s in
     * total.
     */
    private void logDownloadProgress(String fileId, int progress) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastLogDownloadProgressTime > 5000) {
            L.d(TAG, "complete progress: " + fileId + " - " + progress);
            mLastLogDownloadProgressTime = currentTime;
        }
    }

    /**
     * Handles a finished task each poll. It ends sharing once currentTime reaches the stamp plus
     * shareTime seconds. Every 10 min it cuts 600 s from shareTime and moves the stamp forward, so
     * the total stays the same: 1500 s becomes 900 s measured from a stamp 600000 ms later.
     */
    private void updateFinishTaskStatus(long currentTime, P2PTask value, String fileId, P2PDatabaseTask task, java.util.Iterator<Map.Entry<String, P2PTask>> entries) {
        String path = value.getParams().path;
        if (currentTime >= value.getCurrentTime() + value.getParams().shareTime * 1000) {

            // params takes the stored share time, and the stored value is reset to 0, before the
            // stop report is sent.
            value.getParams().shareTime = P2PSharedPreferenceUtil.getShareTime(fileId);
            P2PSharedPreferenceUtil.putShareTime(fileId, 0);


            javaP2PAPI.d(fileId);
            L.d(TAG, "share UDP over");

            udpManager.stopP2PUDPFromSystem(fileId, javaP2PAPI.c(fileId), value.getParams().shareTime, 3);

            task.flag = P2PDatabaseTask.ACTION_DELETE;
            P2PManager.INSTANCE.runOnCacheThreadPool(task);

            p2PDatabaseTaskMap.remove(fileId);
            isDownloadMap.remove(fileId);
            isFinishMap.remove(fileId);

            entries.remove();
        } else {
            P2PParams params = value.getParams();
            // Every 15th poll, a finished file whose data, .Seek or .RangeSet file is missing is
            // stopped, deleted from the database and from disk, and its listeners are failed.
            if (updateCount % 15 == 0 && !checkP2PFile(path)) {
                L.d(TAG, "share --- p2p file is not exist,stop P2PTask.");
                javaP2PAPI.d(fileId);
                L.d(TAG, "stop UDP");
                udpManager.stopP2PUDPFromUser(fileId, javaP2PAPI.c(fileId), params.shareTime, 2);

                params.shareTime = P2PSharedPreferenceUtil.getShareTime(fileId);
                P2PSharedPreferenceUtil.putShareTime(fileId, 0);

                task.flag = P2PDatabaseTask.ACTION_DELETE;
                P2PManager.INSTANCE.runOnCacheThreadPool(task);

                P2PFileUtils.INSTANCE.deleteFile(path);

                p2PDatabaseTaskMap.remove(fileId);
                isDownloadMap.remove(fileId);
                isFinishMap.remove(fileId);
                value.onFail("p2p file is not exist,stop P2PTask.");
                value.removeAllListeners();
                entries.remove();
                return;
            }
            long shareCutInterval = 600000;
            if ((currentTime - value.getCurrentTime()) / shareCutInterval >= 1) {
                int shareCutSeconds = 600;
                // The value is floored at 0; 400 s left gives 0, which ends sharing on the next
                // poll.
                int remainingShareTime = params.shareTime - shareCutSeconds;
                if (remainingShareTime < 0) {
                    params.shareTime = 0;
                } else {
                    params.shareTime = remainingShareTime;
                }
                value.setCurrentTime(currentTime);

                // The reduced share time is saved through the database job so it carries over to a
                // later run.
                task.shareTime = params.shareTime;
                task.flag = P2PDatabaseTask.ACTION_UPDATE;
                P2PManager.INSTANCE.runOnCacheThreadPool(task);
            }

        }
    }

    /**
     * Read by init, so it must be set before init.
     */
    public void isCopyLib(boolean isCopyLib) {
        isCopy = isCopyLib;
    }

    public boolean isNeedToCopySoLib() {
        return isCopy;
    }


    /**
     * Wraps the params in a new task only so the database job can delete that row.
     */
    private void deleteDatabase(P2PParams params) {
        L.d(TAG, "deleteDatabase");
        P2PTask task = new P2PTask(params);
        P2PDatabaseTask databaseTask = new P2PDatabaseTask(paramsDao, mHandler, task);
        databaseTask.flag = P2PDatabaseTask.ACTION_DELETE;
        P2PManager.INSTANCE.runOnCacheThreadPool(databaseTask);
    }

    /**
     * Queues the MD5 check on the cache pool, away from the main looper.
     */
    private void checkMD5(P2PTask task) {
        L.d(TAG, "checkMD5 " + task.getParams().fileId);
        P2PDatabaseTask databaseTask = new P2PDatabaseTask(paramsDao, mHandler, task);
        databaseTask.flag = P2PDatabaseTask.ACTION_CHECK;
        P2PManager.INSTANCE.runOnCacheThreadPool(databaseTask);
    }

    /**
     * Returns true only when the data file, its .RangeSet and its .Seek all exist. A path with no
     * dot returns false.
     */
    private boolean checkP2PFile(String filepath) {
        if (filepath.lastIndexOf(".") == -1) {
            return false;
        }

        boolean isFileExist = FileUtils.isExist(filepath);
        boolean isRangeSetExist = FileUtils.isExist(filepath.substring(0, filepath.lastIndexOf(".")) + ".RangeSet");
        boolean isSeekExist = FileUtils.isExist(filepath.substring(0, filepath.lastIndexOf(".")) + ".Seek");
        if (isFileExist && isRangeSetExist && isSeekExist) {
            return true;
        } else {
            return false;
        }
    }

    public void setHasTasksListener(IHasTasksListener listener) {
        // Duplicates are skipped through contains, which compares by equals.
        if (!hasTasksListenerList.contains(listener)) {
            hasTasksListenerList.add(listener);
        }
    }

    /**
     * Called when no tasks remain. It stops the native side and calls hasTasks on each listener; a
     * RemoteException from one listener is printed and the loop moves on.
     */
    private void hasTasksAll() {
        stopHeartBeat();

        if (hasTasksListenerList.size() == 0) {
            return;
        }
        for (IHasTasksListener listener : hasTasksListenerList) {
            try {
                listener.hasTasks();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new list of the current keys, in the map's iteration order.
     */
    public List<String> getTasksFileId() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, P2PTask> entry : mTasks.entrySet()) {
            String fileId = entry.getKey();
            if (!list.contains(fileId)) {
                list.add(fileId);
            }
        }
        return list;
    }

    private static final class P2PHandler extends Handler {
        /**
         * Holds the downloader through a weak reference; while that reference is cleared, every
         * message is ignored.
         */
        private WeakReference<P2PDownloader> mP2PManagerRef;

        public P2PHandler(P2PDownloader manager, Looper looper) {
            super(looper);
            mP2PManagerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            P2PDownloader manager = mP2PManagerRef.get();
            if (manager != null) {
                switch (msg.what) {
                    case MSG_UPDATE_TASK_STATUS:
                        manager.updateTaskStatus();
                        break;
                    case MSG_ACTION_SHARE_TASKS:
                        // msg.obj must be a mutable List<P2PParams>. Entries whose file is gone
                        // are deleted from the database and dropped from the list. When none are
                        // left and no task runs, hasTasksAll stops the heartbeat and notifies the listeners.
                        List<P2PParams> paramsList = (List<P2PParams>) msg.obj;
                        L.d(TAG, "query all share task：" + paramsList.size());
                        if (paramsList.size() > 0) {
                            java.util.Iterator<P2PParams> iterator = paramsList.iterator();
                            while (iterator.hasNext()) {
                                P2PParams params = iterator.next();
                                L.d(TAG, "params path: " + params.path);
                                if (FileUtils.isExist(params.path)) {
                                    L.d(TAG, "File is isExist,checkMd5." + params.fileId);
                                    manager.checkMD5(new P2PTask(params));
                                } else {
                                    L.d(TAG, "File is not isExist,delete from database." + params.fileId);
                                    manager.deleteDatabase(params);
                                    iterator.remove();
                                }
                            }
                        }
                        if (paramsList.size() == 0 && manager.mTasks.isEmpty()) {
                            manager.hasTasksAll();
                        }
                        break;
                    case MSG_ACTION_QUERY_TASKS:
                        // Removes the finished task from mTasks and mTasksOutTime only, then stops
                        // the native side if nothing is left.
                        P2PTask finishTask = (P2PTask) msg.obj;
                        String finishFileId = finishTask.getParams().fileId;
                        L.d(TAG, "File is share finish. " + finishFileId);
                        if (manager.mTasks.containsKey(finishTask.getParams().fileId)) {
                            manager.mTasks.remove(finishFileId);
                            manager.mTasksOutTime.remove(finishFileId);
                        }
                        if (manager.mTasks.isEmpty()) {
                            manager.hasTasksAll();
                        }
                        break;
                    case MSG_ACTION_CHECK_TASKS:
                        P2PTask task = (P2PTask) msg.obj;
                        String taskFileId = task.getParams().fileId;
                        L.d(TAG, "File is exist and seek Md5 unChange. - " + taskFileId);
                        // A task that still has listeners, as set up by executeTask for an already
                        // finished file, gets onStartTask and onSuccess at once. A task with no
                        // listeners, such as one reloaded for sharing, is started again unless its
                        // fileId is already tracked.
                        if (!task.getListenerList().isEmpty()) {
                            L.d(TAG, "add listener");
                            task.onStartTask();
                            task.onSuccess(task.getParams().path);
                            task.removeAllListeners();
                        } else {
                            if (!manager.mTasks.containsKey(taskFileId)) {
                                L.d(TAG, "executeTask: " + taskFileId);
                                manager.executeTask(task, null);
                            }
                        }
                        break;
                    case MSG_ACTION_CREATE_TASKS:
                        P2PTask createTask = (P2PTask) msg.obj;
                        String md5FileId = createTask.getParams().fileId;
                        L.d(TAG, "Download file Md5 has change, remove old task, execute new task. " + md5FileId);
                        // The tracked entry is removed before re-executing. The first executeTask
                        // call registers a new task, and later calls for the same fileId take the
                        // already-tracked branch and only add their listener.
                        manager.mTasks.remove(md5FileId);
                        manager.mTasksOutTime.remove(md5FileId);
                        for (IP2PListener ip2PListener : createTask.getListenerList()) {
                            manager.executeTask(createTask, ip2PListener);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Values stored here are only logged by updateTaskStatus and are cleared when the fileId is
     * started, cancelled or when all tasks are cancelled.
     */
    public void putIntervalTimeMap(String fileId, int intervalTime) {
        intervalTimeMap.put(fileId, intervalTime);
    }

    public boolean checkParams(P2PParams params) {
        return P2PDownloaderUtils.INSTANCE.checkP2PParams(params);
    }


    private boolean isDeleteFailFile = true;
    public void setIsDeleteFailFile(boolean isDeleteFailFile) {
        this.isDeleteFailFile = isDeleteFailFile;
    }


    public boolean getIsDeleteFailFile() {
        return isDeleteFailFile;
    }


    /**
     * Ignored when init recorded "com.zalnotix.p2p.service" as the package name. Before init,
     * packageName is null, so the value is always stored.
     */
    public void setUDPPostfixHost(String postfix) {
        if (!"com.zalnotix.p2p.service".equals(packageName)){
            this.postfix = postfix;
        }
    }

    public String getUDPPostfixHost() {
        return this.postfix;
    }

    /**
     * Passed straight to javaP2PAPI.UseUdp, with no init or library check.
     */
    public void setUDPTracker(boolean udp) {
        javaP2PAPI.UseUdp(udp);
        L.d(TAG, "isUseUdp " + udp);
    }

    /**
     * Buffer reused by the once-a-minute task-list report in updateTaskStatus.
     */
    private final List<P2PTaskListUDPParams.Files> fileList = new CopyOnWriteArrayList<>();

    /**
     * Overrides the result of the library copy; every check on isCreateSoFileSuccess follows this
     * value.
     */
    public void setIsCreateSoFileSuccess(boolean createSoFileSuccess) {
        isCreateSoFileSuccess = createSoFileSuccess;
    }

    public int getP2PVersion() {
        return P2PVersion;
    }
}
