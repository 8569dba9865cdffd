/*
 * Common fields sent with the P2P reports. The constructor copies its ten arguments one to one, in
 * order, into package-private fields that have no getters. Only reflection reads them, so renaming
 * a field changes the key that is sent.
 */
package com.zalnotix.p2p.udp.bean;

/**
 * P2P 上报的公共数据，Gson 按字段名序列化
 */
public class CommonData {
    int version;
    String packagename;
    String uuid;
    int p2pversion;
    String model;
    String vendorid;
    String chipid;
    String sn;
    String ethmac;
    String wifimac;

    public CommonData(int version, String packageName, String uuid, int p2pVersion, String model,
                      String vendorId, String chipId, String sn, String ethMac, String wifiMac) {
        this.version = version;
        this.packagename = packageName;
        this.uuid = uuid;
        this.p2pversion = p2pVersion;
        this.model = model;
        this.vendorid = vendorId;
        this.chipid = chipId;
        this.sn = sn;
        this.ethmac = ethMac;
        this.wifimac = wifiMac;
    }
}
