/*
 * Stop-of-download event holding file id, action id and the progress reached when it stopped.
 */
package com.zalnotix.p2p.udp.bean;

public class StopDownloadUDPParams {
    String fileid;
    int actionid;
    int progress;

    public StopDownloadUDPParams(String fileId, int actionId, int progress) {
        this.fileid = fileId;
        this.actionid = actionId;
        this.progress = progress;
    }
}
