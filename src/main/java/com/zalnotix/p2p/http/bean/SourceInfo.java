/*
 * Holds four values set in constructor order: fileID, lastTime, status, peerCount. The class has
 * no logic of its own, and all fields are public and mutable.
 */
package com.zalnotix.p2p.http.bean;

/**
 * P2P 资源请求的参数(e=)：文件ID、上次时间、下载速度及已连接的 peer 数
 */
public class SourceInfo {
    public String fileID;
    public long lastTime;
    public int status;
    public int peerCount;

    public SourceInfo(String fileID, long lastTime, int status, int peerCount) {
        this.fileID = fileID;
        this.lastTime = lastTime;
        this.status = status;
        this.peerCount = peerCount;
    }
}
