/*
 * Gson fills this from the tracker's reply by field name, so peers, id, recv and rate must keep
 * the JSON key names. @Keep keeps them through code shrinking. Missing keys leave fields null or
 * 0.
 */
package com.zalnotix.p2p.http.bean;

import android.support.annotation.Keep;

import com.zalnotix.base.reporter.EventReporter;

import java.util.List;

/**
 * tracker 返回的任务状态：各 peer 的接收速率
 */
@Keep
public class HttpStateParams {
    public List<Peer> peers;

    public String toJson() {
        return EventReporter.GSON.toJson(this);
    }

    @Keep
    public static class Peer {
        public String id;
        public Recv recv;
    }

    @Keep
    public static class Recv {
        public int rate;
    }
}
