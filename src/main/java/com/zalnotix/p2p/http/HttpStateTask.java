/*
 * Fetches transfer state for one file in the background. On the UI thread it counts the non-null
 * peers and sums their receive rates. It then always starts a ParamsTask on the executor it was
 * given, passing that rate and peer count, even when the state is null.
 */
package com.zalnotix.p2p.http;

import android.content.Context;
import android.os.AsyncTask;

import com.lordara.base.debug.logger.L;
import com.zalnotix.p2p.http.bean.HttpStateParams;
import com.zalnotix.p2p.http.request.HttpStateRequest;

import java.util.concurrent.ExecutorService;

/**
 * <p>
 * Description: 任务状态获取
 * </p>
 */

public class HttpStateTask extends AsyncTask<String, Void, HttpStateParams> {

    private static final String TAG = "HttpStateRequest";
    private String fileId;

    private Context context;

    private ExecutorService mHttpExecutorService;

    public HttpStateTask(Context context, ExecutorService executorService) {
        this.context = context;
        mHttpExecutorService = executorService;
    }

    @Override
    protected HttpStateParams doInBackground(String... params) {
        // Expects at least three strings, which are concatenated into the URL, and the third is
        // also kept as the file id. With fewer than three an ArrayIndexOutOfBoundsException is
        // thrown.
        fileId = params[2];
        return new HttpStateRequest(params[0] + params[1] + params[2]).execute();
    }

    @Override
    protected void onPostExecute(HttpStateParams httpStateParams) {
        int rate = 0;
        int success = 0;

        // With peers [A rate 100, null, B rate 50], success starts at 3 and drops to 2 for the
        // null entry, and rate becomes 150. A null state or an empty list leaves both at 0.
        if (httpStateParams != null && httpStateParams.peers != null && httpStateParams.peers.size() > 0) {

            success = httpStateParams.peers.size();

            for (HttpStateParams.Peer peer : httpStateParams.peers) {
                if (peer == null) {
                    success--;
                    continue;
                }
                rate += peer.recv.rate;
            }
        }

        L.d(TAG, "HttpStateParams: "
                + success + "/"
                + rate + " - "
                + ((httpStateParams == null) ? "null" : httpStateParams.toJson()));

        new ParamsTask(context, fileId, rate, success).executeOnExecutor(mHttpExecutorService);
    }
}
