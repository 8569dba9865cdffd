/*
 * Holds the app id and the configured push id, both read once at construction. @Keep stops
 * minification from removing or renaming the class.
 */
package com.zalnotix.base.push.bean;

import android.content.Context;
import android.support.annotation.Keep;

import com.lordara.base.app.AppId;
import com.zalnotix.base.push.api.impl.PushConfig;

@Keep
public class PushOfflineDataRep {

    private int id;
    private String uuid;

    public PushOfflineDataRep(Context ctx) {
        uuid = AppId.value(ctx.getApplicationContext());
        id=PushConfig.sPushId;
    }

    @Override
    public String toString() {
        return "PushOfflineDataRep{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
