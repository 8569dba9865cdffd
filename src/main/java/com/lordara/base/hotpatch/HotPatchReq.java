/*
 * Acts as both the GET request and its own observer, so the server reply comes back into this
 * object. Work after each step is handed to the IO-thread helper. Shared state lives outside the
 * class: the reply JSON in HotPatchManager's preferences, and the patch time, code and version in
 * HttpConfig. Patch files go under a hotpatch cache folder with one timestamped subfolder per
 * download. That layout lets an md5 scan find an earlier copy and lets a new download delete the
 * other subfolders. Failures in the download or its setup append to the saved error text and send
 * a download-failure event.
 */
package com.lordara.base.hotpatch;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.lordara.base.hotpatch.bean.HotPatchReqParam;
import com.lordara.base.hotpatch.bean.HotPatchRsp;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.version.utils.PathUtils;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.base.bean.HttpConfig;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.reporter.EventReporter;

import java.io.File;

/**
 * 热修复请求类
 * 请求热修复的逻辑：
 * 1、如果已经热修复成功，则直接显示热修复提示框。
 * 2、否则发起热修复请求，请求成功后保存回包信息：
 * 本地已有相同md5的补丁包时直接应用该补丁包；
 * 否则下载补丁包，下载成功后清除旧的补丁包目录并应用新的补丁包。
 */
class HotPatchReq extends GetRequest implements IHttpObserver {
    @Override
    protected String getSecondDomainName() {
        // Overseas firmware uses the hwapk second-level domain and others use up; the first-level
        // domain comes from RequestManager.
        return RomUtils.isOversea() ? "hwapk" : "up";
    }

    @Override
    protected String getDomainName() {
        return RequestManager.getInstance().getDomainName();
    }

    @Override
    public String getApi() {
        return "/v3/update/patch";
    }

    public HotPatchReq() {}

