/*
 * Handles the end of a download for every download way: it checks the arrived file, posts the
 * result to the handler in the DownloadWayBean, and reports the HTTP outcome to DownloadReporter.
 * inspect chooses the check. When an MD5 is set, the file's MD5 must match it. Otherwise a package
 * name, if one is set, must match, and with neither set the file passes. A passing file is sent as
 * message 258 with the data source in arg1, while a failing one is sent as message 259 with a
 * DownloadError and then deleted.
 */
package com.zalnotix.base.download.api.impl;

import android.text.TextUtils;

import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.MD5Utils;
import com.zalnotix.base.download.api.IDownloadWay;
import com.zalnotix.base.download.api.impl.bean.DownloadWayBean;
import com.zalnotix.base.download.downloader.BaseDownloader;
import com.zalnotix.base.download.downloader.DownloadReporter;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.error.MD5Error;
import com.zalnotix.base.download.error.PackageError;
import com.zalnotix.base.download.http_download_report.event.HttpFail;
import com.zalnotix.base.download.http_download_report.event.HttpSuccess;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.download.util.Inspector;

import java.io.File;

public abstract class BaseDownloadWay implements IDownloadWay {

    protected String TAG = "FileDownloader";

    protected DownloadWayBean mDownloadWayBean;

    public BaseDownloadWay(DownloadWayBean downloadWayBean) {
        mDownloadWayBean = downloadWayBean;
    }

    /**
     * Posts through mDownloadWayBean.mHandler, so the bean must hold a handler before any message
     * is sent; arg1 and arg2 are both 0 here.
     */
    protected void sendMsg(int what, Object obj) {
        sendMsg(what,0,0,obj);
    }

    protected void sendMsg(int what, int arg1,int arg2,Object obj) {
        mDownloadWayBean.mHandler.obtainMessage(what, arg1,arg2,obj)
                .sendToTarget();
    }

    /**
     * MD5 takes precedence: if mMd5 is non-empty, the package name is never checked, even when
     * mPkg is also set.
     */
    protected void inspect(BaseDownloader httpDownloader, File resultFile, int actualDataSource) {
        if (TextUtils.isEmpty(mDownloadWayBean.mMd5)) {
            checkFilePkgAndDelete(httpDownloader, resultFile, actualDataSource);
        } else {
            checkFileMd5AndDelete(httpDownloader, resultFile, actualDataSource);
        }
    }

    /**
     * The message is sent even when httpDownloader is null; only the report to DownloadReporter is
     * skipped then.
     */
    protected void sendFailMsg(BaseDownloader httpDownloader, DownloadError downloadError) {
        sendMsg(259, downloadError);
        if (httpDownloader != null) {
            DownloadReporter.getInstance().reportHttpDownload(new HttpFail(httpDownloader, downloadError));
        }
    }

    /**
     * Sets the end time on the downloader before HttpSuccess is built from it.
     */
    protected void reportDownloadSuccess(BaseDownloader httpDownloader) {
        if (httpDownloader != null) {
            httpDownloader.setEnd(System.currentTimeMillis());
            DownloadReporter.getInstance().reportHttpDownload(new HttpSuccess(httpDownloader));
        }
    }

    /**
     * With no mPkg set, the file passes unchecked. On a mismatch, the file size is read into the
     * error text before the file is deleted, since the file is gone afterwards.
     */
    private void checkFilePkgAndDelete(BaseDownloader httpDownloader, File resultFile, int actualDataSource) {
        if (!TextUtils.isEmpty(mDownloadWayBean.mPkg)) {
            if (Inspector.pkg(mDownloadWayBean.mContext, resultFile, mDownloadWayBean.mPkg)) {
                sendAndReportDownloadSuccess(httpDownloader, resultFile, actualDataSource);
            } else {
                final String resultFilePath = resultFile.getAbsolutePath();
                StringBuilder errBuilder = new StringBuilder();
                errBuilder.append("url is ").append(mDownloadWayBean.mUrl);
                errBuilder.append(" \nfile package name is not right ,");
                errBuilder.append(" fileSize = ").append(FileUtils.getFileSize(resultFilePath));
                errBuilder.append(" checkPackage = ").append(mDownloadWayBean.mPkg);
                errBuilder.append("\n cause by null");

                final String errMsg = DownloadUtils.getErrMsg(errBuilder.toString());
                sendFailMsg(httpDownloader, new PackageError(errMsg));
                FileUtils.delete(resultFilePath);
            }
            return;
        }
        sendAndReportDownloadSuccess(httpDownloader, resultFile, actualDataSource);
    }

    private void sendAndReportDownloadSuccess(BaseDownloader httpDownloader, File resultFile, int actualDataSource) {
        sendMsg(258, actualDataSource,0, resultFile);
        reportDownloadSuccess(httpDownloader);
    }

    /**
     * On a mismatch, the file's actual MD5 is computed again only to put it next to the expected
     * value in the error text; size and hash are both read before the delete.
     */
    private void checkFileMd5AndDelete(BaseDownloader httpDownloader, File resultFile, int actualDataSource) {
        if (Inspector.md5(resultFile, mDownloadWayBean.mMd5)) {
            sendAndReportDownloadSuccess(httpDownloader, resultFile, actualDataSource);
        } else {
            final String resultFilePath = resultFile.getAbsolutePath();
            StringBuilder errBuilder = new StringBuilder();
            errBuilder.append("url is ").append(mDownloadWayBean.mUrl);
            errBuilder.append(" \nfile md5 is not right ,");
            errBuilder.append(" fileSize = ").append(FileUtils.getFileSize(resultFilePath));
            errBuilder.append(" fileMd5 = ").append(MD5Utils.getFileMD5String(resultFile.getAbsolutePath()));
            errBuilder.append(" checkMd5 = ").append(mDownloadWayBean.mMd5);
            errBuilder.append("\n cause by null");

            final String errMsg = DownloadUtils.getErrMsg(errBuilder.toString());
            sendFailMsg(httpDownloader, new MD5Error(errMsg));
            FileUtils.delete(resultFilePath);
        }
    }

}
