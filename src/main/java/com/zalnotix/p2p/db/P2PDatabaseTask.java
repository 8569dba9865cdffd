/*
 * Runs one database or file action for a task's P2PParams on a background-priority thread, with
 * the public flag picking the action. It reports back by posting messages with P2PDownloader's
 * MSG_ codes to the given Handler. The caller sets flag, and shareTime for ACTION_UPDATE, before
 * running; an unset flag is 0, which is ACTION_ADD. Apart from ACTION_SHARE, every action reads
 * p2PTask, so the two-argument constructor only suits sharing. isDbFileIdList caches fileIds known
 * to be in the table and starts empty for every new instance, and ACTION_QUERY can hold its thread
 * until the share time runs out.
 */
package com.zalnotix.p2p.db;

import android.os.Handler;
import android.os.SystemClock;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.MD5Utils;
import com.zalnotix.p2p.P2PDownloader;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.P2PTask;
import com.zalnotix.p2p.udp.UDPManager;
import com.zalnotix.p2p.util.P2PFileUtils;

import java.util.ArrayList;
import java.util.List;

public class P2PDatabaseTask implements Runnable {
    public static final int ACTION_ADD = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_QUERY = 2;
    public static final int ACTION_UPDATE = 3;
    public static final int ACTION_SHARE = 4;
    public static final int ACTION_CHECK = 5;
    public static final int ACTION_CREATE_SEEK_FILE = 6;
    /**
     * 当前操作行为
     */
    public int flag;
    /**
     * 更新下载任务,分享时长;
     */
    public int shareTime;
    /**
     * 是否已经存在数据库中
     */
    private final List<String> isDbFileIdList = new ArrayList<>();
    private Handler mHandler;
    private P2PParamsDao paramsDao;
    private P2PTask p2PTask;

    public P2PDatabaseTask(P2PParamsDao paramsDao, Handler handler) {
        this.paramsDao = paramsDao;
        this.mHandler = handler;
    }

