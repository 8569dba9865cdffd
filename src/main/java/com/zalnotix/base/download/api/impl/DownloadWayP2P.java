/*
 * Runs a download through P2PManager and forwards its events to a SimpleDownloadWayListener.
 * download first prepares the save path. It then replaces any P2P params whose file id fails the
 * legality check with fresh params, builds a P2PTask from them and executes it with a callback
 * that relays start, progress, success and failure. After another way has fetched the file, share
 * reuses or rebuilds the task, points its path at the finished file and asks the manager to share
 * it. cancel acts only once download or share has created a task.
 */
package com.zalnotix.base.download.api.impl;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.zalnotix.base.download.api.impl.bean.DownloadWayBean;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.download.util.Inspector;
import com.zalnotix.p2p.IP2PListener;
import com.zalnotix.p2p.P2PManager;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.P2PTask;

import java.io.File;

/**
 * file：P2P方式下载的实现
 */

public class DownloadWayP2P extends BaseDownloadWay {

    /**
     * Caller-supplied params; download may swap them for new ones, and initSavePath sets them to
     * null if it throws.
     */
    private P2PParams mP2PParams;
    private P2PTask mP2PTask;

    public DownloadWayP2P(DownloadWayBean bean, P2PParams p2PParams) {
        super(bean);
        this.mP2PParams = p2PParams;
        TAG += "_DownloadWayP2P";
    }

    @Override
    public void download(final SimpleDownloadWayListener downloadWayListener) {
        L.i(TAG, mDownloadWayBean.mUrl + " download with p2p...");
        // Must run before the task is built, because it writes the target file path into
        // mP2PParams.path, which the task is created from.
        initSavePath();
        // fileId合法就继续使用，不合法直接丢弃重新创建一个
        mP2PParams = DownloadUtils.isP2pFileIdLegal(mP2PParams) ? mP2PParams : new P2PParams();
        mP2PTask = new P2PTask(mP2PParams);
        P2PManager.INSTANCE.executeTask(mP2PTask, new P2PDownloadCallback(downloadWayListener));
    }

    @Override
    public void cancel() {
        if (mP2PTask != null) {
            P2PManager.INSTANCE.cancel(mP2PTask);
        }
    }

    public void share(String path) {
        if (DownloadUtils.isP2pFileIdLegal(mP2PParams)) {
            // Keeps the existing task only if its own params still pass the file id check;
            // otherwise builds one from mP2PParams, and in both cases its path is then overwritten
            // with the finished file.
            mP2PTask = mP2PTask != null && DownloadUtils.isP2pFileIdLegal(mP2PTask.getParams()) ? mP2PTask : new P2PTask(mP2PParams);
            mP2PTask.getParams().path = path;
            P2PManager.INSTANCE.executeShare(mP2PTask);
            L.i(TAG, mDownloadWayBean.mUrl + " execute p2p share file , the p2p params is " + mP2PTask.getParams());
        }
    }

    public P2PParams getP2PParams() {
        return mP2PParams;
    }

    private void initSavePath() {
        try {
            // Only params with a legal file id and a positive size get a path, and only when the
            // storage check for that size at the save folder passes; otherwise path keeps whatever
            // the caller set.
            if (DownloadUtils.isP2pFileIdLegal(mP2PParams) && mP2PParams.size > 0) {
                mDownloadWayBean.mSavePath = DownloadUtils.getDownloadPath(mDownloadWayBean.mContext, mDownloadWayBean.mSavePath);
                FileUtils.createFolder(mDownloadWayBean.mSavePath);
                if (Inspector.storage(mDownloadWayBean.mSavePath, mP2PParams.size)) {
                    mP2PParams.path = new File(mDownloadWayBean.mSavePath, mDownloadWayBean.mSaveName).getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 出异常直接丢弃P2PParams
            mP2PParams = null;
        }
    }

    /**
     * Static, so it holds no reference to the enclosing way; each callback forwards to the
     * listener only when it is non-null, and onCancel forwards nothing.
     */
    private static class P2PDownloadCallback extends IP2PListener.Stub {

        private SimpleDownloadWayListener mDownloadWayListener;

        P2PDownloadCallback(SimpleDownloadWayListener downloadWayListener) {
            mDownloadWayListener = downloadWayListener;
        }

        @Override
        public void onStartTask() {
            if (mDownloadWayListener != null) {
                mDownloadWayListener.onStart();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mDownloadWayListener != null) {
                mDownloadWayListener.onUpdate(progress);
            }
        }

        @Override
        public void onSuccess(String path) {
            if (mDownloadWayListener != null) {
                mDownloadWayListener.onSuccess(path);
            }
        }

        @Override
        public void onFail(String msg) {
            if (mDownloadWayListener != null) {
                mDownloadWayListener.onFailure(msg);
            }
        }

        @Override
        public void onCancel() {

        }
    }
}
