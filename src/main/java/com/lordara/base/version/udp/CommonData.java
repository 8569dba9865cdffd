/*
 * Gathers the device and app identity values for the common data packet (package name, uuid,
 * model, vendor id, chip id, serial, Ethernet and Wi-Fi MAC, base library version) into one
 * process-wide object, together with a from/to version pair. getInstance builds the object once,
 * reading the hardware values only on that first call. On every call it rewrites the two version
 * fields, so all holders of the instance see the most recent pair.
 */
package com.lordara.base.version.udp;

import android.content.Context;

import com.lordara.base.BaseConfig;
import com.lordara.base.app.AppId;
import com.lordara.base.provider.SnProvider;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.NetworkUtils;

import java.io.Serializable;

/**
 * 公共数据包中的基本信息
 */

public class CommonData implements Serializable {

    int updateversion;                                                                              //基础库版本

    String model;                                                                                   //机型

    String vendorid;

    String chipid;

    String sn;

    String ethmac;

    String wifimac;

    String uuid;

    int fromversion;

    int toversion;

    String packagename;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to threads that skip the synchronized block.
     */
    private volatile static CommonData sInstance;

    private CommonData(Context context, int fromversion, int toversion) {
        this.packagename = context.getPackageName();                                                //包名
        this.uuid = AppId.value(context);                                                           //uuid
        this.model = HwInfoUtils.getModel();                                 //model
        this.vendorid = HwInfoUtils.getVendorId(context);                    //vendorid
        this.chipid = HwInfoUtils.getChipId(context);                                               //chipid
        this.sn = SnProvider.getSN(context);                                                        //sn
        this.ethmac = NetworkUtils.getEthernetMac(context);                                         //以太网mac
        this.wifimac = NetworkUtils.getWifiMac(context);                                            //wifi mac
        this.updateversion = BaseConfig.VERSION.SDK_INT;                                            //基础库版本
        this.fromversion = fromversion;
        this.toversion = toversion;
    }

    /**
     * The context is read only when the instance is first created. Example: getInstance(a, 3, 5)
     * then getInstance(b, 5, 7) return the same object, now with fromversion 5 and toversion 7,
     * still holding the values read through a.
     */
    public static CommonData getInstance(Context context, int fromversion, int toversion) {
        if (sInstance == null) {
            synchronized (CommonData.class) {
                if (sInstance == null) {
                    sInstance = new CommonData(context, fromversion, toversion);
                }
            }
        }
        sInstance.fromversion = fromversion;
        sInstance.toversion = toversion;
        return sInstance;
    }
}
