/*
 * Builds a form POST that reports the end of a play: the device id as guid, the fixed event type
 * playExit and the video and programme ids. It sends to the report server in place of the domain
 * the base would choose.
 */
package com.lordara.video.search.data;

import android.content.Context;
import com.lordara.video.search.data.comm.SdkPostRequest;
import com.lordara.video.search.data.comm.WaServer;
import com.lordara.video.search.utils.DeviceIdUtils;

/**
 * Reports the end of a play to the partner.
 */
public class PlayExitReportReq extends SdkPostRequest {

    public PlayExitReportReq(Context context, String videoId, String programId) {
        super(null);
        // The device id is looked up from the context when the request is built, not when it is
        // sent.
        addPostFormData("guid", DeviceIdUtils.getDeviceId(context));
        addPostFormData("eventType", "playExit");
        addPostFormData("videoId", videoId);
        addPostFormData("programId", programId);
    }

    @Override
    protected String getDomainName() {
        return WaServer.getSohuReportServer();
    }

    @Override
    public String getApi() {
        return "/api/sync/playExit";
    }
}
