/*
 * Sends single HTTP or HTTPS GET and POST requests, each on a new background thread, and reports
 * the outcome through an ErrorListener. A caller uses the lazily created shared instance to call
 * request. That method turns its string argument into UTF-8 bytes and picks doPost or doGet, and
 * each of those starts a thread that routes by the "https:" prefix to one of four static workers.
 * Each worker builds its own connection with the same header set, reads the response into a
 * string, releases its streams in finally and then calls onError with the status code and the
 * text, on success as well as on failure. The only state the methods share is the singleton and,
 * for HTTPS, the process-wide default SSL socket factory.
 */
package cn.gd.snmottclient.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

import cn.gd.snmottclient.config.DebugConfig;
import cn.gd.snmottclient.log.Logger2;

/**
 * 功能：请求处理
 */
public class HttpRequester {
    /**
     * Declared volatile so that the double-checked locking in getInstance cannot give another
     * thread a reference to an object that is only partly constructed.
     */
    private static volatile HttpRequester          instance; //单例

    /**
     * 实例化
     */
    public static HttpRequester getInstance() {
        // The first null test skips the lock once the instance exists. The second test, made under
        // the class lock, stops two threads that both saw null from each constructing an instance.
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester();
                }
            }
        }
        return instance;
    }

    /**
     * GET 请求
     */
    public void get(final String baseUrl, final ErrorListener listener) {
        // Passes an empty string as the payload, so the GET goes out without a query string. The
        // call returns at once, and the result arrives later on a worker thread.
        request(false, baseUrl, "", listener);
    }

    /**
     * 请求，isPost 为 true 时发送 POST，否则发送 GET
     */
    public void request(final boolean isPost, final String baseUrl, final String aesKey, final ErrorListener listener) {
        byte[] body = null;
        try {
            // The aesKey string becomes the payload bytes: query text for GET, request body for
            // POST. If aesKey is null, getBytes throws, the catch prints the exception and body
            // stays null.
            body = aesKey.getBytes("UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String url = baseUrl;
        // A URL that StringUtils2 reports as empty is replaced by "". The worker thread later
        // reports it to the listener with code -1 instead of failing here.
        if (StringUtils2.isEmpty(url)) {
            url = "";
        }
        // Neither branch blocks the caller, and the result comes back only through the listener.
        if (isPost) {
            doPost(url, body, listener);
        } else {
            doGet(url, body, listener);
        }
    }

    private static void doGet(final String url, final byte[] body, final ErrorListener listener) {
        // Each call starts a new thread with no pool, so concurrent requests run in parallel with
        // no limit and their listener callbacks come in no fixed order.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!StringUtils2.isEmpty(url)) {
                        if (url.startsWith("https:")) {
                            getHttpsRequest(url, body, listener);
                        } else {
                            getRequest(url, body, listener);
                        }
                    } else {
                        // Empty URLs are reported from the worker thread with code -1, the same
                        // code the workers leave when no response status was read.
                        listener.onError(-1, "doGet url isEmpty!");
                    }
                } catch (Exception ex) {
                    // Only exceptions that escape a worker reach this catch, for example a
                    // non-numeric cached timeout or an exception thrown by the listener itself. In
                    // those cases the listener is not told.
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    private static void doPost(final String url, final byte[] body, final ErrorListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Dispatches the same way as doGet, except that the payload goes into the
                    // request body instead of the query string.
                    if (!StringUtils2.isEmpty(url)) {
                        if (url.startsWith("https:")) {
                            postHttpsRequest(url, body, listener);
                        } else {
                            postRequest(url, body, listener);
                        }
                    } else {
                        listener.onError(-1, "doPost url isEmpty!");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    private static void getRequest(String url, byte[] body, ErrorListener listener) {
        String params = "";
        if (body != null && body.length > 0) {
            params = new String(body);
        }
        if (!StringUtils2.isEmpty(params)) {
            url = url + "?" + params;
        }
        String resultText = "";
        // Stays -1 when the exception happens before getResponseCode, so the listener can tell a
        // transport failure from a real HTTP status.
        int resultCode = -1;
        HttpURLConnection con = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;

        URL url2;
        // The timeout is in milliseconds and is used both for connecting and for each read.
        int timeout_connect = 3000;
        if (DebugConfig.enabled) {
            // Only business requests take the timeout from the cached "connect_timeout" value. A
            // non-numeric value throws NumberFormatException outside the try, so the worker
            // thread's catch ends the request and the listener is never called.
            timeout_connect = Integer.valueOf(CacheStore.getInstance().getString("connect_timeout", String.valueOf(3000)));
            Logger2.info("SNMOTTClient_V2.0.14", "getRequest 业务接口请求，设置超时时间：" + timeout_connect);
        } else {
            Logger2.info("SNMOTTClient_V2.0.14", "getRequest 非业务接口请求，设置超时时间：" + timeout_connect);
        }
        try {
            url2 = new URL(url);
            con = (HttpURLConnection) url2.openConnection();

            con.setRequestMethod("GET");
            con.setConnectTimeout(timeout_connect);
            // The read timeout limits each blocking read, not the whole download, so a slow but
            // steady body can take longer than timeout_connect in total.
            con.setReadTimeout(timeout_connect);
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0;");
            con.setRequestProperty("Accept-Language", "zh-CN");
            con.setRequestProperty("Accept-Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setDoInput(true);
            con.setUseCaches(false);
            // t1 is taken just before connect, so the logged time covers connecting plus waiting
            // for the status line.
            long t1 = System.currentTimeMillis();
            con.connect();
            resultCode = con.getResponseCode();
            Logger2.debug("SNMOTTClient_V2.0.14", new StringBuffer("method: GET ").append("getRequest code = " + resultCode + " time:  "
                    + (System.currentTimeMillis() - t1)).toString());

            // Any status other than 200, including other 2xx codes such as 204, yields an empty
            // text. The listener still gets the real code, for example (404, "").
            if (resultCode != HttpURLConnection.HTTP_OK) {
                resultText = "";
            } else {
                is = con.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1. Decoding to UTF-8 happens once
                // at the end, so a multibyte character split across two chunks is not broken.
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                resultText = baos.toString("UTF-8");
            }
        } catch (ConnectTimeoutException ex) {
            // Both timeout catches report the fixed text "SocketTimeoutException", so callers can
            // match one string. Both must stay ahead of the IOException catch, their superclass,
            // or the code will not compile.
            Logger2.error("SNMOTTClient_V2.0.14", "get ConnectTimeoutException");
            resultText = "SocketTimeoutException";
            ex.printStackTrace();
        } catch (SocketTimeoutException ex) {
            Logger2.error("SNMOTTClient_V2.0.14", "get SocketTimeoutException");
            resultText = "SocketTimeoutException";
            ex.printStackTrace();
        } catch (MalformedURLException ex) {
            // Other failures pass the exception message through, and that message may be null.
            resultText = ex.getMessage();
            ex.printStackTrace();
        } catch (IOException ex) {
            resultText = ex.getMessage();
            ex.printStackTrace();
        } catch (Exception ex) {
            // Runtime failures here are not printed. Only their message reaches the listener.
            resultText = ex.getMessage();
        } finally {
            // Each resource is closed in its own try, so one failing close does not skip the later
            // ones or disconnect.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // onError is the only callback despite its name. A successful GET arrives as (200, body
        // text). A connect timeout arrives as (-1, "SocketTimeoutException"), and a timeout while
        // reading the body arrives as (200, "SocketTimeoutException").
        listener.onError(resultCode, resultText);
    }

    private static void getHttpsRequest(String url, byte[] body, ErrorListener listener) {
        String params = "";
        if (body != null && body.length > 0) {
            params = new String(body);
        }
        if (!StringUtils2.isEmpty(params)) {
            url = url + "?" + params;
        }
        String resultText = "";
        int resultCode = -1;
        HttpsURLConnection con = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        int timeout_connect = 3000;
        if (DebugConfig.enabled) {
            timeout_connect = Integer.valueOf(CacheStore.getInstance().getString("connect_timeout", String.valueOf(3000)));
            Logger2.info("SNMOTTClient_V2.0.14", "getHttpsRequest 业务接口请求，设置超时时间：" + timeout_connect);
        } else {
            Logger2.info("SNMOTTClient_V2.0.14", "getHttpsRequest 非业务接口请求，设置超时时间：" + timeout_connect);
        }

        try {
            URL url2 = new URL(url);
            // The cast holds because doGet sends only URLs that start with "https:" to this
            // method.
            con = (HttpsURLConnection) url2.openConnection();
            // Replaces the JVM-wide default factory, which affects HttpsURLConnections created
            // later anywhere in the process. This connection was created on the previous line, so
            // it takes its factory from the next call instead.
            HttpsURLConnection.setDefaultSSLSocketFactory(SslConfig.getSocketFactory());
            con.setSSLSocketFactory(SslConfig.getSocketFactory());
            // The hostname verifier is set only on this connection, not as the default.
            con.setHostnameVerifier(SslConfig.getHostnameVerifier());

            con.setRequestMethod("GET");
            con.setConnectTimeout(timeout_connect);
            con.setReadTimeout(timeout_connect);
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0;");
            con.setRequestProperty("Accept-Language", "zh-CN");
            con.setRequestProperty("Accept-Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setDoInput(true);
            con.setUseCaches(false);
            long t1 = System.currentTimeMillis();
            con.connect();
            resultCode = con.getResponseCode();
            Logger2.debug("SNMOTTClient_V2.0.14", new StringBuffer("method: GET ").append("getHttpsRequest code = " + resultCode + " time:  "
                    + (System.currentTimeMillis() - t1)).toString());

            // Follows the same rule as the plain HTTP GET: only status 200 has its body read.
            if (resultCode != HttpURLConnection.HTTP_OK) {
                resultText = "";
            } else {
                is = con.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                resultText = baos.toString("UTF-8");
            }
        } catch (MalformedURLException ex) {
            // The catch order differs from getRequest but gives the same outcome: timeouts yield
            // "SocketTimeoutException" and other failures yield the exception message.
            resultText = ex.getMessage();
            ex.printStackTrace();
        } catch (SocketTimeoutException ex) {
            Logger2.error("SNMOTTClient_V2.0.14", "get SocketTimeoutException");
            resultText = "SocketTimeoutException";
            ex.printStackTrace();
        } catch (ConnectTimeoutException ex) {
            Logger2.error("SNMOTTClient_V2.0.14", "get SocketTimeoutException");
            resultText = "SocketTimeoutException";
            ex.printStackTrace();
        } catch (IOException ex) {
            resultText = ex.getMessage();
            ex.printStackTrace();
        } catch (Exception ex) {
            resultText = ex.getMessage();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reports the result as getRequest does, with code -1 if no status was read.
        listener.onError(resultCode, resultText);
    }

    private static void postRequest(String url, byte[] body, ErrorListener listener) {
        String resultText = "";
        int timeout_connect = 3000;
        if (DebugConfig.enabled) {
            timeout_connect = Integer.valueOf(CacheStore.getInstance().getString("connect_timeout", String.valueOf(3000)));
            Logger2.info("SNMOTTClient_V2.0.14", "postRequest 业务接口请求，设置超时时间：" + timeout_connect);
        } else {
            Logger2.info("SNMOTTClient_V2.0.14", "postRequest 非业务接口请求，设置超时时间：" + timeout_connect);
        }
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        int resultCode = -1;
        HttpURLConnection con = null;
        URL url2;
        OutputStream os = null;
        try {
            url2 = new URL(url);
            con = (HttpURLConnection) url2.openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(timeout_connect);
            con.setReadTimeout(timeout_connect);
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0;");
            con.setRequestProperty("Accept-Language", "zh-CN");
            con.setRequestProperty("Accept-Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // Content-Length is the byte count of the UTF-8 payload, for example 12 for
            // {"id":"abc"}.
            if (body != null) {
                con.setRequestProperty("Content-Length", String.valueOf(body.length));
            }
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // getOutputStream opens the connection itself, so the later connect() call does
            // nothing. As a result, t2 measures only the wait for the response after the body was
            // written.
            os = con.getOutputStream();
            // A null body makes write throw. The generic catch absorbs the exception and the
            // listener receives (-1, "").
            os.write(body);
            long t2 = System.currentTimeMillis();
            con.connect();
            // There is no 200 check here. For a status of 400 or above, getInputStream throws an
            // IOException, and its catch leaves resultText empty, so the listener gets, for
            // example, (500, "").
            resultCode = con.getResponseCode();
            Logger2.debug("SNMOTTClient_V2.0.14", new StringBuffer("method: POST ").append("postRequest code = " + resultCode + " time:  "
                    + (System.currentTimeMillis() - t2)).toString());

            is = con.getInputStream();
            baos = new ByteArrayOutputStream();
            // Reads in 8192-byte chunks, and decoding again waits until the full body is in.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            resultText = baos.toString("UTF-8");
        } catch (MalformedURLException ex) {
            // Malformed URLs and other I/O errors leave resultText empty, whereas the GET workers
            // pass the exception message on.
            ex.printStackTrace();
        } catch (SocketTimeoutException ex) {
            Logger2.error("SNMOTTClient_V2.0.14", "post SocketTimeoutException");
            resultText = "SocketTimeoutException";
            ex.printStackTrace();
        } catch (ConnectTimeoutException ex) {
            Logger2.error("SNMOTTClient_V2.0.14", "post ConnectTimeoutException");
            resultText = "SocketTimeoutException";
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // The request stream is also closed here, including on paths where writing the body
            // failed.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reports the result as the GET workers do: (200, body) on success, (code, "") on an error
        // status, and (-1, "") when nothing was read.
        listener.onError(resultCode, resultText);
    }

    private static void postHttpsRequest(String url, byte[] body, ErrorListener listener) {
        String resultText = "";
        int timeout_connect = 3000;
        if (DebugConfig.enabled) {
            // The timeout comes from the same cached "connect_timeout" value as in the other
            // workers, with 3000 ms as the fallback.
            timeout_connect = Integer.valueOf(CacheStore.getInstance().getString("connect_timeout", String.valueOf(3000)));
            Logger2.info("SNMOTTClient_V2.0.14", "postHttpsRequest 业务接口请求，设置超时时间：" + timeout_connect);
        } else {
            Logger2.info("SNMOTTClient_V2.0.14", "postHttpsRequest 非业务接口请求，设置超时时间：" + timeout_connect);
        }

        InputStream is = null;
        ByteArrayOutputStream baos = null;
        int resultCode = -1;
        HttpsURLConnection con = null;
        URL url2;
        OutputStream os = null;

        try {
            url2 = new URL(url);
            con = (HttpsURLConnection) url2.openConnection();
            // As in getHttpsRequest, this resets the process-wide default factory. The
            // per-connection call on the next line is the one that applies to this request.
            HttpsURLConnection.setDefaultSSLSocketFactory(SslConfig.getSocketFactory());
            con.setSSLSocketFactory(SslConfig.getSocketFactory());
            con.setHostnameVerifier(SslConfig.getHostnameVerifier());

            con.setRequestMethod("POST");
            con.setConnectTimeout(timeout_connect);
            con.setReadTimeout(timeout_connect);
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0;");
            con.setRequestProperty("Accept-Language", "zh-CN");
            con.setRequestProperty("Accept-Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            if (body != null) {
                con.setRequestProperty("Content-Length", String.valueOf(body.length));
            }
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // Opening the output stream connects and sends the headers, so every property set
            // above must come before this line.
            os = con.getOutputStream();
            os.write(body);
            long t2 = System.currentTimeMillis();
            con.connect();
            resultCode = con.getResponseCode();
            Logger2.debug("SNMOTTClient_V2.0.14", new StringBuffer("method: POST ").append("postHttpsRequest code = " + resultCode + " time:  "
                    + (System.currentTimeMillis() - t2)).toString());

            is = con.getInputStream();
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            resultText = baos.toString("UTF-8");
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (SocketTimeoutException ex) {
            Logger2.error("SNMOTTClient_V2.0.14", "post SocketTimeoutException");
            resultText = "SocketTimeoutException";
            ex.printStackTrace();
        } catch (ConnectTimeoutException ex) {
            Logger2.error("SNMOTTClient_V2.0.14", "post ConnectTimeoutException");
            resultText = "SocketTimeoutException";
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener is called on this worker thread, not on the caller's thread. Any exception
        // it throws escapes to the catch in doPost.
        listener.onError(resultCode, resultText);
    }
}
