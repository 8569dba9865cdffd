/*
 * Collects device, system, network and app identifiers into one string-keyed map when constructed.
 * Each helper is queried once, so the map is a snapshot taken at that moment. The second
 * constructor runs the first and then adds a hotpatch version only when one is given.
 */
package com.zalnotix.base.reporter.bean;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.provider.DesktopIdProvider;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.zalnotix.base.reporter.EventReporter;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("FieldCanBeLocal")
public class DefaultCommonData implements Serializable {
    /**
     * Only the reference is final, so entries can still be added or replaced. Values go in
     * straight from the helpers without null checks, which HashMap allows.
     */
    public final HashMap<String, Object> data = new HashMap<>(16);

    public DefaultCommonData(Context context) {
        // 设备机型
        data.put("model", HwInfoUtils.getModel());
        // 设备
        data.put("device", HwInfoUtils.getDevice());
        // 是否是YunOS：是/否
        data.put("yunos", HwInfoUtils.isYunOS() ? "是" : "否");
        // Android 系统版本
        data.put("sdk", Build.VERSION.RELEASE);
        // App 包名
        String packageName = context.getPackageName();
        // 版本代号
        data.put("version", String.valueOf(PackageUtils.getVersionCode(context, packageName)));
        // App 包名
        data.put("pkg", packageName);
        // 渠道
        BoxIDInfo boxIDInfo = BoxIDInfo.newInstance(context);
        data.put("channel", boxIDInfo.channel);

        // 手机的IMEI
        if (EventReporter.getInstance().isMobilePlatform() && !TextUtils.isEmpty(EventReporter.getInstance().getImei())) {
            // Added only on a mobile platform and when the IMEI is non-empty; otherwise the key is
            // absent rather than blank.
            data.put("imei", EventReporter.getInstance().getImei());
        }

        // Chip ID
        data.put("chipid", HwInfoUtils.getChipId(context));
        // Vendor ID
        data.put("vendorid", HwInfoUtils.getVendorId(context));
        // 以太网MAC : 当前 设备物理地址
        data.put("mac", NetworkUtils.getEthernetMac(context));
        // WiFi MAC : 当前 设备物理地址
        data.put("wifimac", NetworkUtils.getWifiMac(context));
        // 固件版本号
        data.put("固件版本号", HwInfoUtils.getFirmwareVersion());
        // 小包版本号
        data.put("小包版本号", HwInfoUtils.getSmallPackVersion());
        // 桌面ID
        data.put("desktopid", DesktopIdProvider.getDesktopId(context));
    }

    public DefaultCommonData(Context context, String hotpatchVersion) {
        this(context);
        // A null or empty hotpatch version leaves the key out.
        if (!TextUtils.isEmpty(hotpatchVersion)) {
            data.put("hotpatch_version", hotpatchVersion);
        }
    }
}