    public P2PDatabaseTask(P2PParamsDao paramsDao, Handler handler, P2PTask task) {
        this.paramsDao = paramsDao;
        this.mHandler = handler;
        this.p2PTask = task;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        L.d("P2PManager", "flag：" + flag);
        switch (flag) {
            case ACTION_ADD:
                P2PParams p2PParams = p2PTask.getParams();
                // Adds only when no row has this fileId yet; the cost returned by add is used only
                // for logging.
                if (!paramsDao.isFileIdExist(p2PParams.fileId)) {  //数据库中无这条记录,则新增
                    long cost = paramsDao.add(p2PParams);
                    isDbFileIdList.add(p2PParams.fileId);
                    L.d("P2PManager", "add to database id：" + p2PParams.fileId + " - " + cost);
                }
                break;
            case ACTION_DELETE:
                p2PParams = p2PTask.getParams();
                String fileId = p2PParams.fileId;
                // The delete call sits inside the log message, so removing this log line would
                // also stop the row from being deleted.
                L.d("P2PManager", "delete from database：" + fileId + " - " + paramsDao.delete(fileId));
                if (isDbFileIdList.contains(p2PTask.getParams().fileId)) {
                    isDbFileIdList.remove(p2PTask.getParams().fileId);
                }
                break;
            case ACTION_QUERY:
                p2PParams = p2PTask.getParams();
                String id = p2PParams.fileId;
                P2PParams params = paramsDao.query(id);
                // A row was found: sharing starts first, then this thread blocks until the stored
                // share time has elapsed.
                if (params != null) {
                    /*UDP分享*/
                    UDPManager.getInstance().startP2PUDP(p2PTask, 2);
                    p2PTask.getParams().shareTime = params.shareTime;
                    boolean isTime = true;
                    // Waiting needs this object's monitor. A notify on this instance wakes the
                    // thread early, and the loop then recomputes the remaining time and waits
                    // again if any is left.
                    synchronized (this) {
                        // 分享时长结束前一直等待
                        while (isTime) {
                            // The deadline is currentTime plus shareTime in milliseconds, compared
                            // on the uptimeMillis clock, so currentTime must come from that clock.
                            // For example, currentTime 10000 and shareTime 60 give a deadline of
                            // 70000, so at uptime 40000 left is 30000 ms.
                            long left = p2PTask.getCurrentTime() + p2PTask.getParams().shareTime * 1000 - SystemClock.uptimeMillis();
                            if (left <= 0) {
                                // When the time is up, the task is posted back before its row is
                                // deleted.
                                mHandler.obtainMessage(P2PDownloader.MSG_ACTION_QUERY_TASKS, p2PTask).sendToTarget();
                                // 删除数据库上的记录
                                paramsDao.delete(id);
                                if (isDbFileIdList.contains(p2PTask.getParams().fileId)) {
                                    isDbFileIdList.remove(p2PTask.getParams().fileId);
                                }
                                isTime = false;
                            } else {
                                try {
                                    wait(left);
                                } catch (InterruptedException e) {
                                    // An interrupt ends the run at once, with no message posted
                                    // and the row left in the table.
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    paramsDao.delete(id);
                    if (isDbFileIdList.contains(id)) {
                        isDbFileIdList.remove(id);
                    }
                }
                break;
            case ACTION_UPDATE:
                p2PParams = p2PTask.getParams();
                // The new share time is put on the params even when the file is missing and
                // nothing is written.
                p2PParams.shareTime = shareTime;

                if (FileUtils.isExist(p2PParams.path)) {
                    // The table is asked only when the cache lacks the id, so update runs only for
                    // rows known to exist and never inserts.
                    if (!isDbFileIdList.contains(p2PParams.fileId) && paramsDao.isFileIdExist(p2PParams.fileId)) {
                        isDbFileIdList.add(p2PParams.fileId);
                    }
                    if (isDbFileIdList.contains(p2PParams.fileId)) {
                        boolean updated = paramsDao.update(p2PParams);
                        L.d("P2PManager", "update database: " + p2PParams.fileId + " - " + updated + ":" + p2PParams.shareTime);
                    }
                }
                break;
            case ACTION_SHARE:
                List<P2PParams> p2PParamsList = paramsDao.queryAll();
                LogUtils.d("P2PManager", "ACTION_SHARE : p2PParamsList = " + p2PParamsList);
                mHandler.obtainMessage(P2PDownloader.MSG_ACTION_SHARE_TASKS, p2PParamsList).sendToTarget();
                break;
            case ACTION_CHECK:
                p2PParams = p2PTask.getParams();
                String path = p2PParams.path;
                // The seek file path replaces everything from the last dot, so /a/movie.mp4 gives
                // /a/movie.Seek. A path with no dot makes substring throw, and a dot only in a
                // folder name cuts the path there.
                String seekPath = path.substring(0, path.lastIndexOf(".")) + ".Seek";//特征文件为原文件名加".Seek"
                String seekMd5 = MD5Utils.getFileMD5String(seekPath);
                String taskFileId = p2PParams.fileId;
                L.d("P2PManager", "seekMd5 fileId: " + seekMd5 + " - " + taskFileId);
                // A seek file whose MD5 equals the fileId, ignoring case, lets the task be shared
                // again.
                if (seekMd5.equalsIgnoreCase(taskFileId)) {
                    L.d("P2PManager", "file Md5 unChange, share file. " + taskFileId);
                    mHandler.obtainMessage(P2PDownloader.MSG_ACTION_CHECK_TASKS, p2PTask).sendToTarget();
                } else {
                    L.d("P2PManager", "file Md5 has change, delete file." + taskFileId);
                    paramsDao.delete(taskFileId);
                    P2PFileUtils.INSTANCE.deleteFile(path);
                    if (isDbFileIdList.contains(taskFileId)) {
                        isDbFileIdList.remove(taskFileId);
                    }
                    if (!p2PTask.getListenerList().isEmpty()) {
                        L.d("P2PManager", "file Md5 has change, delete file and start new task." + taskFileId);
                        mHandler.obtainMessage(P2PDownloader.MSG_ACTION_CREATE_TASKS, p2PTask).sendToTarget();
                    }
                }
                break;
            case ACTION_CREATE_SEEK_FILE:
                P2PFileUtils.INSTANCE.createSeekFile(p2PTask);
                break;
        }
    }

}
