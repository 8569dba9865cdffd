/*
 * Manages the per-map-key lists of V3 response keys and decrypts V3 responses with them.
 * addHttpResponse parks a response in RequestManager's pending list for its map key and starts a
 * key-list fetch only when that key's loading flag in RequestManager is not set. The fetch runs on
 * an IO thread and, on success or failure, hands an XKLRsp stamped with the map key to
 * RequestManager.updateXKL and records the outcome in HttpConfig. parser drains the parked
 * responses, decrypting each with the key whose id equals the body's first four characters, and
 * delivers results to the request's observer on the UI thread. decrypt serves direct callers and
 * refuses to run while a fetch is in flight or no keys are held.
 */
package com.zalnotix.base.http.xkl;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.MetaUtils;
import com.lordara.base.utils.ThreadUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.cipher.HttpCer;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.reporter.HttpStatusCodeReporter;
import com.zalnotix.base.http.reporter.HttpV3ApiFailReporter;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.base.DataEngine;
import com.zalnotix.base.http.request.base.bean.HttpConfig;
import com.zalnotix.base.http.request.base.bean.V3KeyApiRequestBuilder;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.request.utils.HttpUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unchecked")
public class XKLPresenter {
    private static final String TAG = "XKLPresenter";
    /**
     * Default builder, created on the first call to getDefaultV3KeyListRequestBuilder and reused
     * afterwards; volatile so a builder stored by one thread is visible to others.
     */
    private static volatile V3KeyApiRequestBuilder sV3KeyListRequestBuilder;
    /**
     * Api path and domain of the key-list request, filled by init from the two halves of a
     * "domain*api" string; both stay empty until init assigns them.
     */
    static String sXKLApi = "";
    static String sXKLDomainName = "";
    static int[] sXKLPort = new int[3];

