package com.sohu.ott.ad;

import org.json.JSONObject;

/**
 * Receives each ad monitor record.
 */
public interface ISohuAdMonitorCallBack {
    void sohuAdMonitorStatus(JSONObject data);
}
