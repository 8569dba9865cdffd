/*
 * Builds a serializable snapshot of device and app identity from a Context. Values that stay fixed
 * for the process, such as model, vendor id, version code, app id, channel and chip id, are read
 * once into volatile static fields and then copied into every new instance. The serial number and
 * both MAC addresses are read again each time. Instances come from the synchronized newInstance
 * factory.
 */
package com.lordara.base.bean;

import android.content.Context;
import android.support.annotation.Keep;

import com.lordara.base.app.AppId;
import com.lordara.base.provider.SnProvider;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.utils.StringUtils;

import java.io.Serializable;

@Keep
public class BoxIDInfo implements Serializable {

    /**
     * Process-wide cache shared by all instances and written only by the constructor; volatile
     * makes one thread's writes visible to other threads.
     */
    private static volatile String sModel;
    private static volatile String sVendorId;
    private static volatile String sSoftVersion;
    private static volatile String sBuildVersion;
    private static volatile String sUuid;
    private static volatile String sChannel;
    private static volatile String sPkgName;
    private static volatile String sYunos;
    private static volatile String sMachineType;
    private static volatile String sChipId;

    public String model;
    public String vendorID;
    public String softVersion;
    public String buildVersion;
    public String uuid;
    public String channel;
    public String pkgName;
    public String yunos;
    /**
     * Nothing in this class assigns imei, so it stays the empty string and toString prints
     * imei=''.
     */
    public String imei = "";
    public String sn;
    public String mac;
    public String wifiMac;
    public String machineType;
    public String chipId;

    private BoxIDInfo(Context context) {
        // 静态信息只在首次创建时读取并缓存
        if (StringUtils.isBlank(sUuid)) {
            // Only sUuid is tested, so if AppId.value yields a blank value, the whole block runs
            // again on the next construction.
            sModel = HwInfoUtils.getModel();
            sVendorId = HwInfoUtils.getVendorId(context);
            sSoftVersion = PackageUtils.getVersionCode(context) + "";
            sBuildVersion = HwInfoUtils.getVersion();
            sUuid = AppId.value(context);
            sChannel = AppUtils.getChannel(context);
            sPkgName = context.getPackageName();
            sYunos = RomUtils.isYunOS() ? "是" : "否";
            sMachineType = PropertyUtils.get("ro.machine.type");
            sChipId = HwInfoUtils.getChipId(context);
        }
        model = sModel;
        vendorID = sVendorId;
        softVersion = sSoftVersion;
        buildVersion = sBuildVersion;
        uuid = sUuid;
        channel = sChannel;
        pkgName = sPkgName;
        yunos = sYunos;
        machineType = sMachineType;
        chipId = sChipId;
        // These are not cached, so each instance gets the current serial and MAC values; only sn
        // goes through nullStrToEmpty.
        sn = StringUtils.nullStrToEmpty(SnProvider.getSN(context));
        mac = NetworkUtils.getEthernetMac(context);
        wifiMac = NetworkUtils.getWifiMac(context);
    }

    /**
     * Static synchronized locks on the class, so two threads cannot fill the static cache at the
     * same time through this factory.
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
                ", channel='" + channel + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", yunos='" + yunos + '\'' +
                ", imei='" + imei + '\'' +
                ", machineType='" + machineType + '\'' +
                ", chipId='" + chipId + '\'' +
                '}';
    }
}
