/*
 * Builds a GET request to the "iuser" second domain and the "v3/videotv/task" API. Its only
 * parameter is the logged-in user's id.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.repository.UserSession;

public class TaskReq extends WaGetRequest {

    /**
     * Reads the user id from UserSession once, at construction, so a request built before a login
     * change keeps the earlier id.
     */
    public TaskReq() {
        Params p = new Params(UserSession.getLoginPhoneWhole());
        setParamObject(p);
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    @Override
    public String getApi() {
        return "v3/videotv/task";
    }

    private static class Params {
        private String userId;

        Params(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "userId='" + userId + '\'' +
                    '}';
        }
    }
}
