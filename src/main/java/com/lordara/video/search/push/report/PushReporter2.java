/*
 * Sends push analytics events through UDPEvent. The two public methods build the same parameter
 * map of app id, msgId and msgGroupId and differ only in the action name, arrival versus open.
 * report logs the map, attaches common data holding the device serial, and sends with event code
 * 0x0105 and reporter version 3.
 */
package com.lordara.video.search.push.report;

import android.app.Application;
import android.content.Context;

import com.lordara.base.app.AppId;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.provider.SnProvider;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 上报大数据
 */
public final class PushReporter2 {

    /**
     * Every event shares the same event code and reporter version. Only actionName and params tell
     * events apart.
     */
    private static void report(String actionName, HashMap<String, Object> params) {
        AppLog.info("TASK_PUSH", "[" + actionName + "]:" + params);
        Application context = BaseApplication.getContext();
        new UDPEvent((short) 0x0105)
                .addActionName(actionName)
                .addCommonData(buildCommonData(context))
                .addExtObj(params)
                .setReporterVersion(3)
                .report();
    }

    /**
     * The common data carries only the serial number returned by SnProvider for this context.
     */
    private static Map<String, Object> buildCommonData(Context context) {
        Map<String, Object> commonData = new HashMap<>();
        commonData.put("sn", SnProvider.getSN(context));
        return commonData;
    }


    /**
     * Called from TaskPushHandler once a task push's ids have been parsed.
     */
    public static void reportGroupArrive(int msgId, int msgGroupId) {
        String key = AppId.value(BaseApplication.getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("msgId", msgId);
        params.put("msgGroupId", msgGroupId);
        report("人群消息到达", params);
    }

    /**
     * Called from NavigationTask just before a non-empty navigation name is handed out and its
     * entry is removed.
     */
    public static void reportGroupOpen(int msgId, int msgGroupId) {
        String key = AppId.value(BaseApplication.getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("msgId", msgId);
        params.put("msgGroupId", msgGroupId);
        report("人群消息打开", params);
    }

}
