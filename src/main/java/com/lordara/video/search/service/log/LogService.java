/*
 * Runs a background logcat capture into timestamped files and uploads the collected log text when
 * asked. onStartCommand registers for bus events. Once the log directory exists, it registers the
 * alarm receiver and starts a LogCollector thread. That thread clears the logcat buffer, kills
 * earlier logcat processes of this app's user, spawns a new logcat writing to a fresh file, then
 * schedules the size alarm and trims old files. Each alarm broadcast checks the current file's
 * size and restarts collection at 2 MiB. An UploadLogEvent stops capture, reads the directory's
 * log text, uploads it and restarts capture on either outcome.
 */
package com.lordara.video.search.service.log;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.LogReportResp;
import com.lordara.video.search.data.event.UploadLogEvent;
import com.lordara.video.search.data.event.UploadLogTipDismissEvent;
import com.lordara.video.search.log.UploadLogSuccessDialog;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.LogReporter;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogService extends Service {

    private String logDir; //日志文件路径
    /**
     * Set by startLogSizeMonitor so the repeating alarm is scheduled once. stopLogSizeMonitor
     * clears it.
     */
    private boolean logSizeMonitorStarted = false;
    /**
     * Written by createLogFileName on every collector restart and read by checkLogSize.
     */
    private String logFilePath;            //产生的log文件完整路径
    /**
     * Must match LogFileComparator's pattern, because deleteOldLogs sorts files by parsing these
     * names.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.CHINA);

    private LogReceiver2 logReceiver;

    public static void start(Context context) {
        Intent intent = new Intent(context, LogService.class);
        context.startService(intent);
    }

    /**
     * True from uploadLog until either upload callback runs. onUploadEvent refuses new requests in
     * that window.
     */
    private boolean uploading = false;
    /**
     * Held only while a LogCollector thread restarts capture, so the CPU keeps running through
     * those steps.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        // External storage is used when it is mounted; otherwise the app's private files
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                    + File.separator + "com.cybenia.tv.lite" + File.separator + "log";
        } else {
            logDir = getFilesDir().getAbsolutePath() + File.separator + "log";
        }

        AppLog.info("log_upload", "LogPath: " + logDir);
        Context appContext = getApplicationContext();
        PowerManager mPowerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WaVideo:LogServiceTag");
        requestBackgroundUrl();
    }

    /**
     * Fetched only while backgroundUrl is empty. The error callback does nothing, so a failed
     * request is retried on the next upload event.
     */
    private void requestBackgroundUrl() {
        if (!TextUtils.isEmpty(backgroundUrl)) {
            return;
        }
        BackgroundReq.ofUploadLogSuccess().execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String taskFlag, Object oldVersion) {
                BackgroundResp backgroundResp = (BackgroundResp) oldVersion;
                // Cached for the success dialog shown after an upload, and its image is preloaded
                // ahead of that dialog.
                backgroundUrl = backgroundResp.getBackgroundUrl();
                //预加载背景图片
                PlaceholderUtils.getRequestManager(getApplicationContext())
                        .load(backgroundUrl).preload();
            }

            @Override
            public void onHttpError(String taskFlag, int errorCode, HttpError cacheErrorResult) {

            }
        }, BackgroundResp.class);
    }

    private String backgroundUrl;

    /**
     * The running logcat writer. It is destroyed before an upload, before each restart and on
     * shutdown.
     */
    private Process collectorProcess;
    /**
     * True only once the log directory exists. Collection and uploads both depend on it.
     */
    private boolean initialized = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //注册
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Setup runs on the first start command where the directory can be made. If that fails,
        // the next start command tries again.
        boolean initOk = initialized;
        if (!initOk) {
            this.initialized = initOk = ensureLogDirectory();
            AppLog.info("log_upload", "initOk: " + initOk);
            if (initOk) {
                registerLogReceiver();
                new LogCollector().start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerLogReceiver() {
        //注册log日志定时自检广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MONITOR_LOG_SIZE");
        logReceiver = new LogReceiver2();
        this.registerReceiver(logReceiver, intentFilter);
    }

    /**
     * 处理日志上报事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUploadEvent(UploadLogEvent uploadLogEvent) {
        // Ignored before setup succeeds or while an upload runs. Only the second case shows a
        // toast.
        if (!initialized || uploading) {
            AppLog.info("log_upload", "initOk = " + initialized + ", isUploading = " + uploading);
            if (uploading) {
                ToastUtils.showLongToast("\u6b63\u5728\u63d0\u4ea4\u53cd\u9988\uff0c\u8bf7\u52ff\u91cd\u590d\u63d0\u4ea4");
            }
            return;
        }
        // Without a network the request is refused with a toast, before capture is stopped.
        if (!NetworkUtils.isNetworkConnected(MainApplication.getContext())) {
            ToastUtils.showLongToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u65b0\u4e0a\u62a5");
            return;
        }
        //请求背景图片
        requestBackgroundUrl();

        //停止日志收集，防止占用日志文件
        if (collectorProcess != null)
            collectorProcess.destroy();
        // Empty text restarts capture at once. Otherwise capture resumes only from uploadLog's
        // success or error callback.
        LogReporter.fetchLogText(logDir, new LogReporter.ResultCallback() {
            @Override
            public void onResult(String logText) {
                if (TextUtils.isEmpty(logText)) {
                    AppLog.info("log_upload","logText is empty");
                    //收集日志
                    new LogCollector().start();
                } else {
                    uploadLog(logText);
                }
            }
        });

    }

    private void uploadLog(String logText) {
        // Cleared in both callbacks, which also restart the capture onUploadEvent stopped.
        uploading = true;
        DplusEvents.reportFeedbackDialog("\u7b49\u5f85\u63d0\u4ea4");
        LogReporter.upload(logText, new IHttpObserver() {
            @Override
            public void onHttpSuccess(String taskFlag, Object object) {
                uploading = false;
                DplusEvents.reportFeedbackDialog("\u63d0\u4ea4\u6210\u529f");
                EventBus.getDefault().post(new UploadLogTipDismissEvent());
                LogReportResp logReportResp = (LogReportResp) object;
                AppLog.info("log_upload", logReportResp.toString());
                Activity activity = MainApplication.getGlobalActivity();
                // The success dialog needs a foreground activity that is neither finishing nor
                // destroyed; otherwise nothing is shown.
                if (MainApplication.isForeground() && activity != null && !activity.isDestroyed()
                        && !activity.isFinishing()) {
                    new UploadLogSuccessDialog(activity, logReportResp.getIp(), logReportResp.getTime(), backgroundUrl).show();
                }
                //删除本地日志
                cleanExpiredLogs();
                //成功启动log日志定时任务
                new LogCollector().start();
            }

            @Override
            public void onHttpError(String taskFlag, int errorCode, HttpError cacheErrorResult) {
                uploading = false;
                DplusEvents.reportFeedbackDialog("\u63d0\u4ea4\u5931\u8d25");
                EventBus.getDefault().post(new UploadLogTipDismissEvent());
                AppLog.info("log_upload", "upload error: " + errorCode);
                //重启log定时任务
                new LogCollector().start();
                // Codes 598 and 599 get the network-error toast and any other code the generic
                // failure toast. Nothing is shown while the app is in the background.
                if (MainApplication.isForeground()) {
                    switch (errorCode) {
                        case 598:
                        case 599:
                            ToastUtils.showLongToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u65b0\u4e0a\u62a5");
                            break;
                        default:
                            ToastUtils.showLongToast("\u4e0a\u62a5\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u62a5");
                            break;
                    }
                }
            }
        });
    }

    /**
     * A keep count of 0 deletes every file in the directory once the text has been uploaded.
     */
    private void cleanExpiredLogs() {
        //删除本地日志
        deleteOldLogs(logDir, 0);
    }

    /**
     * 清空已生成的日志缓存
     */
    private void clearLogcatBuffer() {
        // Runs 'logcat -c', so the new capture file does not begin with entries already in the
        // buffer.
        List<String> commandList = new ArrayList<String>();
        commandList.add("logcat");
        commandList.add("-c");
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            // 捕捉stderr输出
            StreamReader errorReader = new StreamReader(proc.getErrorStream());
            // 捕捉stdout输出
            StreamReader outReader = new StreamReader(proc.getInputStream());
            // Both output streams are drained on their own threads, so the child cannot stall on a
            // full pipe before waitFor returns.
            errorReader.start();
            outReader.start();
            // wait for process exit
            if (proc.waitFor() != 0) {
                AppLog.error("log_upload", " clearLogCache proc.waitFor() != 0");
                logError("clearLogCache clearLogCache proc.waitFor() != 0");
            }
        } catch (Exception e) {
            AppLog.error("log_upload", "clearLogCache failed: " + e);

            logError("clearLogCache failed");
        } finally {
            try {
                // The process is destroyed in every case, including after a failed waitFor or an
                // exception.
                if (proc != null) proc.destroy();
            } catch (Exception e) {
                AppLog.error("log_upload", "clearLogCache failed:" + e);
                logError("clearLogCache failed");
            }
        }
    }


    /**
     * Kill当前程序的logcat进程
     */
    private void killLogcatProcesses() {
        // The service's own collector is stopped directly. The ps scan below catches logcat
        // processes left over from earlier runs.
        if (collectorProcess != null)
            collectorProcess.destroy();
        List<ProcessInfo> processInfos = parseProcessList(getProcessLines());
        String user = findUserByProcessName(getPackageName(), processInfos);    //获取当前app进程的用户
        for (ProcessInfo info : processInfos) {
            // If no process matches the package name, user is null and nothing is killed, since
            // equals(null) is false.
            if (info.name.toLowerCase().equals("logcat") && info.user.equals(user)) //杀死当前程序的logcat的进程
                android.os.Process.killProcess(Integer.parseInt(info.pid));
        }
    }

    /**
     * Returns the first match's user, or null when nothing matches.
     */
    private String findUserByProcessName(String processName, List<ProcessInfo> list) {
        for (ProcessInfo info : list)
            if (info.name.equals(processName))
                return info.user;
        return null;
    }

    private List<ProcessInfo> parseProcessList(List<String> list) {
        List<ProcessInfo> process = new ArrayList<ProcessInfo>();
        // Starts at 1 to skip the ps header line.
        for (int i = 1; i < list.size(); i++) {
            // Splitting on single spaces leaves empty strings wherever spaces repeat. Those are
            // dropped so the columns line up: 'root   12 1' gives 'root', '12', '1'.
            String[] temp = list.get(i).split(" ");
            List<String> columns = new ArrayList<String>();
            for (String str : temp)
                if (!"".equals(str))
                    columns.add(str);
            // Only rows with exactly nine columns are kept. Columns one to three become user, pid
            // and parent pid, and the ninth becomes the name.
            if (columns.size() == 9) {
                ProcessInfo p = new ProcessInfo();
                p.user = columns.get(0);
                p.pid = columns.get(1);
                p.ppid = columns.get(2);
                p.name = columns.get(8);
                process.add(p);
            }
        }
        return process;
    }

    /**
     * 获取所有进程
     */
    private List<String> getProcessLines() {
        ArrayList<String> processList = new ArrayList<String>();
        String command = "ps";

        Process proc = null;
        try {
            // The stdout reader below collects ps output lines into processList.
            proc = Runtime.getRuntime().exec(command);
            StreamReader errorReader = new StreamReader(proc.getErrorStream());
            StreamReader inputReader = new StreamReader(proc.getInputStream(), processList);
            errorReader.start();
            inputReader.start();
            // wait for process exit
            if (proc.waitFor() != 0) {
                AppLog.error("log_upload", "getAllProcess proc.waitFor() != 0");
                logError("getAllProcess proc.waitFor() != 0");
            }
            // Joining the stdout reader makes sure every line is in processList before it is
            // returned. stderr is drained but not joined.
            inputReader.join();
        } catch (Exception e) {
            AppLog.error("log_upload", "getAllProcess failed" + e);
            logError("getAllProcess failed");
        } finally {
            try {
                if (proc != null) proc.destroy();
            } catch (Exception e) {
                AppLog.error("log_upload", "getAllProcess failed" + e);
                logError("getAllProcess failed");
            }
        }
        // Returns an empty or partial list when ps fails, leaving killLogcatProcesses fewer or no
        // candidates.
        return processList;
    }

    class ProcessInfo {
        public String user;
        public String pid;
        public String ppid;
        public String name;

        @Override
        public String toString() {
            return "user=" + user + " pid=" + pid + " ppid=" + ppid + " name=" + name;
        }
    }

    /**
     * Reads a stream line by line until end of stream. It stores lines only when a list was given;
     * otherwise it just drains the stream.
     */
    class StreamReader extends Thread {

        InputStream stream;
        List<String> outputLines;

        StreamReader(InputStream inputStream) {
            this.stream = inputStream;
        }

        StreamReader(InputStream inputStream, List<String> processList) {
            this.stream = inputStream;
            this.outputLines = processList;
        }

        @Override
        public void run() {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(stream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while (true) {
                    line = reader.readLine();
                    if (line == null)
                        return;
                    if (outputLines != null)
                        outputLines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启logcat日志截取进程
     */
    public void startLogcatCollector() {
        // Equivalent to 'logcat -f <new file> -v threadtime *:V': every tag at verbose level and
        // above, with thread and time columns.
        List<String> commandList = new ArrayList<String>();
        commandList.add("logcat");
        commandList.add("-f");
        commandList.add(createLogFileName()); //创建log完整路径,将所有filter的日志输出到此文件
        commandList.add("-v");
        commandList.add("threadtime");
        commandList.add("*:V");
        //开启新的子进程用于输出应用程序的日志
        try {
            // Only a failure to start is caught. The process's later exit is not watched here.
            collectorProcess = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
        } catch (Exception e) {
            AppLog.error("log_upload", "CollectorThread == >" + e.getMessage());
            logError("CollectorThread == >" + e.getMessage());
        }
    }

    /**
     * Also records the path in logFilePath, which checkLogSize reads on each alarm.
     */
    public String createLogFileName() {
        ensureLogDirectory();
        Date date = new Date();
        String fileName = dateFormat.format(date) + ".log";
        logFilePath = logDir + File.separator + fileName;
        return logFilePath;
    }

    /**
     * 启动log日志定时任务
     */
    public void startLogging() {
        startLogSizeMonitor();
        // Keeps the two newest dated files. For example, 5 files leads to 3 deletions, oldest
        // first.
        deleteOldLogs(logDir, 2);
    }

    /**
     * Each restart runs on a new thread. The steps run in order: clear the buffer, kill the old
     * logcat, start a new one, wait, then schedule the monitor and trim files.
     */
    class LogCollector extends Thread {
        LogCollector() {
            super("LogCollectorThread");
            AppLog.debug("log_upload", "LogCollectorThread is create");
        }

        @Override
        public void run() {
            try {
                // The finally block releases the lock even when a step throws.
                wakeLock.acquire();
                //清空已生成的日志缓存
                clearLogcatBuffer();
                //kill掉已有的logcat进程
                killLogcatProcesses();
                //开启日志截取进程
                startLogcatCollector();
                //保证第一次调用时时效性
                Thread.sleep(1000);
                //启动log日志定时任务
                startLogging();
            } catch (Exception e) {
                e.printStackTrace();
                logError(Log.getStackTraceString(e));
            } finally {
                if (wakeLock.isHeld())
                    wakeLock.release();
            }
        }
    }

    private void startLogSizeMonitor() {
        if (logSizeMonitorStarted)
            return;

        logSizeMonitorStarted = true;

        Intent startIntent = new Intent("MONITOR_LOG_SIZE");
        // The same action and request code 0 make this equal to the PendingIntent built in
        // stopLogSizeMonitor, so cancel there finds it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, startIntent, 0);
        AlarmManager alarmManager = ((AlarmManager) this.getSystemService(Context.ALARM_SERVICE));
        // Fires immediately, then every 60 * 1000 ms (one minute), waking the device if needed.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000, pendingIntent);
        AppLog.debug("log_upload", "startLogSizeMonitorTask success");
    }

    private void stopLogSizeMonitor() {
        logSizeMonitorStarted = false;
        Intent startIntent = new Intent("MONITOR_LOG_SIZE");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, startIntent, 0);
        AlarmManager alarmService = ((AlarmManager) this.getSystemService(Context.ALARM_SERVICE));
        alarmService.cancel(pendingIntent);
        AppLog.debug("log_upload", "cancelLogSizeMonitorTask success");
    }

    /**
     * Log日志大小实时检查
     */
    class LogReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check ignores any other broadcast reaching this receiver.
            if ("MONITOR_LOG_SIZE".equals(intent.getAction())) {
                checkLogSize();//检测日志文件大小
            }
        }
    }

    private void checkLogSize() {
        // Nothing is checked before the first collector has named a file.
        if (TextUtils.isEmpty(logFilePath))
            return;

        File logFile = new File(logFilePath);
        if (!logFile.exists())
            return;

        AppLog.debug("log_upload", "checkLogSize");
        // 2097152 bytes is 2 * 1024 * 1024, or 2 MiB. Reaching it starts a new collector, which
        // writes a fresh file and trims older ones.
        if (logFile.length() >= 2097152L) {
            AppLog.debug("log_upload", "The log's size is too big!");
            new LogCollector().start();
            return;
        }

    }

    /**
     * 确保目录可用
     */
    private boolean ensureLogDirectory() {
        // Stays true when the directory already exists; otherwise mkdirs is tried twice.
        boolean isDirCreated = true;
        File dirFile = new File(logDir);
        if (!dirFile.isDirectory()) {
            isDirCreated = dirFile.mkdirs();
            if (!isDirCreated) {
                isDirCreated = dirFile.mkdirs();
                if (!isDirCreated) {
                    logError("dir is not created");
                }
            }
        }
        return isDirCreated;
    }

    /**
     * 只保留指定的数量的文件
     */
    private void deleteOldLogs(String dirPath, int remainNumber) {
        File dirFile = new File(dirPath);
        if (dirFile.isDirectory()) {
            //保证需保留的日志数
            File[] files = dirFile.listFiles();
            if (files == null || files.length == 0)
                return;
            // After sorting, files run oldest first, and names that fail to parse come last, so
            // they are the last to be deleted.
            Arrays.sort(files, new LogFileComparator());
            // Deletes the first length - remainNumber files. Nothing is deleted when remainNumber
            // is at least the file count, and a failed delete is skipped.
            for (int i = 0; i < files.length - remainNumber; i++) {
                File file = files[i];
                if (file.delete()) {
                    AppLog.debug("log_upload", "delete expired log success:" + file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onStartCommand.
        EventBus.getDefault().unregister(this);
        AppLog.info("log_upload", "LogService onDestroy");
        // Cancels the alarm whether or not it was ever scheduled.
        stopLogSizeMonitor();
        if (collectorProcess != null)
            collectorProcess.destroy();
        // 初始化失败时未注册广播
        if (logReceiver != null)
            unregisterReceiver(logReceiver);
    }

    /**
     * Errors are logged at info level under the shared upload tag.
     */
    private void logError(String msg) {
        AppLog.info("log_upload", msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A started service only; binding is not supported.
        return null;
    }
}
