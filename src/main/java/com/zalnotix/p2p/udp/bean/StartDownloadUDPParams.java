/*
 * Start-of-download event: file id, action id and size, with the share, total and no-data limits,
 * each copied unchanged from the constructor. Nothing is checked or converted.
 */
package com.zalnotix.p2p.udp.bean;

public class StartDownloadUDPParams {
    String fileid;
    int actionid;
    long size;
    int sharetime;
    int timeout;
    int nodata;

    public StartDownloadUDPParams(String fileId, int actionId, long size, int shareTime, int timeout, int noData) {
        this.fileid = fileId;
        this.actionid = actionId;
        this.size = size;
        this.sharetime = shareTime;
        this.timeout = timeout;
        this.nodata = noData;
    }
}
