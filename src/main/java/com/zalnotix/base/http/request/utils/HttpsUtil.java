/*
 * Sets up TLS on an OkHttp builder in one of three ways, chosen by two flags. With isCheck and
 * PLAIN both true, the builder comes back unchanged and keeps OkHttp's default certificate and
 * hostname handling. With isCheck alone, it gets a socket factory from HSPresenter, a hostname
 * verifier that returns true for every name, and the connection specs from Tls12SocketFactory.
 * Without isCheck, it gets a TLSv1.2 context whose trust manager checks no certificate chain, plus
 * a verifier that accepts any hostname. The presenter's factory is cached in a static field after
 * its first use.
 */
package com.zalnotix.base.http.request.utils;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.request.presenter.HSPresenter;
import com.zalnotix.base.http.request.ssl.Tls12SocketFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Https请求设置公共类
 */

public class HttpsUtil {

    /**
     * Filled on first need and never reset, so later builders reuse the first factory obtained.
     */
    private static SSLSocketFactory mSpecialSSLF = null;

    public static OkHttpClient.Builder getHttpsOkHttpClientBuilder(OkHttpClient.Builder builder, boolean isCheck,boolean PLAIN)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

        L.d("DataEngine","isCheck = " + isCheck + " isPLAIN = " + PLAIN);
        if (isCheck) {
            if(PLAIN){
                return builder;
            } else
            {
                if (mSpecialSSLF == null)
                    mSpecialSSLF = HSPresenter.getSohuSpecailSSL();
                builder.sslSocketFactory(mSpecialSSLF);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
                // Limits the connections of this builder to the specs that Tls12SocketFactory
                // supplies.
                builder.connectionSpecs(Tls12SocketFactory.getConnectionSpec());
            }
        }
        else{
            // The trust manager is passed with the factory: OkHttp can't read it out of a wrapping factory.
            builder.sslSocketFactory(getSohuNotValiSSLSocketFactory(), new Tls12SocketFactory.UnSafeTrustManager());
            builder.hostnameVerifier(getUnSafeHostnameVerifier());
        }

        return builder;
    }

    /**
     * 不校验证书的SSLSocketFactory
     */
    public static SSLSocketFactory getNotValiSSLSocketFactory() {
        try {
            // "TLS" lets the platform choose the protocol version. The standard algorithm names
            // are expected to exist, so their failures are rethrown as AssertionError rather than
            // declared.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new UnSafeTrustManager()},
                    new SecureRandom());
            return sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 支持TLSv1.2的https
     */
    public static SSLSocketFactory getSohuNotValiSSLSocketFactory() {
        try {
            // The context is pinned to TLSv1.2 and wrapped in Tls12SocketFactory. Its trust
            // manager comes from that class rather than from the private class below.
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, new TrustManager[]{new Tls12SocketFactory.UnSafeTrustManager()},
                    new SecureRandom());
            return new Tls12SocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }


    public static UnSafeHostnameVerifier getUnSafeHostnameVerifier() {
        return new UnSafeHostnameVerifier();
    }

    private static class UnSafeTrustManager implements X509TrustManager {
        /**
         * With both check methods empty, no certificate chain is ever rejected. getAcceptedIssuers
         * returns an empty array rather than null.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static class UnSafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Returns true for every hostname and session, so no name check takes place.
            return true;
        }
    }
}
