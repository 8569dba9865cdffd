package com.lordara.base.version.udp;

import android.content.Context;

import com.lordara.base.utils.ThreadUtils;
import com.lordara.base.version.udp.event.BaseEvent;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the events of the update flow as UDP reports under the app's event id: the common data
 * (device, from and to version) and the event, each as one JSON string.
 */
public class VersionReporter {

    private static final String REPORT_TAG = "VersionReporter";
    private static final VersionReporter INSTANCE = new VersionReporter();

    private VersionReporter() {
    }

    public static VersionReporter getInstance() {
        return INSTANCE;
    }

    /**
     * The common data reads device ids, so the report is built on the IO thread.
     */
    public void report(final Context context, final BaseEvent event, final int fromVersion, final int toVersion) {
        ThreadUtils.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> comm = new HashMap<>(2);
                comm.put("common", EventReporter.GSON.toJson(CommonData.getInstance(context, fromVersion, toVersion)));
                comm.put("actionid", event.actionId());
                Map<String, Object> ext = new HashMap<>(1);
                ext.put("ext", EventReporter.GSON.toJson(event));
                new UDPEvent(EventReporter.getInstance().getEventId())
                        .addActionName(event.actionName())
                        .addCommonData(comm)
                        .addExtObj(ext)
                        .setLogTag(REPORT_TAG)
                        .setAddDefaultCommon(false)
                        .setOnlyUdpReport(true)
                        .setReporterVersion(3)
                        .report();
            }
        });
    }
}
