/*
 * Asks a check-upgrade endpoint whether a newer version exists and turns the JSON reply into a
 * Version. Both getVersionInfo overloads gather query parameters, and createHttpGet drops any that
 * are null-valued and URL-encodes the rest onto the URL from getCheckVersion. executeHttpRequest
 * then sends the request through a fresh HTTP client that is shut down after each call. A 200 body
 * goes to parseJsonToVersion; any other status, I/O error or JSON error is rethrown unchecked to
 * the caller through sneakyThrow.
 */
package com.valsaro.player.plugin;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测版本相关
 *
 */
public class CheckVersionHelper {
    private final static String TAG = "CheckVersionHelper";

    private final static String DOMAIN_USER = "http://api.tv.example/mobile_user/";
    static final String FORMAT = ".json";
    private final static String DOMAIN_USER_TEST = "http://10.10.53.60:8573/";
    /**
     * While TEST is false, getDomainUser picks DOMAIN_USER, and the default endpoint is
     * DOMAIN_USER followed by VERSION_CHECKVER and FORMAT.
     */
    private static boolean TEST = false;

    private final static String NAME_APIKEY = "api_key";
    private final static String NAME_POID = "poid";
    private final static String NAME_PLAT = "plat";
    private final static String NAME_SVER = "sver";
    private final static String NAME_PARTNER = "partner";
    private final static String NAME_SDKVER = "sdksver";
    private final static String NAME_SYSVER = "sysver";

    private final static String LOCAL_VERSION = "1.0";
    private final static String POID = "16";
    private static final String PLAT = "6";

    /**
     * Seconds; createHttpParams multiplies it by 1000, giving 10000 ms for both the connect and
     * the read timeout.
     */
    private final static int TIMEOUT = 10;
    private final static String VERSION_CHECKVER = "customize/checkupgrade";
    private final static String CLIENT_VERSION_HEADER = "User-Agent";

    /**
     * 获取版本信息
     * @param apiKey
     * @param partner
     * @return null: 返回状态不正确
     */
    public Version getVersionInfo(String apiKey, String partner) {
        // This overload sends six parameters and no sdksver, and a null apiKey or partner is
        // dropped by stripNulls rather than sent empty. With apiKey "k" and partner "p" the query
        // reads api_key=k&poid=16&plat=6&sver=1.0&partner=p&sysver= followed by the Android
        // release string.
        final List<NameValuePair> nvpString = new ArrayList<NameValuePair>();
        nvpString.add(new BasicNameValuePair(NAME_APIKEY, apiKey));
        nvpString.add(new BasicNameValuePair(NAME_POID, POID));
        nvpString.add(new BasicNameValuePair(NAME_PLAT, PLAT));
        nvpString.add(new BasicNameValuePair(NAME_SVER, LOCAL_VERSION));
        nvpString.add(new BasicNameValuePair(NAME_PARTNER, partner));
        nvpString.add(new BasicNameValuePair(NAME_SYSVER, Build.VERSION.RELEASE));

        HttpGet httpGet = createHttpGet(getCheckVersion(), nvpString);
        return executeHttpRequest(httpGet);
    }

    /**
     * Sends the same values plus sdksver in a different order, and logs the full URL before
     * sending.
     */
    public Version getVersionInfo(String apiKey, String partner, String sdkVersion) {
        final List<NameValuePair> nvpString = new ArrayList<NameValuePair>();
        nvpString.add(new BasicNameValuePair(NAME_POID, POID));
        nvpString.add(new BasicNameValuePair(NAME_PLAT, PLAT));
        nvpString.add(new BasicNameValuePair(NAME_APIKEY, apiKey));
        nvpString.add(new BasicNameValuePair(NAME_SVER, LOCAL_VERSION));
        nvpString.add(new BasicNameValuePair(NAME_SDKVER, sdkVersion));
        nvpString.add(new BasicNameValuePair(NAME_SYSVER, Build.VERSION.RELEASE));
        nvpString.add(new BasicNameValuePair(NAME_PARTNER, partner));
        HttpGet httpGet = createHttpGet(getCheckVersion(), nvpString);
        Log.i(TAG, "httpGet:" + httpGet.getURI());
        return executeHttpRequest(httpGet);
    }

