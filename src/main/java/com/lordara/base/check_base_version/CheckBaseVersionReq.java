/*
 * Asks a server for the newest base library version, compares it with the local
 * BaseConfig.VERSION.SDK_INT, logs the outcome and, when the server asks for it, opens a prompt
 * through TransparentActivity. request() is the entry point. It goes on only for debug builds
 * whose RequestManager host status is not 0. It then schedules an IO-thread task that checks
 * network connectivity every two seconds and performs one synchronous GET. The task itself passes
 * the response to onHttpSuccess or onHttpError, so when called from there both callbacks run on
 * that IO thread. The pending task is kept in mReqBaseVersionTask, so a repeated request() cancels
 * the earlier one before starting another.
 */
package com.lordara.base.check_base_version;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lordara.base.BaseConfig;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

/**
 * Checks whether the base library version used by this app is outdated.
 */

public class CheckBaseVersionReq extends GetRequest implements IHttpObserver {
    /**
     * Log tag used by every message from this class, including those logged from the IO-thread
     * task.
     */
    public static String TAG = "CheckBaseVersion";
    /**
     * Handle of the most recent IO-thread check, which is cancelled and replaced each time
     * request() passes the debug and environment gate.
     */
    Future<?> mReqBaseVersionTask;

    public CheckBaseVersionReq() {
        // Passes a maximum retry count of 0 to the GetRequest base.
        setMaxRetry(0);
    }

    @Override
    public String getApi() {
        return "/v2/base/info";
    }

    @Override
    public int reqType() {
        return 0;
    }

    @Override
    protected boolean isFixed() {
        return true;
    }

