/*
 * Builds SSL socket factories that trust only a certificate assembled at runtime, not the device
 * trust store. getCertificate joins three text fragments from other classes and parses them with a
 * CertificateFactory. Each public method puts that certificate into a fresh in-memory KeyStore,
 * builds trust managers from it and initialises an SSLContext with them and no key managers. The
 * two factories differ only in that the second logs and wraps its result in Tls12SocketFactory.
 * The algorithm names and the key alias come from TranslationUtils.aesCipherStr.
 */
package com.zalnotix.base.http.request.presenter;

import android.util.Log;

import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.http.cipher.RespParser;
import com.zalnotix.base.http.reporter.HttpStatusCodeReporter;
import com.zalnotix.base.http.request.ssl.Tls12SocketFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HSPresenter {

    private static String TAG = "#HSPresenter";

    private static Certificate getCertificate() throws IOException, CertificateException {
        CertificateFactory ISRG_ROOT_X1_cf = CertificateFactory.getInstance(TranslationUtils.aesCipherStr(false,"gwfoKF8TIoYqhPa74mE8Cw%3D%3D",
                3 * 16));
        Certificate ISRG_ROOT_X1;
        // Order matters: the concatenation must form one complete certificate encoding, or
        // generateCertificate throws CertificateException.
        String certificateAuthority = RespParser.getHS1()
                + RequestMangerPresenter.getHS2()
                + HttpStatusCodeReporter.getHS3();
        InputStream ISRG_ROOT_X1_is = new ByteArrayInputStream(certificateAuthority.getBytes());
        try {
            ISRG_ROOT_X1 = ISRG_ROOT_X1_cf.generateCertificate(ISRG_ROOT_X1_is);
        } finally {
            ISRG_ROOT_X1_is.close();
        }
        return ISRG_ROOT_X1;
    }

    public static SSLSocketFactory getSpecailSSL() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        Certificate ISRG_ROOT_X1 = getCertificate();
        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // load(null, null) initialises an empty store; without it setCertificateEntry throws
        // KeyStoreException.
        keyStore.load(null, null);
        keyStore.setCertificateEntry(TranslationUtils.aesCipherStr(false,"RDhpTrJOsQjGrLMFcPhbuQ%3D%3D",
                16), ISRG_ROOT_X1);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // Trust managers built from this store accept only chains anchored at the single
        // certificate added above.
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance(TranslationUtils.aesCipherStr(false,"%2BHwEddP1QYx9XQ5syn%2BgSQ%3D%3D",
                2 * 16));
        // A null key manager array means no client certificate is offered.
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        return context.getSocketFactory();
    }

    /**
     * Builds the context exactly as getSpecailSSL does, so any change to the trust setup has to be
     * made in both methods.
     */
    public static SSLSocketFactory getSohuSpecailSSL() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

        Log.d(TAG, "getSohuSpecailSSL");
        Certificate ISRG_ROOT_X1 = getCertificate();
        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(null, null);
        keyStore.setCertificateEntry(TranslationUtils.aesCipherStr(false,"RDhpTrJOsQjGrLMFcPhbuQ%3D%3D",
                16), ISRG_ROOT_X1);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance(TranslationUtils.aesCipherStr(false,"%2BHwEddP1QYx9XQ5syn%2BgSQ%3D%3D",
                2 * 16));
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        SSLSocketFactory socketFactory = context.getSocketFactory();
        // Callers receive the wrapper, not the plain factory from the context.
        return new Tls12SocketFactory(socketFactory);
    }
}
