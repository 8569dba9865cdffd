/*
 * Gson maps the reply's keys onto these fields by name, so interval, list and the peer fields must
 * keep their JSON key names. @Keep stops code shrinking from renaming them. toJson writes the
 * object back out through the shared reporter Gson instance.
 */
package com.zalnotix.p2p.http.bean;

import android.support.annotation.Keep;

import com.zalnotix.base.reporter.EventReporter;

import java.util.List;

/**
 * P2P 资源请求的回复：再次请求的间隔及可连接的 peer 列表
 */
@Keep
public class DownloadParams {
    public int interval;
    public List<PeerList> list;

    public String toJson() {
        return EventReporter.GSON.toJson(this);
    }

    @Keep
    public static class PeerList {
        public String id;
        public String ip;
        public int port;
        public int agent;
        public int nat;

        @Override
        public String toString() {
            return "PeerList{id='" + id + "', ip='" + ip + "', port=" + port + ", agent=" + agent + ", nat=" + nat + "}";
        }
    }
}