    @Override
    protected String getDomainName() {
        return "192.168.1.199";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    public void onHttpSuccess(String api, Object result) {
        // doRequest asks executeSyn for CheckBaseVersionRsp.class, so a result arriving by that
        // path is expected to have this type. A null result ends the check without logging
        // anything.
        CheckBaseVersionRsp rsp = (CheckBaseVersionRsp) result;

        if (rsp == null) {
            return;
        }

        // A blacklisted package stops here, before the summary is logged or any prompt is shown.
        if (checkAppInBlackList(rsp.appBlackList)) {
            return;
        }

        // The summary header is built once and logged here. The branches below append to the same
        // builder, so the prompt text starts with this header.
        StringBuilder builder = initBaseVersionInfo(rsp, BaseConfig.VERSION.SDK_INT);
        L.i(TAG, builder.toString());

        // Only a strictly newer server version takes the outdated path. For example, local 5
        // against server 5 goes to the else branch.
        if (BaseConfig.VERSION.SDK_INT < rsp.baseVersion) {
            try {
                builder.append("\u57fa\u7840\u5e93\u7248\u672c\u66f4\u65b0\u7ed3\u8bba\uff1a\n\u5f53\u524d\u57fa\u7840\u5e93\u7248\u672c \u5c0f\u4e8e \u6700\u65b0\u57fa\u7840\u5e93\u7248\u672c\uff0c\u8bf7\u5f00\u53d1\u4eba\u5458\u5c3d\u5feb\u5347\u7ea7\u57fa\u7840\u5e93");
                L.e(TAG, "\u57fa\u7840\u5e93\u7248\u672c\u66f4\u65b0\u7ed3\u8bba\uff1a\n\u5f53\u524d\u57fa\u7840\u5e93\u7248\u672c \u5c0f\u4e8e \u6700\u65b0\u57fa\u7840\u5e93\u7248\u672c\uff0c\u8bf7\u5f00\u53d1\u4eba\u5458\u5c3d\u5feb\u5347\u7ea7\u57fa\u7840\u5e93");
            } finally {
                // Because this sits in finally, the prompt decision still runs if appending or
                // logging the outdated message throws; that exception then propagates after the
                // prompt is shown.
                if (rsp.isShowDialog) { // whether show dialog prompt or not!
                    // Release notes are added only when desc has at least one entry, and their
                    // text comes from rsp.descriptions().
                    if (rsp.desc != null && rsp.desc.length > 0) {
                        builder.append("\n\n");
                        builder.append("======== ")
                               .append(rsp.baseVersion)
                               .append("\u7248\u672c\u5347\u7ea7\u5185\u5bb9")
                               .append(" ========")
                               .append("\n")
                               .append(rsp.descriptions());
                    }
                    // force the update only if the local version is below forceVersion and the latest version reaches it
                    boolean forceUpdate = BaseConfig.VERSION.SDK_INT < rsp.forceVersion && rsp.baseVersion >= rsp.forceVersion;
                    // Example: local 3, forceVersion 4 and latest 5 give 3 < 4 and 5 >= 4, so the
                    // prompt is forced. Local 3, forceVersion 6 and latest 5 fail 5 >= 6, so the
                    // prompt is optional.
                    showUpdateBaseVersionDialog(builder, forceUpdate);
                }
            }
        } else {
            L.i(TAG, "\u5f53\u524d\u57fa\u7840\u5e93\u7248\u672c\u53f7\u5927\u4e8e\u7b49\u4e8e\u6700\u65b0\u57fa\u7840\u5e93\u7248\u672c\u53f7\uff0c\u65e0\u9700\u5347\u7ea7\u6700\u65b0\u57fa\u7840\u5e93\u7248\u672c");
        }
    }

    /**
     * Returns true when the app's own package name equals any entry. A null or empty list means
     * the app is not blacklisted. TextUtils.equals treats two nulls as equal, so a null entry
     * matches only a null package name.
     */
    private boolean checkAppInBlackList(String[] blackList) {
        if (blackList != null && blackList.length > 0) {
            String packageName = BaseApplication.getContext()
                                                .getPackageName();
            for (String blackAppName : blackList) {
                if (TextUtils.equals(packageName, blackAppName)) {
                    // current application is in the blacklist, do not execute the base library update logic
                    L.e(TAG, "\u57fa\u7840\u5e93\u7248\u672c\u66f4\u65b0\u7ed3\u679c\uff1a\u5f53\u524dApp\u5904\u4e8e\u9ed1\u540d\u5355\u4e2d\uff0c\u4e0d\u6267\u884c\u57fa\u7840\u8bfe\u7248\u672c\u66f4\u65b0\u903b\u8f91\uff0c\u4e0d\u4f1a\u5f39\u51fa\u57fa\u7840\u5e93\u7248\u672c\u66f4\u65b0\u63d0\u793a\u6846");
                    return true;
                }
            }
        }
        return false;
    }

    private void showUpdateBaseVersionDialog(StringBuilder builder, boolean forceUpdate) {
        // Hands the full text and the force flag to TransparentActivity, which decides how the
        // prompt is displayed.
        TransparentActivity.skipBaseLibUpdate(builder.toString(), forceUpdate);
    }

    /**
     * Builds the header with package name, app version code, local base version, latest version
     * and forced minimum, each on its own line. The local version comes in as a parameter instead
     * of being read here.
     */
    private StringBuilder initBaseVersionInfo(CheckBaseVersionRsp rsp, long localBaseVersion) {
        return new StringBuilder().append("\u5e94\u7528\u5305\u540d: ")
                .append(BaseApplication.getContext().getPackageName())
                .append("\n")
                .append("\u5e94\u7528\u7248\u672c: ")
                .append(PackageUtils.getVersionCode(BaseApplication.getContext()))
                .append("\n")
                .append("\u5e94\u7528\u57fa\u7840\u5e93\u7248\u672c : ")
                .append(localBaseVersion)
                .append("\n")
                .append("\u6700\u65b0\u57fa\u7840\u5e93\u7248\u672c : ")
                .append(rsp.baseVersion)
                .append("\n")
                .append("\u6700\u4f4e\u57fa\u7840\u5e93\u7248\u672c\uff08\u5f3a\u5236\uff09\uff1a")
                .append(rsp.forceVersion)
                .append("\n");
    }

    @Override
    public void onHttpError(String api, int statusCode, HttpError error) {
        // Any non-200 response, including failures reported by executeSyn, is only logged. Nothing
        // is shown to the user.
        L.i(TAG, "\u5f53\u524d\u65e0\u65b0\u57fa\u7840\u5e93\u7248\u672c\u4fe1\u606f\uff0c\u65e0\u9700\u5347\u7ea7\u57fa\u7840\u5e93");
    }

    /**
     * detect base library version, only for debug apps outside the official environment!
     */
    public void request() {
        // Both the application-level debug flag and the package's debuggable state must be true.
        boolean isDebug = BaseApplicationLike.isDebug() && PackageUtils.isDebugApp(BaseApplicationLike.getContext());
        // Host status 0 is treated as the official environment, where the check is skipped.
        boolean isOfficialEnv = RequestManager.getInstance().getHostStatus() == 0;
        L.i(TAG, "\u5f53\u524d\u5e94\u7528\u4e3a\u7248\u672c\uff1a" + (isDebug ? "Debug" : "Release"));
        L.i(TAG, "\u5f53\u524d\u5e94\u7528\u8fd0\u884c\u73af\u5883\uff1a" +
                (isOfficialEnv ? "\u6b63\u5f0f" : "\u975e\u6b63\u5f0f"));
        if (isDebug && isOfficialEnv == false) {
            // cancel(true) interrupts an earlier task that is still waiting for network, so its
            // loop exits instead of running alongside the new one.
            if (mReqBaseVersionTask != null) {
                mReqBaseVersionTask.cancel(true);
            }
            mReqBaseVersionTask = BaseApplicationLike.runOnIOThread(new Runnable() {
                @Override
                public void run() {
                    // Runs the polling at background priority so it competes less with foreground
                    // work.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // SystemClock.sleep does not throw on interrupt and leaves the flag set. A
                    // cancel during the wait is therefore seen at this check, up to two seconds
                    // later.
                    while (!Thread.currentThread()
                                  .isInterrupted()) {
                        if (NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
                            // Only one attempt is made. The break ends the loop whatever the
                            // outcome.
                            doRequest();
                            break;
                        } else {
                            // network is not connected ,retry after 2 seconds
                            if (!Thread.currentThread()
                                       .isInterrupted()) {
                                SystemClock.sleep(2000);
                            }
                        }
                    }
                }

                private void doRequest() {
                    L.i(TAG, "\u5f53\u524d\u5e94\u7528\u4e3aDebug\u7248\u672c\u4e14\u4e0d\u662f\u6b63\u5f0f\u73af\u5883\uff0c\u53d1\u8d77Http\u8bf7\u6c42\uff0c\u68c0\u6d4b\u57fa\u7840\u5e93\u7248\u672c\u66f4\u65b0\u903b\u8f91");
                    // Blocks this IO thread until the response arrives. Only HTTP 200 counts as
                    // success; every other status goes to onHttpError.
                    SimpleHttpResponse response = executeSyn(CheckBaseVersionRsp.class);
                    if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        onHttpSuccess("", response.getResult());
                    } else {
                        // The error text is taken from the response's exception.
                        onHttpError("", response.getStatusCode(), new HttpError(response.getException()
                                                                                        .toString()));
                    }
                }
            });
        } else {
            // Release builds and the official environment only log here and send no request.
            L.i(TAG, "\u5f53\u524d\u5e94\u7528\u4e3aRelease\u7248\u672c\u6216\u4e3a\u6b63\u5f0f\u73af\u5883\uff0c\u4e0d\u6267\u884c\u68c0\u6d4b\u57fa\u7840\u5e93\u7248\u672c\u66f4\u65b0\u903b\u8f91");
        }
    }
}
