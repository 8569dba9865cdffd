/*
 * Process-wide singleton caching device and app facts, all read once in init from system
 * properties, manifest meta-data and helper classes: serial number, MAC addresses, vendor id,
 * model, device name, version, package name, channel, app key and ROM type. Most getters return
 * the cached values. getSN rereads the serial on every call, and getWifiMac retries while its
 * cached value is empty. initSn passes a serial on to SnProvider.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.provider.SnProvider;

/**
 * 硬件信息获取帮助类
 */

public class HwInfoHelper {

    private String mUmengAppKey;
    private String mChannel;
    private String mVersionName;
    private int mVersionCode;
    private String mSn;
    private String mWifiMac;
    private String mNetMac;
    private String mVendorID;
    private String mRomType;
    private String mPackageName;
    private String mModel;
    private String mDevice;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile HwInfoHelper mInstance = null;
    private Context mContext;

    /**
     * Runs init at once, so every field is filled or left at its fallback before getInstance
     * returns.
     */
    private HwInfoHelper(Context context) {
        mContext = context;
        init();
    }

    public static final String ANDROID = "android";
    public static final String YUNOS = "yunos";
    public static final String LIVETV = "livetv";

    public void init() {
        mSn = SnProvider.getSN(mContext);
        mWifiMac = NetworkUtils.getWifiMac(mContext);
        // Stores "" instead of null, so callers of the getter need no null check.
        mWifiMac = TextUtils.isEmpty(mWifiMac) ? "" : mWifiMac;
        mNetMac = NetworkUtils.getEthernetMac(mContext);
        mVendorID = HwInfoUtils.getVendorId(mContext);
        mModel = PropertyUtils.get("ro.product.model");
        // Falls back to Build.MODEL when the property is empty.
        mModel = TextUtils.isEmpty(mModel) ? android.os.Build.MODEL : mModel;
        mDevice = PropertyUtils.get("ro.product.device");
        // A failure while reading version info leaves mVersionCode at 0 and mVersionName null on a
        // first run.
        try {
            mVersionCode = PackageUtils.getVersionCode(mContext);
            mVersionName = PackageUtils.getVersionName(mContext);
        } catch (Exception e) {
        }
        mPackageName = mContext.getPackageName();
        mChannel = MetaUtils.getString(mContext, "LINKIN_CHANNEL", "");
        mChannel = TextUtils.isEmpty(mChannel) ? "" : mChannel;
        // A channel of "commond" is treated like no channel and stored as "".
        mChannel = mChannel.equals("commond") ? "" : mChannel;

        mUmengAppKey = MetaUtils.getString(mContext,"UMENG_APPKEY","");
        mUmengAppKey = TextUtils.isEmpty(mUmengAppKey) ? "" : mUmengAppKey;

        // Only this line sets mRomType, so on the first run it is empty and "ro.linkin.os" is
        // read; a later call to init keeps the first non-empty value.
        mRomType = TextUtils.isEmpty(mRomType) ? PropertyUtils.get("ro.linkin.os") : mRomType;
    }

    /**
     *  单例获取该类对象
     * @return  HwInfoHelper对象
     */
    public static HwInfoHelper getInstance() {

        if (mInstance == null) {
            synchronized (HwInfoHelper.class) {
                if (mInstance == null) {
                    // Takes its context from BaseApplicationLike, which must be set up before the
                    // first call.
                    mInstance = new HwInfoHelper(BaseApplicationLike.getContext());
                }
            }
        }

        return mInstance;
    }

    /**
     *  获取SN号
     * @return SN号
     */
    public String getSN() {
        // Asks SnProvider again on every call and overwrites the cached value.
        mSn = SnProvider.getSN(mContext);
        return mSn;
    }

    /**
     *  设置SN号 供外部调用
     * @param sn
     */
    public void initSn(String sn){
        // Leaves mSn untouched; the new value appears through the next getSN.
        SnProvider.initSn(sn);
    }

    /**
     *  对于 SN 可以在内存中热更新
     * @param sn
     */
    public void setSN(String sn) {
        mSn = sn;
    }

    /**
     *  获取WiFi的Mac地址
     * @return WiFi的Mac地址
     */
    public String getWifiMac() {
        // Retries the lookup while empty, covering a Wi-Fi MAC that was not available during init.
        if (TextUtils.isEmpty(mWifiMac)) {
            mWifiMac = NetworkUtils.getWifiMac(mContext);
        }
        return mWifiMac;
    }

    /**
     *  获取以太网的Mac地址
     * @return 以太网的Mac地址
     */
    public String getNetMac() {
        return mNetMac;
    }

    /**
     * 获取该设备的VendorID
     * @return  VendorID
     */
    public String getVendorID() {
        return mVendorID;
    }

    /**
     *  获取该设备的型号
     * @return  该设备的型号
     */
    public String getModel() {
        return mModel;
    }

    /**
     * 获取该设备的设备名（ro.product.device）
     * @return  该设备的设备名
     */
    public String getDevice() {
        return mDevice;
    }

    /**
     *  当前应用版本号
     * @return 当前应用版本号
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    /**
     *  该应用的包名
     * @return  该应用的包名
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     *  获取渠道
     * @return  该设备渠道。
     */
    public String getChannel() {
        return mChannel;
    }

    public String getUmengAppKey(){ return mUmengAppKey;}

    /**
     * 获取当前环境（android/yunos/livetv）
     * @return 当前环境（android/yunos/livetv）
     */
    public String getRomType() {
        return mRomType;
    }

    /**
     * 构建语言信息
     * @return 当前语言
     */
    public  String getSystemLanguage() {
        // Uses BaseApplication's context rather than the one stored in this helper.
        return AppUtils.getSystemLanguage(BaseApplication.getContext());
    }
}
