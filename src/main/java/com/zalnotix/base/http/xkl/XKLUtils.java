/*
 * A static facade over XKLPresenter for the V3 key list. Callers first run init with a Context,
 * then use the remaining calls to build default requests, record responses, merge cached key lists
 * and decrypt response text. The port array and API string are static state inside XKLPresenter
 * and are shared by all callers in the process. getXKLPort picks a port by combining that array
 * with the RequestManager host status.
 */
package com.zalnotix.base.http.xkl;

import android.content.Context;

import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.base.DataEngine;
import com.zalnotix.base.http.request.base.bean.V3KeyApiRequestBuilder;
import com.zalnotix.base.http.request.result.HttpResponse;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * V3 接口钥匙列表(XKL)的入口
 */
public class XKLUtils {

    public static void init(Context context) {
        XKLPresenter.init(context);
    }

    public static String getApi() {
        return XKLPresenter.sXKLApi;
    }

    /**
     * A null array is ignored and the previous ports are kept; a non-null array is stored by
     * reference, not copied.
     */
    public static void setXKLPortArray(int[] ports) {
        if (ports != null) {
            XKLPresenter.sXKLPort = ports;
        }
    }

    /**
     * The port array is indexed by host status (0 online, 1 offline, 2 test); 0 means no port.
     */
    public static int getXKLPort() {
        int status = RequestManager.getInstance().getHostStatus();
        int[] ports = XKLPresenter.sXKLPort;
        // The bounds check returns 0 rather than throwing. For example, with a two-entry array and
        // host status 2, index 2 is out of range, so 0 comes back.
        return status >= 0 && status < ports.length ? ports[status] : 0;
    }

    public static V3KeyApiRequestBuilder getDefaultV3KeyListRequestBuilder() {
        return XKLPresenter.getDefaultV3KeyListRequestBuilder();
    }

    public static void addHttpResponse(HttpResponse response) {
        XKLPresenter.addHttpResponse(response);
    }

    /**
     * The merge is delegated. The caller's list and the returned list are the same
     * CopyOnWriteArrayList type, which suits readers on other threads.
     */
    public static CopyOnWriteArrayList<XKLRsp> updateXKL(CopyOnWriteArrayList<XKLRsp> v3KeyListCache, XKLRsp rsp) {
        return XKLPresenter.updateXKL(v3KeyListCache, rsp);
    }

    /**
     * The pending map is concurrent, so parsing can run while other threads add or remove
     * DataEngine entries under their keys.
     */
    public static void parser(String keyMapKey, ConcurrentHashMap<String, DataEngine> pending) {
        XKLPresenter.parser(keyMapKey, pending);
    }

    public static Object decrypt(String responseStr, Class<?> entityType, V3KeyApiRequestBuilder builder) {
        return XKLPresenter.decrypt(responseStr, entityType, builder);
    }

    public static boolean isXKListEmpty(String mapKey) {
        return XKLPresenter.isXKListEmpty(mapKey);
    }

    public static boolean isXKLRsp(Class<?> type) {
        return XKLPresenter.isXKLRsp(type);
    }
}
