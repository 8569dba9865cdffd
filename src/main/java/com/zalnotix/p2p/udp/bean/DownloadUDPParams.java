/*
 * Progress report for one file: file id, current size, progress and time used, each copied as
 * given. The lowercase field names serve as the keys.
 */
package com.zalnotix.p2p.udp.bean;

public class DownloadUDPParams {
    String fileid;
    long cursize;
    int progress;
    int usetime;

    public DownloadUDPParams(String fileId, long curSize, int progress, int useTime) {
        this.fileid = fileId;
        this.cursize = curSize;
        this.progress = progress;
        this.usetime = useTime;
    }
}