    private HttpGet createHttpGet(final String host, final List<NameValuePair> nvp) {
        // Only entries whose value is null are removed, so an empty string is still sent as name=.
        // A single '?' is always appended, so host is expected to carry no query of its own.
        final String url = host + "?" + URLEncodedUtils.format(stripNulls(nvp.toArray(new NameValuePair[nvp.size()])), "UTF-8");
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader(CLIENT_VERSION_HEADER, LOCAL_VERSION);
        return httpGet;
    }

    // http请求
    private Version executeHttpRequest(final HttpRequestBase request) {
        HttpResponse response = null;
        Version version = null;
        try {
            // A new client and connection manager are built on every call and shut down in
            // finally, so no connection is reused between checks.
            final DefaultHttpClient client = createHttpClient();
            try {
                client.getConnectionManager().closeExpiredConnections();
                response = client.execute(request);
                // 判断是否成功
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    String entity = EntityUtils.toString(response.getEntity());
                    version = parseJsonToVersion(entity);
                } else {
                    // A non-200 reply is drained and becomes a plain Exception carrying the status
                    // line. It is not an IOException, so it skips the abort below, passes through
                    // finally and reaches the outer catch.
                    response.getEntity().consumeContent();
                    throw new Exception(response.getStatusLine().toString());
                }
            } catch (final IOException e) {
                request.abort();
                throw e;
            } finally {
                client.getConnectionManager().shutdown();
            }
        } catch (Throwable t) {
            // Every failure leaves as the original Throwable, not wrapped, so callers get an
            // exception rather than null for HTTP and parse errors.
            throw CheckVersionHelper.<RuntimeException>sneakyThrow(t);
        }
        return version;
    }

    /**
     * 根据返回的json数据构建Version
     *
     * @param json
     * @return
     * @throws JSONException
     */
    private Version parseJsonToVersion(String json) throws JSONException {
        // A body that is not a JSON object throws JSONException here, and executeHttpRequest
        // rethrows it. Null is returned only when the envelope lacks both status 200 and
        // statusText "OK"; a missing status defaults to -1 and counts as failure.
        JSONObject jsonObject = new JSONObject(json);
        int status = jsonObject.optInt("status", -1);
        String statusText = jsonObject.optString("statusText", "");
        if (status == 200
                && "OK".equals(statusText)) {
            JSONObject data = jsonObject
                    .optJSONObject("data");
            Version version = new Version();
            // A valid envelope with no data still yields a Version left as the Version class
            // initializes it. A data object with missing keys gives upgrade -1 and empty strings.
            if (data != null) {
                version.setUpgrade(data.optInt("upgrade", -1));
                version.setLatestver(data.optString("latestver", ""));
                version.setUpdateurl(data.optString("updateurl", ""));
                version.setUpdatetip(data.optString("updatetip", ""));
            }
            return version;
        }
        return null;
    }


    private final DefaultHttpClient createHttpClient() {
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        final PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("http", socketFactory, 80));
        schemeRegistry.register(new Scheme("https",
                SSLSocketFactory.getSocketFactory(), 443));
        HttpParams params = createHttpParams();
        // With redirects off, a 3xx reply is handled as a non-200 failure.
        HttpClientParams.setRedirecting(params, false);
        final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        return new DefaultHttpClient(manager, params);
    }

    private final HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    private String getCheckVersion() {
        // A non-empty URL set through setCheckVersion takes priority for every later call on this
        // object; null or "" falls back to the default endpoint.
        if (!TextUtils.isEmpty(mCheckVersionUrl)) {
            return mCheckVersionUrl;
        }
        StringBuffer buffer = new StringBuffer(getDomainUser());
        buffer.append(VERSION_CHECKVER).append(FORMAT);
        return buffer.toString();
    }

    private String mCheckVersionUrl;
    public void setCheckVersion(String url) {
        this.mCheckVersionUrl = url;
    }

    // 获取用户域名
    private static String getDomainUser() {
        return TEST ? DOMAIN_USER_TEST : DOMAIN_USER;
    }

    /**
     * 把空值筛掉
     * @param baseParams
     * @return
     */
    private List<NameValuePair> stripNulls(final NameValuePair... baseParams) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < baseParams.length; i++) {
            if (baseParams[i].getValue() != null) {
                params.add(baseParams[i]);
            }
        }
        return params;
    }

    // 不声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
