/*
 * Handles push messages of type 0x701: it parses the text as JSON, reports group arrival, then
 * routes the raw text by msgTypeId. getEventMap maps 0x701 to String.class, which is why handleMsg
 * casts content to String.
 */
package com.lordara.video.search.push;

import android.support.v4.util.ArrayMap;

import com.lordara.video.search.push.navigation.NavigationTask;
import com.lordara.video.search.push.report.PushReporter2;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.push.bean.PushMsgHandler;

import org.json.JSONObject;

public class TaskPushHandler implements PushMsgHandler {

    @Override
    public void handleMsg(int type, Object content) {
        if (type == 0x701) {//task
            String msg = (String) content;
            AppLog.debug("TASK_PUSH", "msg = " + msg);

            // If JSON parsing or any of the three getInt calls fails, the error is logged and the
            // message is dropped. Because that happens before reporting, nothing is reported or
            // dispatched.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int typeId = jsonObject.getInt("msgTypeId");
                int msgId = jsonObject.getInt("msgId");
                int msgGroupId = jsonObject.getInt("msgGroupId");
                // Arrival is reported before dispatch, so every parsed message is counted whatever
                // its typeId.
                PushReporter2.reportGroupArrive(msgId, msgGroupId);
                dispatchByType(typeId, msg);
            } catch (Exception e) {
                AppLog.error("TASK_PUSH", e.toString());
            }

        }
    }

    /**
     * Only typeId 0x06 is acted on, and the full message text is saved; other types are ignored
     * without a log.
     */
    private void dispatchByType(int typeId, String content) {
        if (typeId == 0x06) {// 导航任务
            NavigationTask.saveNavigation(content);
        }
    }

    @Override
    public ArrayMap<Integer, Class> getEventMap() {
        ArrayMap<Integer, Class> map = new ArrayMap<>();
        map.put(0x701, String.class);
        return map;
    }

    /**
     * Status changes from the push service are ignored.
     */
    @Override
    public void onPushServiceStatus(int type) {

    }
}
