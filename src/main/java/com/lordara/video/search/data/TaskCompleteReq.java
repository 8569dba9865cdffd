/*
 * Builds a GET request to the "iuser" second domain and the "v3/videotv/task_complete" API. It
 * reports a duration together with the logged-in user's id.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.repository.UserSession;

/**
 * 完成任务
 */

public class TaskCompleteReq extends WaGetRequest {
    /**
     * The duration is stored as a long in Param, and this class fixes no unit for it, so the value
     * is sent exactly as the caller passes it.
     */
    public TaskCompleteReq(long duration) {
        setParamObject(new Param(duration, UserSession.getLoginPhoneWhole()));
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    @Override
    public String getApi() {
        return "v3/videotv/task_complete";
    }

    private class Param {

        private long duration;
        private String userId;

        public Param(long duration, String userId) {
            this.duration = duration;
            this.userId = userId;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
