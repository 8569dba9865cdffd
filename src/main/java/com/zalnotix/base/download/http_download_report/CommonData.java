/*
 * Captures a snapshot of app and device identity (package, version code, app id, P2P version,
 * hardware ids, serial, MAC addresses, hotpatch version) when it is constructed. It is abstract
 * and Serializable, and its fields are package-private, so subclasses in this package such as
 * HttpCommonData carry it. Nothing here refreshes the values after construction.
 */
package com.zalnotix.base.download.http_download_report;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.AppId;
import com.lordara.base.provider.SnProvider;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.zalnotix.base.download.DownloadManager;

import java.io.Serializable;

public abstract class CommonData implements Serializable {
    String packagename;
    int version;
    String uuid;
    int p2pversion;
    String model;
    String vendorid;
    String chipid;
    String sn;
    String ethmac;
    String wifimac;
    String hotpatch_version;

    /**
     * Runs every lookup synchronously, which is why DownloadReporter builds its subclass on an IO
     * thread.
     */
    CommonData(Context context, int p2pVersion) {
        this.packagename = context.getPackageName();
        this.version = PackageUtils.getVersionCode(context);
        this.uuid = AppId.value(context);
        this.p2pversion = p2pVersion;
        this.model = HwInfoUtils.getModel();
        this.vendorid = HwInfoUtils.getVendorId(context);
        this.chipid = HwInfoUtils.getChipId(context);
        this.sn = SnProvider.getSN(context);
        this.ethmac = NetworkUtils.getEthernetMac(context);
        this.wifimac = NetworkUtils.getWifiMac(context);
        // An empty or null hotpatch version falls back to the app version code as a string; for
        // example, an empty value with version code 12 gives "12".
        this.hotpatch_version = TextUtils.isEmpty(DownloadManager.getHotpatchVersion()) ?
                String.valueOf(PackageUtils.getVersionCode(context)) : DownloadManager.getHotpatchVersion();
    }
}
