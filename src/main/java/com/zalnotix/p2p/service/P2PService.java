/*
 * Serves the P2P downloader singleton to bound clients as an Android service. Binding first
 * initializes P2PDownloader.INSTANCE with this service as context, then hands back a single binder
 * stub. Each stub method forwards to that same singleton, and most of them log the call first.
 * Only executeTask and executeShare catch exceptions, while the other methods let anything the
 * downloader throws reach the caller.
 */
package com.zalnotix.p2p.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lordara.base.debug.logger.L;
import com.zalnotix.p2p.IHasTasksListener;
import com.zalnotix.p2p.IP2PListener;
import com.zalnotix.p2p.IP2PService;
import com.zalnotix.p2p.P2PDownloader;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.P2PTask;

import java.util.List;

public class P2PService extends Service {

    private static final String TAG = "P2PService";

    /**
     * Created once per service instance and returned by every onBind, so all bound clients share
     * this one stub and, through it, one downloader state.
     */
    private Binder mBinder = new IP2PService.Stub() {

        @Override
        public boolean executeTask(P2PTask task, IP2PListener listener) {
            L.d(TAG, "executeTask");
            // Starts as false and stays false when the downloader throws, so a caller sees a
            // thrown failure and a rejected task the same way.
            boolean result = false;
            try {

                result = P2PDownloader.INSTANCE.executeTask(task, listener);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void executeShare(P2PTask task) {
            L.d(TAG, "executeShare");
            try {

                // Exceptions are printed and dropped, so the caller gets no sign that the share
                // did not start.
                P2PDownloader.INSTANCE.executeShare(task);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean cancel(P2PTask task) {
            L.d(TAG, "cancel");
            return P2PDownloader.INSTANCE.cancel(task);
        }

        @Override
        public void cancelAll() {
            L.d(TAG, "cancelAll");
            P2PDownloader.INSTANCE.cancelAll();
        }

        @Override
        public void recycle() {
            L.d(TAG, "recycle");
            P2PDownloader.INSTANCE.recycle();
        }

        @Override
        public void setHasTasksListener(IHasTasksListener listener) {
            L.d(TAG, "setHasTasksListener");
            P2PDownloader.INSTANCE.setHasTasksListener(listener);
        }

        @Override
        public List<String> getTasksFileId() {
            L.d(TAG, "getTasksFileId");
            return P2PDownloader.INSTANCE.getTasksFileId();
        }

        // From here on the forwarding methods do not log, unlike the task and listener methods
        // above.
        @Override
        public int getVersion() {
            return P2PDownloader.INSTANCE.getP2PVersion();
        }

        @Override
        public boolean isInit() {
            return P2PDownloader.INSTANCE.isInit();
        }

        @Override
        public boolean checkParams(P2PParams p2pParams) {
            return P2PDownloader.INSTANCE.checkParams(p2pParams);
        }

        @Override
        public void setIsDeleteFailFile(boolean isDeleteFailFile) {
            P2PDownloader.INSTANCE.setIsDeleteFailFile(isDeleteFailFile);
        }

        @Override
        public void setDebug(boolean isDebug) {
            P2PDownloader.INSTANCE.setDebug(isDebug);
        }

        @Override
        public void setUDPPostfixHost(String postfixHost) {
            P2PDownloader.INSTANCE.setUDPPostfixHost(postfixHost);
        }

        @Override
        public void setUDPTracker(boolean udpTracker) {
            P2PDownloader.INSTANCE.setUDPTracker(udpTracker);
        }

        @Override
        public void isShare(boolean isShare) {
            P2PDownloader.INSTANCE.isShare(isShare);
        }

        @Override
        public void isCopyLib(boolean isCopyLib) {
            P2PDownloader.INSTANCE.isCopyLib(isCopyLib);
        }
    };

    public P2PService() {
    }

    @Override
    public void onCreate() {
        L.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // init runs on each onBind before the binder is returned, so the stub's calls reach a
        // downloader that has been given a context.
        P2PDownloader.INSTANCE.init(this);
        L.d(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
