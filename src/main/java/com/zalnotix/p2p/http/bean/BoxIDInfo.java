/*
 * Collects device identity that is sent, encrypted, as the i parameter of parameter requests.
 * Model, vendor, both MAC addresses, version code, OS version and install id are read once into
 * static volatile fields and copied into each instance. The serial number is read fresh for every
 * instance. newInstance is the only way to build one, and it is synchronized, so two threads
 * cannot fill the cache at the same time.
 */
package com.zalnotix.p2p.http.bean;

import android.content.Context;

import com.lordara.base.app.AppId;
import com.lordara.base.provider.SnProvider;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.StringUtils;
import com.zalnotix.p2p.util.HwInfoUtils;

/**
 * <p>
 * Description: 终端信息
 * </p>
 */

public class BoxIDInfo {

    /**
     * 盒子型号
     */
    public String model;
    /**
     * 盒子厂商标识
     */
    public String vendorID;
    /**
     * 设备序列号
     */
    public String sn;
    /**
     * 有线网MAC地址
     */
    public String mac;
    /**
     * 无线网MAC地址
     */
    public String wifiMac;
    /**
     * 软件版本号
     */
    public String softVersion;
    /**
     * Android版本
     */
    public String buildVersion;
    /**
     * 软件安装UUID
     */
    public String uuid;

    /**
     * This process-wide cache is shared by all instances and is filled in one block in the
     * constructor.
     */
    private static volatile String sModel;
    private static volatile String sVendorId;
    private static volatile String sMac;
    private static volatile String sWifiMac;
    private static volatile String sSoftVersion;
    private static volatile String sBuildVersion;
    private static volatile String sUuid;

    private BoxIDInfo(Context context) {
        // sUuid acts as the "already filled" marker and is assigned last. If AppId.value returns a
        // blank value, every field is read again on each construction.
        if (StringUtils.isBlank(sUuid)) {
            sModel = HwInfoUtils.getModel();
            sVendorId = HwInfoUtils.getVendorId(context);
            sMac = NetworkUtils.getEthernetMac(context);
            sWifiMac = NetworkUtils.getWifiMac(context);
            // Concatenating with an empty string turns the numeric version code into its decimal
            // string, for example 120 becomes "120".
            sSoftVersion = "" + PackageUtils.getVersionCode(context);
            sBuildVersion = HwInfoUtils.getVersion();
            sUuid = AppId.value(context);
        }

        this.model = sModel;
        this.vendorID = sVendorId;
        this.mac = sMac;
        this.wifiMac = sWifiMac;
        this.softVersion = sSoftVersion;
        this.buildVersion = sBuildVersion;
        this.uuid = sUuid;

        // The serial number is not cached; a null result becomes an empty string, so sn is never
        // null.
        this.sn = StringUtils.nullStrToEmpty(SnProvider.getSN(context));
    }

    /**
     * Synchronizing on the class makes the check-then-fill of the static cache run one thread at a
     * time.
     */
    public static synchronized BoxIDInfo newInstance(Context context) {
        return new BoxIDInfo(context);
    }

    @Override
    public String toString() {
        return "BoxIDInfo{" +
                "model='" + model + '\'' +
                ", vendorID='" + vendorID + '\'' +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", buildVersion='" + buildVersion + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
