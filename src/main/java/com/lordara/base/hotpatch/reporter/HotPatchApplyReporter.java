package com.lordara.base.hotpatch.reporter;

import android.content.Context;
import android.content.Intent;

import com.lordara.base.debug.logger.L;
import com.lordara.base.hotpatch.HotPatchManager;
import com.lordara.base.hotpatch.HotPatchReport;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * 补丁的会抛出异常的上报接口
 */
public class HotPatchApplyReporter extends DefaultPatchReporter {
    public HotPatchApplyReporter(Context context) {
        super(context);
    }

    /**
     * Callback of patch apply process, including success and fail ones.
     *
     * @param patchFile  the received patch file
     * @param success    whether the apply process is success
     * @param cost       apply time cost,ms
     */
    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        // Each override calls super first, so Tinker's default handling runs before the extra
        // reporting.
        super.onPatchResult(patchFile, success, cost);
        HotPatchReport.onPathResult(patchFile, success, cost);
        L.i("HotPatchManager_Tinker", "onPatchResult success : " + success + " cost : " + cost);
    }

    /**
     * Called just before the patch service is started
     *
     * @param intent the intent to start patch service
     */
    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        L.i("HotPatchManager_Tinker", "start path service");
    }

    /**
     * Callback of the exceptions in patch apply processes.
     *
     * @param patchFile the received patch file
     * @param e         catched exceptions
     */
    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        // If building the message throws, for example with a null e, the empty string is what gets
        // passed to setErrorMsg.
        String errorMsg = "";
        try {
            // A null cause is concatenated as the text "null", not thrown.
            errorMsg = "在补丁合成过程捕捉到异常(onPatchException) : " + e.toString() + " Cause by " + e.getCause();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HotPatchManager.setErrorMsg(errorMsg, true);
        L.e("HotPatchManager_Tinker", errorMsg);
        e.printStackTrace();
    }

    /**
     * Callback of the failure when optimizing the patched dex files.
     *
     * @param patchFile    the received patch file
     * @param dexFiles     the list of dex file need to optimize
     * @param t            catched exceptions
     */
    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        super.onPatchDexOptFail(patchFile, dexFiles, t);
        String errorMsg = "";
        try {
            errorMsg = "对合成的dex文件提前进行dexopt时出现异常(onPatchDexOptFail) : " + t.toString() + " Cause by " + t.getCause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This failure is only stored and has its stack trace printed; it is not written through
        // L.
        HotPatchManager.setErrorMsg(errorMsg, true);
        t.printStackTrace();
    }

    /**
     * Callback of the fail in try patch process.
     *
     * @param patchFile           the received patch file
     * @param oldPatchInfo        old patch version
     * @param newPatchFileVersion new patch file version
     */
    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldPatchInfo, String newPatchFileVersion) {
        super.onPatchInfoCorrupted(patchFile, oldPatchInfo, newPatchFileVersion);
        // A null version on either side appears as "null" in the message.
        String errorMsg = "patch.info是用来管理补丁包版本的文件，这是在更新info文件时发生损坏的回调(onPatchInfoCorrupted) : newVersion = " + newPatchFileVersion + " oldVersion = " + oldPatchInfo;
        HotPatchManager.setErrorMsg(errorMsg, true);
        L.e("HotPatchManager_Tinker", errorMsg);
    }

    /**
     * Callback of the fail in try patch process.
     *
     * @param patchFile the received patch file
     * @param errorCode error code
     */
    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        String errorMsg = "补丁合成过程对输入补丁包的检查失败(onPatchPackageCheckFail), errorCode = " + errorCode;
        HotPatchManager.setErrorMsg(errorMsg, true);
        L.e("HotPatchManager_Tinker", errorMsg);
    }

    /**
     * Callback of the fail in try patch process.
     *
     * @param patchFile  the received patch file
     * @param targetFile the target extraction or combined file
     * @param destFileMd5 MD5 value of the target file
     * @param fileType   the file type
     */
    @Override
    public void onPatchTypeExtractFail(File patchFile, File targetFile, String destFileMd5, int fileType) {
        super.onPatchTypeExtractFail(patchFile, targetFile, destFileMd5, fileType);
        String errorMsg = "从补丁包与原始安装包中合成某种类型的文件出现错误(onPatchTypeExtractFail), fileType = " + fileType;
        HotPatchManager.setErrorMsg(errorMsg, true);
        L.e("HotPatchManager_Tinker", errorMsg);
    }

    /**
     * Callback of the fail in try patch process.
     *
     * @param patchFile           the received patch file
     * @param oldPatchInfo        old patch info
     * @param patchFileVersion new patch file version
     */
    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        String errorMsg = "对patch.info的校验版本合法性校验(onPatchVersionCheckFail), oldPatchInfo = " + oldPatchInfo + " patchFileVersion = " + patchFileVersion;
        HotPatchManager.setErrorMsg(errorMsg, true);
        // Unlike the other failures here, this one is logged at info level.
        L.i("HotPatchManager_Tinker", errorMsg);
    }
}
