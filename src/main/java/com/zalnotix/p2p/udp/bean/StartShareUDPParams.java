/*
 * Start-of-share event holding file id, action id, size and share time, each set once by the
 * constructor.
 */
package com.zalnotix.p2p.udp.bean;

public class StartShareUDPParams {
    String fileid;
    int actionid;
    long size;
    int sharetime;

    public StartShareUDPParams(String fileId, int actionId, long size, int shareTime) {
        this.fileid = fileId;
        this.actionid = actionId;
        this.size = size;
        this.sharetime = shareTime;
    }
}