    public void doRequest() {
        final HotPatchReq observer = this;
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // When the success flag is set, no request is sent, and the dialog receives the
                // current show flag and the weakly held activity, which may be null.
                boolean isSuccess = HotPatchManager.getHotPatchSp().getBoolean(HotPatchManager.SP_HOTPATCH_IS_SUCCESS);
                if (!isSuccess) {
                    // 实例化热修复请求参数
                    HotPatchReqParam hotPatchReqParam = new HotPatchReqParam();
                    setParamObject(hotPatchReqParam);

                    // 更新热修复请求时间
                    HttpConfig.updatePatchTime();

                    // The response class given here is what onHttpSuccess later casts its result
                    // to.
                    execute(observer, HotPatchRsp.class);
                } else {
                    // 如果有了热修复补丁包，开始显示热修复重启提示框
                    BaseApplicationLike.getInstance()
                            .showHotPatchDialog(HotPatchManager.sIsShowDialog, HotPatchManager.getHotPatchAty());
                }
            }
        }, true);
    }

    /**
     * Reacts to the patch download: progress is logged only when logging is on, and failure and
     * success each continue on the IO-thread helper.
     */
    private class HotPatchDownloadListener implements DownloadListener {
        private HotPatchRsp mHotPatchRsp;

        HotPatchDownloadListener(HotPatchRsp hotPatchRsp) {
            mHotPatchRsp = hotPatchRsp;
        }

        @Override
        public void onStart(FileDownloader downloader, String url) {}

        @Override
        public void onUpdate(FileDownloader downloader, int progress) {
            if (L.isOpenLog()) {
                L.i(HotPatchManager.TAG, "hotpatch download process is " + progress + "%");
            }
        }

        @Override
        public void onFailure(FileDownloader downloader, final String url, final DownloadError e, final boolean cancelByPrepend) {
            BaseApplicationLike.runOnIOThread(true, new Runnable() {
                @Override
                public void run() {
                    String msg = "hotpatch download fail ，the errorMsg is " + e.toString()
                            + " isCancel by prepend : " + cancelByPrepend + " \n url is " + url;
                    L.e(HotPatchManager.TAG, msg);

                    // 记录错误信息
                    HotPatchManager.setErrorMsg(msg, true);
                    // Appending keeps any earlier error text, and the write happens before
                    // reporter so the event carries this message.
                    HotPatchManager.reporter(HotPatchReport.HOTPATCH_DOWNLOAD_FAIL);
                }
            });
        }

        @Override
        public void onSuccess(FileDownloader downloader, final File file, boolean isFinishedByPrepend, int sumType) {
            BaseApplicationLike.runOnIOThread(new Runnable() {
                @Override
                public void run() {
                    // 修改补丁包文件的读写权限后再应用
                    if (file == null || !file.exists()) {
                        return;
                    }

                    // Reaching here means the file exists; a null or missing file returned above
                    // without recording or reporting anything.
                    L.d(HotPatchManager.TAG, "hotpatch download success!!");
                    Context context = BaseApplication.getContext();

                    boolean isChangeFileMode = FileUtils.changeFileModeRecursively(context, file);
                    // The file sits in its timestamped folder, whose parent is the hotpatch root;
                    // for .../hotpatch/T/patch this gives .../hotpatch/T and .../hotpatch.
                    String patchMd5Path = file.getParent();
                    String baseDirPath = new File(patchMd5Path).getParent();

                    // 清除旧的文件
                    clearOldDir(patchMd5Path, baseDirPath);

                    // 执行热修复操作
                    if (file.exists()) {
                        // Reached only if the file survived cleanup, since clearOldDir deletes
                        // entries under the same root.
                        String patchPath = file.getAbsolutePath();
                        L.i(HotPatchManager.TAG, "now loading the hotpatch is " + patchPath + " , and change file mode success is " + isChangeFileMode);
                        HotPatchManager.executeHotPatch(patchPath);
                    }
                }

                /**
                 * 清除旧的补丁包文件
                 *
                 * @param newPatchDir 最新的补丁包文件目录路径
                 * @param parentDir   父目录地址
                 */
                private void clearOldDir(String newPatchDir, String parentDir) {
                    Context context = BaseApplicationLike.getContext();
                    File[] oldPatches = PathUtils.getDirFiles(context, parentDir);

                    String oldPatchDir;
                    // Every entry under the root except the new folder is deleted, including
                    // folders that held an earlier md5 match, so only the latest download remains;
                    // paths are compared as absolute path strings.
                    for (File oldPatch : oldPatches) {
                        oldPatchDir = oldPatch.getAbsolutePath();
                        if (!TextUtils.equals(newPatchDir, oldPatchDir)) {
                            L.e(HotPatchManager.TAG, "delete old hotpatch dir is " + oldPatchDir);
                            FileUtils.deleteDirectory(oldPatch);
                        }
                    }
                }
            }, true);
        }
    }

    @Override
    public void onHttpSuccess(String api, final Object result) {
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // The code is set to OK before the null check, so a null reply still records
                // success.
                HttpConfig.setPatchCode(HttpStatusCode.SC_OK);
                HotPatchRsp hotPatchRsp = (HotPatchRsp) result;
                if (hotPatchRsp == null) {
                    return;
                }

                HttpConfig.setPatchVersion(hotPatchRsp.patchVersion);
                L.d(HotPatchManager.TAG, "now there is a new hotpatch, it's ：" + hotPatchRsp.toString());
                // The reply is saved before any file work so that later setErrorMsg and reporter
                // calls, including those from the download listener, can read it.
                Application context = BaseApplicationLike.getContext();

                // 将目前的热修复信息保存到本地
                HotPatchManager.getHotPatchSp().putStringCommit(HotPatchManager.SP_HOTPATCHRSP, EventReporter.GSON.toJson(hotPatchRsp));

                /*
                 * 分别检查是否有相同md5的文件
                 * 1、有直接返回该path进行应用
                 * 2、没有重新下载
                 */
                String unMd5Path = PathUtils.createCachePath(context, "hotpatch" + File.separator
                        + System.currentTimeMillis(), 0L);

                // The new timestamped folder is both the download target and, through its parent,
                // the hotpatch root scanned below; an empty path means it could not be created.
                if (TextUtils.isEmpty(unMd5Path)) {
                    L.e(HotPatchManager.TAG, "there is failed to create save the path of hot patch , "
                            + "so it can't do the hot patch then return !");
                    return;
                }

                String rootPath = new File(unMd5Path).getParent();
                File[] versionFiles = PathUtils.getDirFiles(context, rootPath);
                // Scans one level of subfolders; the first regular file whose md5 matches is
                // applied and the method returns, so no download starts and the fresh empty folder
                // stays in place.
                for (File versionDir : versionFiles) {
                    if (!versionDir.isDirectory()) {
                        continue;
                    }

                    File[] filesInVersion = PathUtils.getDirFiles(context, versionDir.getAbsolutePath());
                    for (File fileInVersion : filesInVersion) {
                        if (fileInVersion.isFile()
                                && MD5Utils.checkFileMD5(fileInVersion.getAbsolutePath(), hotPatchRsp.md5)) {
                            String patchPath = fileInVersion.getAbsolutePath();
                            boolean isChangeFileMode = true;
                            // The mode is changed only when the file is not both readable and
                            // writable; otherwise isChangeFileMode stays true and is used only in
                            // the log line.
                            if (!fileInVersion.canRead() || !fileInVersion.canWrite()) {
                                isChangeFileMode = FileUtils.changeFileModeRecursively(context, fileInVersion);
                            }
                            L.i(HotPatchManager.TAG, "the patch is exit , then it will not download !!");
                            L.i(HotPatchManager.TAG, "now loading the hotpatch is " + patchPath + " , and change file mode success is " + isChangeFileMode);

                            HotPatchManager.executeHotPatch(patchPath);
                            return;
                        }
                    }
                }

                try {
                    FileDownloader downloader = DownloadManager.url(hotPatchRsp.url);

                    // A legal p2p id selects p2p with p2p prepend, otherwise plain prepend; either
                    // way the file is saved to the new folder and checked against the reply's md5.
                    if (DownloadUtils.isP2pFileIdLegal(hotPatchRsp.p2p)) {
                        downloader.p2p(hotPatchRsp.p2p)
                                .setP2pPrepend(true);
                    }else {
                        downloader.setPrepend(true);
                    }

                    downloader.savePath(unMd5Path)
                            .md5Check(hotPatchRsp.md5)
                            .execute(new HotPatchDownloadListener(hotPatchRsp));
                } catch (Exception e) {
                    // Any failure to set up the download is recorded and reported as a download failure.
                    e.printStackTrace();
                    HotPatchManager.setErrorMsg("hotpatch download setup fail ，the errorMsg is " + e.toString(), true);
                    HotPatchManager.reporter(HotPatchReport.HOTPATCH_DOWNLOAD_FAIL);
                }
            }
        }, true);
    }

    @Override
    public void onHttpError(String api, final int errorCode, HttpError e) {
        L.e(HotPatchManager.TAG, "there is no hotpatch，the erroe code is " + errorCode);
        // Only the error code is recorded in HttpConfig; nothing is saved or reported, and the
        // success flag is left unchanged.
        HttpConfig.setPatchCode(errorCode);
    }
}
