/*
 * Requests download parameters for one file, passing javaP2PAPI.a, the measured speed and the peer
 * count to P2PParamsRequest. On a non-null result it stores the returned interval in
 * P2PDownloader. It then calls javaP2PAPI.a once for each listed peer and logs what each call
 * returns.
 */
package com.zalnotix.p2p.http;

import android.content.Context;
import android.os.AsyncTask;

import com.ipmacro.p2p.javaP2PAPI;
import com.lordara.base.debug.logger.L;
import com.zalnotix.p2p.P2PDownloader;
import com.zalnotix.p2p.http.bean.DownloadParams;
import com.zalnotix.p2p.http.request.P2PParamsRequest;

import java.lang.ref.WeakReference;

/**
 * <p>
 * Description: params获取任务
 * </p>
 */

public class ParamsTask extends AsyncTask<Void, Void, DownloadParams> {

    private static final String TAG = "HttpStateRequest";

    private int netSpeed;
    private int success;
    private String fileID;
    /**
     * The Context is held weakly; if it has been collected before doInBackground runs, the task
     * returns null and onPostExecute records nothing.
     */
    private WeakReference<Context> mContext;

    ParamsTask(Context context, String fileID, int netSpeed, int success) {
        mContext = new WeakReference<>(context);
        this.fileID = fileID;
        this.netSpeed = netSpeed;
        this.success = success;
    }

    @Override
    protected DownloadParams doInBackground(Void... params) {
        if (mContext.get() == null) {
            return null;
        }

        // The arguments go in order to the request's lastTime, status and peerCount parameters:
        // javaP2PAPI.a, then netSpeed, then success.
        P2PParamsRequest request = new P2PParamsRequest(mContext.get(), fileID, javaP2PAPI.a, netSpeed, success);
        return request.execute();
    }

    @Override
    protected void onPostExecute(DownloadParams downloadParams) {
        boolean result = false;
        if (downloadParams != null) {
            L.d(TAG, "DownloadParams: " + fileID + " - " + downloadParams.toJson());
            result = true;

            // The interval is stored before the peer loop, so it is kept even if the loop throws.
            P2PDownloader.INSTANCE.putIntervalTimeMap(fileID, downloadParams.interval);

            // Any exception, such as a null list, stops the remaining peers but leaves result
            // true, because result was already set above.
            try {
                for (DownloadParams.PeerList peerList : downloadParams.list) {
                    L.d(TAG, "PeerID: "
                            + javaP2PAPI.a(fileID, peerList.id, peerList.ip, peerList.port, peerList.agent, peerList.nat)
                            + " - " + peerList.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, "PeerID Exception: " + e.toString());
            }
        }
        L.d(TAG, "result:　" + result);
    }
}
