package com.valsaro.base.protocol;

import com.valsaro.base.log.SdkLogger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SafeHostnameVerifier implements HostnameVerifier {
    private static final String TAG = "SafeHostnameVerifier";

    // Captured once so that the check still works if this verifier is installed as the default.
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        SdkLogger.d("hostname ? " + hostname);
        // Delegates to the platform default captured at class load, so the result always equals
        // the default verifier's; this class only adds a log line.
        return DEFAULT_VERIFIER.verify(hostname, session);
    }
}
