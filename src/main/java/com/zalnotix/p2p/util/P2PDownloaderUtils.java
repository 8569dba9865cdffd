/*
 * Validates P2PParams before a P2P task is used. Both methods apply the same checks in the same
 * order, and the first failing check decides the result. checkP2PParams only logs and returns
 * false. checkP2PTask also calls onStartTask and then onFail with a message, so the task's
 * listeners see it start and fail at once.
 */
package com.zalnotix.p2p.util;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.StringUtils;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.P2PTask;

public enum P2PDownloaderUtils {

    INSTANCE;

    private static final String TAG = "P2PManager";

    public boolean checkP2PParams(P2PParams p2PParams) {
        // A null argument is rejected here, whereas checkP2PTask has no such guard.
        if (p2PParams == null) {
            return false;
        }

        String path = p2PParams.path;

        // The path only needs a dot somewhere, so "/data/a.mp4" passes and "/data/file" fails. A
        // dot in a directory name, as in "/a.b/file", also passes.
        if (StringUtils.isBlank(path) || path.lastIndexOf(".") == -1) {
            L.w(TAG, "P2PParams path is IllegalArgumentException: " + path);
            return false;
        }

        //文件id为空
        if (StringUtils.isBlank(p2PParams.fileId) || "0".equals(p2PParams.fileId.trim())) {
            // A fileId that trims to "0" is treated like a blank one, so " 0 " is rejected as
            // well.
            L.w(TAG, "P2PParams fileId is IllegalArgumentException: " + p2PParams.fileId);
            return false;
        }

        //未添加tracker地址
        if (StringUtils.isBlank(p2PParams.trackIp)) {
            L.w(TAG, "P2PParams trackIp is IllegalArgumentException: " + p2PParams.trackIp);
            return false;
        }

        // trackId, trackPort, noData and timeout must each be greater than zero, so 0 is rejected
        // as well as negative values.
        if (p2PParams.trackId <= 0) {
            L.w(TAG, "P2PParams trackId is IllegalArgumentException: " + p2PParams.trackId);
            return false;
        }

        if (p2PParams.trackPort <= 0) {
            L.w(TAG, "P2PParams trackPort is IllegalArgumentException: " + p2PParams.trackPort);
            return false;
        }

        if (p2PParams.noData <= 0) {
            L.w(TAG, "P2PParams noData is IllegalArgumentException: " + p2PParams.noData);
            return false;
        }

        if (p2PParams.timeout <= 0) {
            L.w(TAG, "P2PParams timeout is IllegalArgumentException: " + p2PParams.timeout);
            return false;
        }
        return true;
    }

    public boolean checkP2PTask(P2PTask p2PTask) {

        // The task and its params must be non-null, because they are dereferenced before any check
        // runs.
        P2PParams p2PParams = p2PTask.getParams();

        String fileId = p2PParams.fileId;
        String path = p2PParams.path;

        if (StringUtils.isBlank(path) || path.lastIndexOf(".") == -1) {
            // onStartTask runs before onFail on every rejection path, so the failure arrives as
            // the end of a started task.
            p2PTask.onStartTask();
            p2PTask.onFail("P2PParams path is IllegalArgumentException." + path);
            L.w(TAG, "P2PParams path is IllegalArgumentException: " + path);
            return false;
        }

        //文件id为空
        if (StringUtils.isBlank(fileId) || "0".equals(p2PParams.fileId.trim())) {
            p2PTask.onStartTask();
            p2PTask.onFail("P2PParams fileId is IllegalArgumentException." + fileId);
            L.w(TAG, "P2PParams path is IllegalArgumentException: " + fileId);
            return false;
        }
        //未添加tracker地址
        if (StringUtils.isBlank(p2PParams.trackIp)) {
            p2PTask.onStartTask();
            p2PTask.onFail("P2PParams trackIp is IllegalArgumentException." + p2PParams.trackIp);
            L.w(TAG, "P2PParams path is IllegalArgumentException: " + p2PParams.trackIp);
            return false;
        }

        // The numeric checks follow the same order as in checkP2PParams, so both methods fail on
        // the same field for the same params.
        if (p2PParams.trackId <= 0) {
            p2PTask.onStartTask();
            p2PTask.onFail("P2PParams trackId is IllegalArgumentException." + p2PParams.trackId);
            L.w(TAG, "P2PParams path is IllegalArgumentException: " + p2PParams.trackId);
            return false;
        }

        if (p2PParams.trackPort <= 0) {
            p2PTask.onStartTask();
            p2PTask.onFail("P2PParams trackPort is IllegalArgumentException." + p2PParams.trackPort);
            L.w(TAG, "P2PParams path is IllegalArgumentException: " + p2PParams.trackPort);
            return false;
        }

        if (p2PParams.noData <= 0) {
            p2PTask.onStartTask();
            p2PTask.onFail("P2PParams noData is IllegalArgumentException." + p2PParams.noData);
            L.w(TAG, "P2PParams path is IllegalArgumentException: " + p2PParams.noData);
            return false;
        }

        if (p2PParams.timeout <= 0) {
            p2PTask.onStartTask();
            p2PTask.onFail("P2PParams timeout is IllegalArgumentException." + p2PParams.timeout);
            L.w(TAG, "P2PParams path is IllegalArgumentException: " + p2PParams.timeout);
            return false;
        }
        // Reached only when every check has passed, and then no task callback has been called.
        return true;
    }
}
