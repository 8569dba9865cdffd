/*
 * Same fields as the system stop event. Only the class used, not a field, separates a user stop
 * from a system stop.
 */
package com.zalnotix.p2p.udp.bean;

public class StopShareUDPParamsByUser {
    String fileid;
    int actionid;
    int sharetime;

    public StopShareUDPParamsByUser(String fileId, int actionId, int shareTime) {
        this.fileid = fileId;
        this.actionid = actionId;
        this.sharetime = shareTime;
    }
}