    static void init(Context context) {
        try {
            // Reads an encrypted metadata value, looked up under a name that is itself stored
            // encrypted; an absent entry yields "".
            String keyStr = MetaUtils.getString(context, TranslationUtils.aesCipherStrWithoutUrlcode(
                    false, "EPDttpuCW53Myk7ekCcGCw==", 48), "");

            // The setting video.api.xkl ("domain*api") points the key list at this machine's server.
            String xkl = System.getProperty("video.api.xkl");
            // A non-null system property is used as it is; otherwise the metadata value is
            // decrypted first. Either way the text is split on '*', so "host*path" gives domain
            // "host" and api "path".
            String[] split = (xkl != null ? xkl : TranslationUtils
                    .aesCipherStr(false, keyStr, 48)).split("\\*");
            sXKLDomainName = split[0];
            // With no '*' in the text, split returns one element and this index throws; the catch
            // logs it, leaving the domain already assigned and the api unchanged.
            sXKLApi = split[1];
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "XKL init fail , you can't use V3 api !");
        }
    }

    /**
     * Keeps the newest key list at index 0 and mutates the given list in place, creating one when
     * it is null. Traced: [] plus C gives [C]; [A] plus C appends, giving [A, C]; [A, B] plus C
     * gives [C, A], so B is dropped and the list never grows past two.
     */
    static CopyOnWriteArrayList<XKLRsp> updateXKL(CopyOnWriteArrayList<XKLRsp> v3KeyListCache, XKLRsp rsp) {
        CopyOnWriteArrayList<XKLRsp> v3KeyList = initKeyList(v3KeyListCache);
        try {
            if (v3KeyList.size() >= 2) {
                XKLRsp xklRsp = v3KeyList.get(0);
                if (xklRsp != null) {
                    // A null first entry is not shifted down, so the old second entry stays at
                    // index 1.
                    v3KeyList.set(1, xklRsp);
                }
                v3KeyList.set(0, rsp);
            } else {
                v3KeyList.add(rsp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v3KeyList;
    }

    private static CopyOnWriteArrayList<XKLRsp> initKeyList(CopyOnWriteArrayList<XKLRsp> cache) {
        if (cache == null) {
            cache = new CopyOnWriteArrayList<>();
        }
        return cache;
    }

    /**
     * Decrypts a response body whose first four characters name the key to use. Throws if a
     * key-list fetch for the builder's map key is in flight or its list is empty. The body must be
     * at least four characters long, or substring throws. Returns null when no key with that id is
     * held.
     */
    static Object decrypt(String responseStr, Class<?> entityType, V3KeyApiRequestBuilder builder) {
        checkV3KeyApiStatus(builder.getMapKey());

        Object ret = null;//属于无异常，但key不对导致的解密失败
        String keyId = responseStr.substring(0, 4);
        String content = responseStr.substring(keyId.length());
        CopyOnWriteArrayList<XKLRsp> v3KeyListCache = builder.getKeyList();
        boolean isDecrypt = false;
        final int size = v3KeyListCache.size();
        // Key lists are searched in index order, newest first, and the first entry whose a equals
        // the key id wins; its b and c go to decryptResponseV3.
        for (int i = 0; i < size; i++) {
            XKLRsp rsp = v3KeyListCache.get(i);
            final int length = rsp.list.size();
            for (int j = 0; j < length; j++) {
                XKLRsp.XKL xkl = rsp.list.get(j);
                if (TextUtils.equals(xkl.a, keyId)) {
                    isDecrypt = true;
                    ret = HttpCer.decryptResponseV3(content, entityType, xkl.b, xkl.c);
                    break;
                }
            }
            if (isDecrypt) {
                break;
            }
        }
        return ret;
    }

    private static void checkV3KeyApiStatus(String mapKey) {
        // Reads this map key's loading flag, the same one requestXKL sets before starting a fetch.
        Boolean v3KeyListReqFlag = RequestManager.getInstance().getV3KeyListReqLoadingMap(mapKey).get(mapKey);
        if (v3KeyListReqFlag) {
            throw new IllegalStateException(" The v3 key api is requesting, can't decryt response content! kId is " + mapKey);
        } else if (isXKListEmpty(mapKey)) {
            throw new NullPointerException(" The v3 key list is empty , can't decrypt response content! kId is " + mapKey);
        }
    }

    /**
     * On the first call, builds a builder from the current sXKLApi and sXKLDomainName, so values
     * init sets later do not reach the cached builder.
     */
    static V3KeyApiRequestBuilder getDefaultV3KeyListRequestBuilder() {
        V3KeyApiRequestBuilder tempRequestBuilder;
        if (sV3KeyListRequestBuilder == null) {
            tempRequestBuilder = new V3KeyApiRequestBuilder(
                    XKLPresenter.sXKLApi,
                    XKLPresenter.sXKLDomainName,
                    RequestManager.getInstance().getDomainName(),
                    true,
                    0);
        } else {
            tempRequestBuilder = sV3KeyListRequestBuilder;
        }

        sV3KeyListRequestBuilder = tempRequestBuilder;
        return tempRequestBuilder;
    }

    /**
     * Synchronized so that checking and setting the loading flag in requestXKL cannot interleave
     * between two callers. Only responses with a request url are parked and logged, but a key-list
     * fetch is tried for every call.
     */
    static synchronized void addHttpResponse(HttpResponse response) {
        if (!TextUtils.isEmpty(response.getReqUrl())) {
            saveFailHttpRsp(response);
            logError(response);
        }

        V3KeyApiRequestBuilder requestBuilder = response.getV3KeyListRequestBuilder();
        requestXKL(requestBuilder);
    }

    private static void requestXKL(V3KeyApiRequestBuilder requestBuilder) {
        String mapKey = requestBuilder.getMapKey();
        ConcurrentHashMap<String, Boolean> keyListReqMap = RequestManager.getInstance().getV3KeyListReqLoadingMap(mapKey);
        // The fetch starts only when the flag is false; the flag is set before doReqXKL runs, so
        // later calls for the same map key skip it while it stays set.
        boolean shouldRequest = !keyListReqMap.get(mapKey);
        L.d("DataEngine", "xkl request is loading : " + !shouldRequest);
        if (shouldRequest) {
            keyListReqMap.put(mapKey, true);
            HttpConfig.updateKlTime();
            doReqXKL(requestBuilder);
        }
    }

    private static void saveFailHttpRsp(HttpResponse response) {
        V3KeyApiRequestBuilder builder = response.getV3KeyListRequestBuilder();
        String keyMapKey = builder.getMapKey();
        CopyOnWriteArrayList<HttpResponse> httpRspCaches = RequestManager.getInstance().getV3HttpRspListMap().get(keyMapKey);
        // contains guards against parking the same response twice; only the first time is it
        // marked 601, reported and logged.
        if (!httpRspCaches.contains(response)) {
            response.setStatusCode(601);
            addHttpRsp(httpRspCaches, response);
            // The status report is sent only when keys are already held for this map key.
            if (!XKLUtils.isXKListEmpty(keyMapKey)) {
                HttpStatusCodeReporter.getInstance().report(response);
            }
            String log = " Is xkl empty : " + isXKListEmpty(keyMapKey) + " ，kId is " + keyMapKey + "\n" + HttpStatusCode.getHttpStatusMsg(601);
            HttpUtils.logHttpOnFail(log, 601, response.getReqUrl());
        }
    }

    private static void logError(HttpResponse response) {
        // The body is expected to be an HttpError; a null body is replaced with a generic one so
        // the code below always has an error to read.
        HttpError error = (HttpError) response.getBody();
        if (error == null) {
            error = new HttpError("unknown error");
        }

        int statusCode = error.getCode();
        String errUrl = error.getUrl();
        // Logged as an HTTP failure only when the error carries both a url and a positive code;
        // otherwise only its stack is written.
        if (!TextUtils.isEmpty(errUrl) && statusCode > 0) {
            HttpUtils.logHttpOnFail(HttpStatusCode.getHttpStatusMsg(statusCode), statusCode, errUrl);
        } else {
            L.w("DataEngine", L.getErrorStack(error));
        }
    }

    /**
     * Drains the responses parked for one map key, matching each to its pending DataEngine by task
     * id. Each is first copied into tempData, so it is removed from the pending list afterwards
     * whatever its outcome. The loop walks a snapshot of the list, so responses added during the
     * walk stay parked for a later pass.
     */
    static void parser(String keyMapKey, ConcurrentHashMap<String, DataEngine> sPending) {
        CopyOnWriteArrayList<HttpResponse> data = RequestManager.getInstance().getV3HttpRspListMap().get(keyMapKey);
        CopyOnWriteArrayList<HttpResponse> tempData = new CopyOnWriteArrayList<>();
        try {
            for (HttpResponse response : data) {
                addHttpRsp(tempData, response);
                String requestId = response.getTaskId();
                String responseStr;
                DataEngine dataEngine = sPending.get(requestId);
                responseStr = response.getRespString();
                // Invalid responses have already been failed inside isRspInvalid, so the loop just
                // moves on.
                if (isRspInvalid(response, requestId, dataEngine, responseStr)) {
                    continue;
                }
                String keyId = responseStr.substring(0, 4);
                String content = responseStr.substring(keyId.length());
                CopyOnWriteArrayList<XKLRsp> v3KeyListCache = response.getV3KeyListRequestBuilder().getKeyList();
                final int size = v3KeyListCache.size();
                // Picks one key list per response. With two lists, the first is used if it holds
                // the key id; otherwise the last is used regardless, and parseByKeyId fails the
                // response when it lacks the id. A null list or entry before the last is skipped,
                // while a null last one reaches parseByKeyId and fails there.
                for (int i = 0; i < size; i++) {
                    XKLRsp rsp = v3KeyListCache.get(i);
                    if (rsp == null || rsp.list == null) {
                        // empty key entries are skipped, except the last one
                        if (!(i == size - 1)) {
                            continue;
                        }
                    }
                    // only the first key list holding keyId is used; the last one is used when none holds it
                    if (i < size - 1 && !hasKeyId(rsp, keyId)) {
                        continue;
                    }
                    parseByKeyId(response, dataEngine, keyId, content, rsp);
                    break;
                }
            }

        } catch (Exception e) {
            L.e("HttpRequest", L.getErrorStack(e));
        }
        // Removes exactly the responses handled above, leaving any added while parsing.
        CopyOnWriteArrayList<HttpResponse> list = RequestManager.getInstance().getV3HttpRspListMap().get(keyMapKey);
        clearTempData(list, tempData);
    }

    /**
     * Decrypts with the first entry whose a matches the key id and reports success; no match, or
     * any exception from decryption or the success path, ends in onFail. An exception adds its
     * stack to the failure message.
     */
    private static void parseByKeyId(HttpResponse response, DataEngine dataEngine, String keyId, String content, XKLRsp rsp) {
        boolean isSuccess = false;
        String failMsg = "not found the right key";
        try {
            for (XKLRsp.XKL xkl : rsp.list) {
                if (TextUtils.equals(xkl.a, keyId)) {
                    Object cipherEntity = HttpCer.decryptResponseV3(content, dataEngine.getEntityType(), xkl.b, xkl.c);
                    onSuccess(response, dataEngine, cipherEntity);
                    isSuccess = true;
                    break;
                }
            }
        } catch (Exception e) {
            failMsg += L.getErrorStack(e);
        }

        if (!isSuccess) {
            onFail(response, dataEngine, failMsg);
        }
    }

    private static boolean hasKeyId(XKLRsp rsp, String keyId) {
        for (XKLRsp.XKL xkl : rsp.list) {
            if (TextUtils.equals(xkl.a, keyId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties tempData once its entries are removed, and does nothing when tempData is empty.
     */
    private static void clearTempData(CopyOnWriteArrayList<HttpResponse> data, CopyOnWriteArrayList<HttpResponse> tempData) {
        if (!tempData.isEmpty()) {
            data.removeAll(tempData);
            tempData.clear();
        }
    }

    /**
     * Returns true and fails the response when it cannot be decrypted: an empty key list is
     * checked first, then a body that is empty or shorter than four characters, such as "ab1".
     */
    private static boolean isRspInvalid(HttpResponse response, String requestId, DataEngine dataEngine, String responseStr) {
        boolean isUnableToDecrypt = false;
        String failMsg = "";
        if (isXKListEmpty(response.getV3KeyListRequestBuilder().getMapKey())) {
            isUnableToDecrypt = true;
            failMsg = "It can't decrypt because of key list is empty ";
        } else if (TextUtils.isEmpty(responseStr) || responseStr.length() < 4) {
            isUnableToDecrypt = true;
            failMsg = "It can't decrypt because of unvalid content ";
        }

        boolean isInvalid = false;
        if (isUnableToDecrypt) {
            isInvalid = true;
            onFail(response, dataEngine, failMsg);
        }

        return isInvalid;
    }

    /**
     * Sends a failure report that pairs this response's api with the last key-list outcome
     * recorded in HttpConfig by xklReqSuccess or xklReqError.
     */
    private static HttpV3ApiFailReporter reportV3ApiFail(HttpResponse response, String failMsg) {
        HttpV3ApiFailReporter httpV3Fail = new HttpV3ApiFailReporter();
        String responseStr = response.getRespString();
        if (TextUtils.isEmpty(responseStr)) {
            responseStr = "response content is null";
        } else if (responseStr.length() > 20) {
            responseStr = responseStr.substring(0, 10);
        }
        httpV3Fail.api = response.getApi();
        httpV3Fail.apiCode = 600;
        httpV3Fail.apiErrMsg = failMsg;
        httpV3Fail.apiContent = responseStr;
        httpV3Fail.klCode = HttpConfig.getKlCode();
        httpV3Fail.klContent = HttpConfig.getKlContent();
        httpV3Fail.klErrMsg = HttpConfig.getKlErrorMsg();
        httpV3Fail.report();
        return httpV3Fail;
    }

    /**
     * Appends only when the response is not already present.
     */
    private static void addHttpRsp(CopyOnWriteArrayList<HttpResponse> data, HttpResponse response) {
        if (!data.contains(response)) {
            data.add(response);
        }
    }

    /**
     * Fails one response: reports it, marks it with code 600 and the request url, then posts the
     * failure to the observer. The finally block always posts the callback, even when reporting
     * throws, falling back to an error built from failMsg alone.
     */
    private static void onFail(HttpResponse response, DataEngine dataEngine, String failMsg) {
        HttpError error = null;
        int statusCode;
        try {
            HttpV3ApiFailReporter v3ApiFailReporter = reportV3ApiFail(response, failMsg);
            String detailMsg = "kl_code = " + v3ApiFailReporter.klCode
                    + " , kl_errmsg = " + v3ApiFailReporter.klErrMsg
                    + " , kl_content = " + v3ApiFailReporter.klContent
                    + "api_code = " + v3ApiFailReporter.apiCode
                    + " , api_errmsg = " + v3ApiFailReporter.apiErrMsg
                    + " , api_content = " + v3ApiFailReporter.apiContent;

            // Throws when dataEngine is null, as when no pending engine matched the task id; the
            // catch then leaves error null and the finally block supplies the fallback.
            String reqUrl = dataEngine.getReqUrl();
            error = new HttpError(detailMsg);
            error.setCode(v3ApiFailReporter.apiCode);
            error.setUrl(reqUrl);
            statusCode = error.getCode();
            HttpUtils.logHttpOnFail(detailMsg, statusCode, reqUrl);
            response.setStatusCode(statusCode);
            response.setReqUrl(error.getUrl());
            HttpStatusCodeReporter.getInstance().report(response);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                String taskId = response.getTaskId();
                if (error == null) {
                    error = new HttpError(failMsg);
                }
                onFailCallback(taskId, dataEngine, error);
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for the XKLRsp class itself.
     */
    public static boolean isXKLRsp(Class<?> type) {
        return XKLRsp.class.equals(type);
    }

    /**
     * A missing list and an empty list both count as empty.
     */
    public static boolean isXKListEmpty(String mapKey) {
        CopyOnWriteArrayList<XKLRsp> keyList = RequestManager.getInstance().getV3KeyList(mapKey);
        return keyList == null || keyList.isEmpty();
    }

    /**
     * Marks the response 602 and stores the decrypted entity as its body before posting the
     * success callback and reporting the status.
     */
    private static void onSuccess(HttpResponse response, DataEngine dataEngine, Object cipherEntity) {
        int statusCode = 602;
        response.setStatusCode(statusCode);
        response.setBody(cipherEntity);
        String requestId = response.getTaskId();
        onSuccessCallback(requestId, dataEngine, cipherEntity);
        HttpStatusCodeReporter.getInstance().report(response);
        HttpUtils.logHttpOnSuccess("HttpRequest", statusCode, response.getReqUrl());
    }

    /**
     * The observer is called on the UI thread, after this method has returned.
     */
    private static void onSuccessCallback(final String requestId, final DataEngine dataEngine, final Object cipherEntity) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCallback(true, dataEngine.getObserver(), requestId, cipherEntity);
            }
        });
    }

    private static void onFailCallback(final String requestId, final DataEngine dataEngine, final HttpError httpError) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dataEngine may be null here, in which case no observer is told but the request
                // is still removed.
                IHttpObserver observer = dataEngine == null ? null : dataEngine.getObserver();
                onCallback(false, observer, requestId, httpError);
            }
        });
    }

    /**
     * Removes the request from RequestManager in every case, whether or not an observer exists, so
     * each task id is settled once per callback.
     */
    private static void onCallback(boolean isSuccess, IHttpObserver observer, String requestId, Object t) {
        if (observer != null) {
            if (isSuccess) {
                observer.onHttpSuccess(requestId, t);
            } else {
                HttpError error = ((HttpError) t);
                observer.onHttpError(requestId, error.getCode(), error);
            }
        }
        RequestManager.getInstance().removeRequestById(requestId);
    }

    /**
     * Builds the key-list GET request and runs it synchronously on an IO thread. A request that
     * cannot be built, or whose api is empty, is failed at once on the calling thread without any
     * network call.
     */
    private static void doReqXKL(final V3KeyApiRequestBuilder v3KeyListRequestBuilder) {
        final GetRequest v3KeyRequest = v3KeyListRequestBuilder.buildReuqest();
        if (v3KeyRequest == null || TextUtils.isEmpty(v3KeyRequest.getApi())) {
            StringBuilder msg = new StringBuilder();
            msg.append("The v3 key can't request because of request builder ");
            if (v3KeyRequest == null) {
                msg.append("is null");
            } else {
                msg.append("api is null");
            }
            SimpleHttpResponse simpleHttpResponse = new SimpleHttpResponse(null, HttpStatusCode.SC_HTTP_REQUEST_FAIL,
                    new HttpError(msg.toString(), HttpStatusCode.SC_HTTP_REQUEST_FAIL));
            xklReqError(simpleHttpResponse.getStatusCode(), simpleHttpResponse.getException().toString(), v3KeyListRequestBuilder);
        } else {
            ThreadUtils.runOnIOThread(new Runnable() {
                @Override
                public void run() {
                    // Raises the IO thread's priority to display level for the key-list fetch.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    try {
                        SimpleHttpResponse simpleHttpResponse = v3KeyRequest.executeSyn(XKLRsp.class);
                        // Only a 200 counts as success; any other status or an exception goes to
                        // xklReqError.
                        if (simpleHttpResponse.getStatusCode() == HttpStatusCode.SC_OK) {
                            xklReqSuccess((XKLRsp) simpleHttpResponse.getResult(), v3KeyListRequestBuilder);
                        } else {
                            xklReqError(simpleHttpResponse.getStatusCode(), simpleHttpResponse.getException().toString(), v3KeyListRequestBuilder);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        xklReqError(HttpStatusCode.SC_HTTP_REQUEST_FAIL, e.toString(), v3KeyListRequestBuilder);
                    }
                }
            });
        }
    }

    /**
     * Stamps the list with the builder's map key, hands it to RequestManager, and records a 200
     * and the list's text in HttpConfig for later failure reports.
     */
    private static void xklReqSuccess(XKLRsp xklRsp, V3KeyApiRequestBuilder v3KeyListRequestBuilder) {
        xklRsp.kId = v3KeyListRequestBuilder.getMapKey();
        RequestManager.getInstance().updateXKL(xklRsp);
        HttpConfig.setKlCode(HttpStatusCode.SC_OK);
        HttpConfig.setKlContent(xklRsp.toString());
        HttpConfig.setKlErrorMsg("");
    }

    private static void xklReqError(int statusCode, String exception, V3KeyApiRequestBuilder v3KeyListRequestBuilder) {
        //failed
        XKLRsp defXKLRsp = new XKLRsp();
        defXKLRsp.kId = v3KeyListRequestBuilder.getMapKey();
        RequestManager.getInstance().updateXKL(defXKLRsp);

        // Records the failure status and message and clears the content, for reportV3ApiFail to
        // send later.
        HttpConfig.setKlCode(statusCode);
        HttpConfig.setKlContent("");
        HttpConfig.setKlErrorMsg(exception);
    }

}
