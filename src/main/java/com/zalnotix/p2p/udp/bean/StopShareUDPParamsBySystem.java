/*
 * Stop-of-share event for a stop the system made, holding file id, action id and share time.
 */
package com.zalnotix.p2p.udp.bean;

public class StopShareUDPParamsBySystem {
    String fileid;
    int actionid;
    int sharetime;

    public StopShareUDPParamsBySystem(String fileId, int actionId, int shareTime) {
        this.fileid = fileId;
        this.actionid = actionId;
        this.sharetime = shareTime;
    }
}
