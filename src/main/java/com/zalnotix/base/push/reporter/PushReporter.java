/*
 * Turns push lifecycle events (start, connect result, disconnect, send failure, parse failure)
 * into UDP reports. Each public method builds an action name from the shared prefix plus a status
 * word. It then puts its details into a fresh map that already holds the push id as app_id and
 * hands both to reporter. reporter logs the event when logging is on, then builds and sends a
 * UDPEvent under EVENT_ID, moving that work to the IO pool when called on the main thread.
 */
package com.zalnotix.base.push.reporter;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.push.api.impl.PushConfig;
import com.zalnotix.base.push.utils.PushUtils;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;
import java.util.Map;

public class PushReporter {

    private static final String PUSH_SERVICE_NAME = "推送服务-";
    /**
     * Event id given to every UDPEvent this class sends.
     */
    private static final short EVENT_ID = 4865;

    /**
     * 上报推送启动事件
     */
    public static void reporterStart() {
        String actionName = PUSH_SERVICE_NAME + "启动";
        reporter(actionName, null, getExtraMap());
    }

    /**
     * 上报推送连接事件
     *
     * @param isOk     推送是否连接成功
     * @param errorMsg 推送连接失败后的错误信息
     * @param costTime 连接所需的时间
     */
    public static void reporterConnected(boolean isOk, String errorMsg, long costTime) {
        String connected = isOk ? "成功" : "失败";
        String actionName = PUSH_SERVICE_NAME + "连接" + connected;
        Map<String, Object> extra = getExtraMap();
        extra.put("cost_time", costTime);
        // The error_msg key is added on success as well as on failure and holds whatever errorMsg
        // was passed.
        extra.put("error_msg", errorMsg);
        reporter(actionName, null, extra);
    }

    /**
     * 上报推送断开连接事件
     *
     * @param errorMsg 断开连接的原因信息
     */
    public static void reporterDisconnected(String errorMsg) {
        String actionName = PUSH_SERVICE_NAME + "连接断开";
        Map<String, Object> extra = getExtraMap();
        extra.put("error_msg", errorMsg);
        reporter(actionName, null, extra);
    }

    /**
     * 上报推送消息发送失败事件
     *
     * @param eventId  消息Id
     * @param errorMsg 错误信息
     */
    public static void reporterSendMsgFail(String eventId, String errorMsg) {
        String actionName = PUSH_SERVICE_NAME + "发送消息-失败";
        Map<String, Object> extra = getExtraMap();
        extra.put("event_id", eventId);
        extra.put("error_msg", errorMsg);
        reporter(actionName, null, extra);
    }

    /**
     * 上报获取推送消息失败事件
     *
     * @param eventId  消息Id
     * @param pushMsg  推送消息内容
     * @param errorMsg 错误信息
     */
    public static void reporterGetMsgFail(String eventId, String pushMsg, String errorMsg) {
        String actionName = PUSH_SERVICE_NAME + "获取消息-解析内容失败";
        Map<String, Object> extra = getExtraMap();
        extra.put("event_id", eventId);
        extra.put("push_msg", pushMsg);
        extra.put("error_msg", errorMsg);
        reporter(actionName, null, extra);
    }

    /**
     * 获取上报的扩展字段（默认含有appId）
     *
     * @return 上报的扩展字段Map
     */
    private static Map<String, Object> getExtraMap() {
        // A new map is built on every call, so details added for one report never reach another.
        // Capacity 1 only sizes the initial table, and the map still grows as keys are added.
        Map<String, Object> extra = new HashMap<>(1);
        extra.put("app_id", PushConfig.sPushId);
        return extra;
    }

    /**
     * 上报
     *
     * @param actionName 上报事件名称
     * @param common     公共字段，可为空
     * @param extra      扩展字段，可为空
     */
    private static void reporter(final String actionName, final Map<String, Object> common, final Map<String, Object> extra) {
        String tag = "PushMsg";
        // The log string is built only when logging is on, which saves the concatenation
        // otherwise.
        if (L.isOpenLog()) {
            L.i(tag, "push reporter：actionName : " + actionName + " common : " + common + " extra : " + extra);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                doReport();
            }

            private void doReport() {
                new UDPEvent(EVENT_ID)
                        .addActionName(actionName)
                        .addCommonData(common)
                        .addExtObj(extra)
                        .setReporterVersion(3)
                        .setLogTag("PushMsg")
                        .setOnlyUdpReport(true)
                        .report();
            }
        };
        // Keeps network reporting off the main thread. On any other thread the report is sent
        // inline, so that thread waits until report returns.
        if (PushUtils.isOnMainThread()) {
            PushUtils.IO_THREAD_POOL.execute(runnable);
        } else {
            runnable.run();
        }
    }
}
