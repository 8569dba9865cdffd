/*
 * Gathers this device's identity (model, vendor, serial, wired and wireless MAC, app version code,
 * build version, app id) and the configured push id into one object that Android components can
 * pass to each other as a Parcelable. The Context constructor reads each value once from the
 * helper utilities and rejects a push id that is not positive. The Parcel constructor and
 * writeToParcel must keep the same field order, so that a parcel round-trip restores every field
 * into its own slot.
 */
package com.zalnotix.base.push.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordara.base.app.AppId;
import com.lordara.base.provider.SnProvider;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.zalnotix.base.push.api.impl.PushConfig;

public class PushInitData implements Parcelable {
    public int id;
    /**
     * 机器型号
     */
    private String model;
    /**
     * 厂商ID
     */
    private String vendorID;
    /**
     * 盒子SN号
     */
    private String sn;
    /**
     * 盒子MAC地址（以太网）
     */
    private String mac;
    /**
     * 盒子WIFIMAC地址
     */
    private String wifiMac;
    /**
     * 软件版本号
     */
    private String softVersion;
    /**
     * 硬件版本号
     */
    private String buildVersion;
    /**
     * uuid
     */
    private String uuid;
    /**
     * Defaults to 1. The Context constructor never changes it, so only a parcel can carry a
     * different value.
     */
    private int replySingle = 1;

    public PushInitData(Context context) {
        Context apCtx = context.getApplicationContext();
        model = HwInfoUtils.getModel();
        vendorID = HwInfoUtils.getVendorId(apCtx);
        mac = NetworkUtils.getEthernetMac(apCtx);
        wifiMac = NetworkUtils.getWifiMac(apCtx);
        // Appending an empty string turns the numeric version code into text; for example, code 23
        // becomes "23".
        softVersion = PackageUtils.getVersionCode(apCtx) + "";
        buildVersion = HwInfoUtils.getVersion();
        uuid = AppId.value(apCtx);
        sn = SnProvider.getSN(apCtx);
        // Read from shared static config at construction time, so PushConfig.sPushId must be set
        // before any instance is built.
        id = PushConfig.sPushId;
        // A zero or negative id ends construction here with an exception, so no instance is
        // created without a positive push id.
        if (id <= 0) {
            throw new NullPointerException("Push_ID must greater than 0，if you use push service!");
        }
    }

    @Override
    public String toString() {
        return "PushInitData{" +
                "id=" + id +
                ", model='" + model + '\'' +
                ", vendorID='" + vendorID + '\'' +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", buildVersion='" + buildVersion + '\'' +
                ", uuid='" + uuid + '\'' +
                ", replySingle=" + replySingle +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side would
     * shift every later value into the wrong field.
     */
    protected PushInitData(Parcel in) {
        id = in.readInt();
        model = in.readString();
        vendorID = in.readString();
        sn = in.readString();
        mac = in.readString();
        wifiMac = in.readString();
        softVersion = in.readString();
        buildVersion = in.readString();
        uuid = in.readString();
        replySingle = in.readInt();
    }

    public static final Creator<PushInitData> CREATOR = new Creator<PushInitData>() {
        @Override
        public PushInitData createFromParcel(Parcel in) {
            return new PushInitData(in);
        }

        @Override
        public PushInitData[] newArray(int size) {
            return new PushInitData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(model);
        dest.writeString(vendorID);
        dest.writeString(sn);
        dest.writeString(mac);
        dest.writeString(wifiMac);
        dest.writeString(softVersion);
        dest.writeString(buildVersion);
        dest.writeString(uuid);
        dest.writeInt(replySingle);
    }
}
