/*
 * Builds a GET request for recommended videos, sending a group id and a tag as its parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Recommended videos of a group and tag.
 */
public class RcmdContentReq extends WaGetRequest {

    public RcmdContentReq(long groupId, String tag) {
        setParamObject(new Params(groupId, tag));
    }

    @Override
    public String getApi() {
        return "v3/videotv/rcmd_content";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    /**
     * The group id is a long and the tag a string that may be null; neither is checked before
     * sending.
     */
    private static class Params {
        private long groupId;
        private String tag;

        Params(long groupId, String tag) {
            this.groupId = groupId;
            this.tag = tag;
        }
    }
}
