/*
 * Builds a GET request for the play policy, passing the device model and channel to the base
 * request as its parameter object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Play policy of the device model and channel.
 */
public class PlayPolicyReq extends WaGetRequest {

    public PlayPolicyReq(String model, String channel) {
        setParamObject(new Params(model, channel));
    }

    @Override
    public String getApi() {
        return "v3/videotv/playpolicy";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }

    /**
     * Private holder set only in the constructor and exposing no getters, so nothing in this class
     * reads these fields back.
     */
    private static class Params {
        private String model;
        private String channel;

        Params(String model, String channel) {
            this.model = model;
            this.channel = channel;
        }
    }
}
