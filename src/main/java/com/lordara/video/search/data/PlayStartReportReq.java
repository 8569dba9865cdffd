/*
 * Builds a form POST that reports the start of a play. It sends the device id as guid, the fixed
 * event type playStart and the title, programme type, episode, video type, group, pod stops and
 * history order. The report goes to the report server in place of the domain the base would
 * choose.
 */
package com.lordara.video.search.data;

import android.content.Context;
import com.lordara.video.search.data.comm.SdkPostRequest;
import com.lordara.video.search.data.comm.WaServer;
import com.lordara.video.search.utils.DeviceIdUtils;

/**
 * Reports the start of a play to the partner.
 */
public class PlayStartReportReq extends SdkPostRequest {

    /**
     * Every value is sent as a form string and no argument is checked, so any of them may arrive
     * null or empty.
     */
    public PlayStartReportReq(Context context, String titleNum, String titleName, int programTypeId, String programTypeName, String episodeId, String episodeName, int videoTypeId, String videoTypeName, String videoGroupName, String podStops, int historyOrder) {
        super(null);
        addPostFormData("guid", DeviceIdUtils.getDeviceId(context));
        addPostFormData("eventType", "playStart");
        addPostFormData("titleNum", titleNum);
        addPostFormData("titleName", titleName);
        // The int arguments are turned into text by concatenation, so a programTypeId of 3 is sent
        // as "3" and -1 as "-1".
        addPostFormData("programTypeId", programTypeId + "");
        addPostFormData("programTypeName", programTypeName);
        addPostFormData("episodeId", episodeId);
        addPostFormData("episodeName", episodeName);
        addPostFormData("videoTypeId", videoTypeId + "");
        addPostFormData("videoTypeName", videoTypeName);
        addPostFormData("videoGroupName", videoGroupName);
        addPostFormData("podStops", podStops);
        addPostFormData("historyOrder", historyOrder + "");
    }

    /**
     * Overriding the domain is what sends this report to the report server; the start and exit
     * reports both use it.
     */
    @Override
    protected String getDomainName() {
        return WaServer.getSohuReportServer();
    }

    @Override
    public String getApi() {
        return "/api/sync/playStart";
    }
}
