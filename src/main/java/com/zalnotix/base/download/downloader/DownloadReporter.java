/*
 * Sends HTTP download events as UDP reports through one shared instance. The public
 * reportHttpDownload moves work onto an IO thread, builds device and app common data there, and
 * hands it to the private overload. That overload serializes the common data and the event to JSON
 * in two single-entry maps. report then sends them with a UDPEvent set to UDP-only delivery,
 * reporter version 3 and no default common data.
 */
package com.zalnotix.base.download.downloader;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.ThreadUtils;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.http_download_report.CommonData;
import com.zalnotix.base.download.http_download_report.HttpCommonData;
import com.zalnotix.base.download.http_download_report.event.HttpEvent;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.p2p.P2PManager;

import java.util.HashMap;
import java.util.Map;

public class DownloadReporter {

    private static final String LOG_TAG = "DownloadReporter";
    private static final String REPORT_TAG = "download";

    private DownloadReporter() { }

    public static DownloadReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns at once; the common data is built on the IO thread, so it reflects device state when
     * the task runs, not when the call was made.
     */
    public void reportHttpDownload(final HttpEvent event) {
        ThreadUtils.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                HttpCommonData commonData = new HttpCommonData(DownloadManager.getContext(),
                        P2PManager.INSTANCE.getVersion());
                // With two arguments this resolves to the private overload below, not back to this
                // method.
                reportHttpDownload(event, commonData);
            }
        });
    }

    /**
     * Wraps each JSON string under its own key, "common" and "ext", so the report carries strings
     * rather than nested objects.
     */
    private void reportHttpDownload(BaseEvent event, CommonData commonData) {
        Map<String, Object> comm = new HashMap<>(1);
        comm.put("common", EventReporter.GSON.toJson(commonData));
        Map<String, Object> ext = new HashMap<>(1);
        ext.put("ext", EventReporter.GSON.toJson(event));
        // Passes false so UDPEvent adds no default common block on top of the one built here.
        report(event, comm, ext, false);

        L.d(LOG_TAG, "http download reporter \n"
                + "actionName = " + event.actionName()
                + "comm = " + comm.toString()
                + " ext = " + ext.toString());
    }

    private void report(BaseEvent event, Map<String, Object> comm, Map<String, Object> ext, boolean
            addDefaultCommonData) {
        new UDPEvent(event.eventId()).addActionName(event.actionName())
                .addCommonData(comm)
                .addExtObj(ext)
                .setLogTag(REPORT_TAG)
                .setAddDefaultCommon(addDefaultCommonData)
                .setOnlyUdpReport(true)
                .setReporterVersion(3)
                .report();
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final DownloadReporter INSTANCE = new DownloadReporter();
    }

}
