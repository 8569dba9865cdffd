/*
 * Extends Tinker's default load reporter to forward each load result to HotPatchReport. When the
 * loaded patch version changes in the main process, it kills the app's other processes and deletes
 * every old version folder except the one it is told to keep.
 */
package com.lordara.base.hotpatch.reporter;

import android.app.ActivityManager;
import android.content.Context;

import com.lordara.base.debug.logger.L;
import com.lordara.base.hotpatch.HotPatchReport;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.util.List;

/**
 * 补丁加载结果的上报类
 */
public class HotPatchLoadReporter extends DefaultLoadReporter {
    private final static String TAG = "Tinker.HotPatchLoadReporter";

    public HotPatchLoadReporter(Context context) {
        super(context);
    }

    /**
     * Callback of the patch version change of Loader.
     *
     * @param patchOldVersion     old patch version
     * @param patchNewVersion     new patch version
     * @param oldVersionDirectory directory holding the patch version folders
     * @param oldVersionPatchDirectory name of the patch folder to keep
     */
    @Override
    public void onLoadPatchVersionChanged(String patchOldVersion, String patchNewVersion, File oldVersionDirectory, String oldVersionPatchDirectory) {
        TinkerLog.i(TAG, "patch loadReporter onLoadPatchVersionChanged: patch version change from " + patchOldVersion + " to " + patchNewVersion);

        // Nothing is done when either version is null or both are equal, for example "1" to "1".
        if (patchOldVersion == null || patchNewVersion == null
                || patchOldVersion.equals(patchNewVersion)) {
            return;
        }
        // Only the main process kills processes and deletes folders; other processes return here.
        if (!Tinker.with(context).isMainProcess()) {
            // Not main process,return!
            return;
        }
        TinkerLog.i(TAG, "onLoadPatchVersionChanged, try kill all other process");
        killAppOtherProcess();
        // Delete old versions
        File[] files = oldVersionDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Only subdirectories are deleted; plain files stay. For example, with folders p1
                // and p2 and keep name p2, only p1 is removed.
                if (file.isDirectory() && !name.equals(oldVersionPatchDirectory)) {
                    SharePatchFileUtil.deleteDir(file);
                }
            }
        }
    }

    /**
     * 杀死其他不需要的进程
     */
    private void killAppOtherProcess() {
        // Each step returns quietly when the system gives no ActivityManager or no process list.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList == null) {
            return;
        }

        String packagename = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            // A process is killed only if it shares this app's uid, is not the current pid, and
            // has a name containing the package name. For example, for package com.x, the process
            // "com.x:push" is killed.
            if (info.uid != android.os.Process.myUid()) {
                continue;
            }

            if (info.pid == android.os.Process.myPid()) {
                continue;
            }

            if (info.processName.contains(packagename)) {
                android.os.Process.killProcess(info.pid);
            }
        }
    }

    /**
     * Callback of apply dex/lib/res.
     *
     * @param patchFile            the received patch file
     * @param loadCode             load result code
     * @param cost                 loads time cost,ms
     */
    @Override
    public void onLoadResult(File patchFile, int loadCode, long cost) {
        // The Tinker default handling runs first, then the result goes to HotPatchReport.
        super.onLoadResult(patchFile, loadCode, cost);
        L.i("HotPatchManager_Tinker", "onLoadResult------");
        HotPatchReport.onLoadResult(patchFile, loadCode, cost);
    }
}
