/*
 * Fetches download parameters for one file with a single GET request. The query carries i, the
 * encrypted BoxIDInfo, and e, the encrypted SourceInfo, each with a random prefix. On HTTP 200 the
 * body is decrypted into DownloadParams. Each execute call picks the endpoint again: the debug
 * flag chooses between the two constants, and a non-empty video.api.host system property overrides
 * both. Any failure is logged and execute returns null rather than throwing.
 */
package com.zalnotix.p2p.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.zalnotix.p2p.P2PDownloader;
import com.zalnotix.p2p.http.HttpCipher;
import com.zalnotix.p2p.http.bean.BoxIDInfo;
import com.zalnotix.p2p.http.bean.DownloadParams;
import com.zalnotix.p2p.http.bean.SourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>
 * Description: Params请求
 * </p>
 */
public class P2PParamsRequest {

    private static final String TAG = "HttpStateRequest";

    /* 国内请求地址 */
    private static final String DOMESTIC_API = "http://p2p.api.example/v2/p2p/source";

    /* 调试地址 */
    private static final String DEBUG_API = "http://192.168.1.199/v2/p2p/source";

    /**
     * Both payloads are built once in the constructor, so device info and source values are fixed
     * for the life of this request object.
     */
    private final SourceInfo sourceInfo;
    private final BoxIDInfo mBoxInfo;
    private String mApi;

    public P2PParamsRequest(Context context, String fileId, long lastTime, int status, int peerCount) {
        mBoxInfo = BoxIDInfo.newInstance(context);
        sourceInfo = new SourceInfo(fileId, lastTime, status, peerCount);
    }

    private void getUrl() {
        boolean isDebug = P2PDownloader.INSTANCE.getDebug();
        L.d(TAG, "isDebug: " + isDebug);
        if (isDebug) {
            mApi = DEBUG_API;
        } else {
            mApi = DOMESTIC_API;
        }
        String apiHost = System.getProperty("video.api.host");
        if (!TextUtils.isEmpty(apiHost)) // setting: the API host
            mApi = System.getProperty("video.api.scheme", "http") + "://" + apiHost + "/v2/p2p/source";
    }

    public DownloadParams execute() {
        getUrl();

        HttpURLConnection connection = null;
        BufferedReader reader = null;
        DownloadParams downloadParams = null;

        StringBuilder stringBuilder = new StringBuilder();

        String enBoxInfo = null;
        String enSeedsInfo = null;
        // An exception from either encryption is only printed, which leaves that value null.
        try {
            enBoxInfo = HttpCipher.encryptParamV2(mBoxInfo);
            enSeedsInfo = HttpCipher.encryptParamV2(sourceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If either value is null the builder stays empty. new URL("") then throws
        // MalformedURLException, which is caught below, so null is returned without any network
        // call.
        if (enBoxInfo != null && enSeedsInfo != null) {
            stringBuilder.append(mApi)
                    .append("?")
                    .append("i=").append(enBoxInfo)
                    .append("&e=").append(enSeedsInfo);
        }

        try {
            URL url = new URL(stringBuilder.toString());
            L.d(TAG, "url: " + url);
            connection = (HttpURLConnection) url.openConnection();
            // Both read and connect timeouts are 15,000 ms; if either is exceeded, the exception
            // is caught and null is returned.
            connection.setReadTimeout(1000 * 15);
            connection.setConnectTimeout(1000 * 15);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestMethod("GET");
            connection.connect();

            int resultCode = connection.getResponseCode();

            L.d(TAG, "http " + sourceInfo.fileID + "'s code: " + resultCode);

            // For any status other than 200 the body is not read and downloadParams stays null.
            if (resultCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line terminators, so a multi-line body is joined without newlines
                // before it is decrypted.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                L.d(TAG, "http response: " + builder.toString());
                // If decryption or parsing yields null, the toJson call in the next log line
                // throws. The catch absorbs it, and downloadParams is already null, so null is
                // returned.
                downloadParams = (DownloadParams) HttpCipher.decryptResponseV2(builder.toString(), DownloadParams.class);
                L.d(TAG, "http 解密后: " + downloadParams.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.w(TAG, "http " + sourceInfo.fileID + "'s request Exception " + e.toString());
        } finally {

            // Cleanup runs on every path, so the connection is released and the reader closed even
            // after an exception.
            if (connection != null) {
                connection.disconnect();
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return downloadParams;
    }

}
