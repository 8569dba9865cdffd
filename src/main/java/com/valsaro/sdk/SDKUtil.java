/*
 * Starts up and shuts down the SDK for the host application. Each onApplicationCreate variant sets
 * SettingConstants.DEBUG and runs commonInit, which covers logging, device ID, player and ad
 * setup, and a background config fetch. It then initializes SofaMediaPlayer's native layer and DRM
 * with the device gid and a numeric platform; if either step fails, supportSofaPlayer is cleared.
 * The FromApkLoad variants use the apk-load initializer instead of the context one, and the
 * sofaLibDir variants load the native library from a file the caller names. onApplicationDestroy
 * tears down DRM, the task executor and the sofa player at termination.
 */
package com.valsaro.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.ott.ad.AdUtil;
import com.sohu.player.DLog;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.sofa.sofaplayer_java.SofaLibLoader;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;
import com.valsaro.base.api.RequestParam;
import com.valsaro.base.api.SohuPlayerClient;
import com.valsaro.base.api.TaskExecutor;
import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.api.exception.SohuPlayerException;
import com.valsaro.base.api.exception.SohuSecurityException;
import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.flows.VideoPlayFlow;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.player.SofaPlayer;
import com.valsaro.base.utils.AppContext;
import com.valsaro.partner.DeviceConstant;
import com.valsaro.partner.PlayerConfig;
import com.valsaro.partner.SetDeviceInfoResult;
import com.valsaro.partner.SettingConstants;
import com.valsaro.player.utils.Util;

import java.io.IOException;

public class SDKUtil {

    /**
     * Starts true and is only set to false in this class, when an initialization fails; nothing
     * here sets it back, so a failure holds for the rest of the process.
     */
    public static boolean supportSofaPlayer = true;

    /**
     * 启用或禁用日志
     *
     * @param logOn
     */
    public static void logOnOff(boolean logOn) {
        // Applies the switch to both loggers and, when switching on, also queues an IP-info lookup
        // through checkIpInfo.
        SdkLogger.changeSwitch(logOn);
        DLog.setDLog(logOn);
        checkIpInfo(logOn);
    }


    /**
     * 使用apk载入sdk来调用
     * 第一步
     *
     * @param logOn
     * @param context
     */
    public static void onApplicationCreateFromApkLoad(boolean logOn, Context context) {
        // Delegates with debugMode false.
        onApplicationCreateFromApkLoad(logOn, context, false);
    }

    /**
     * 使用apk载入sdk来调用
     *
     * @param logOn
     * @param context
     * @param debugMode
     */
    public static void onApplicationCreateFromApkLoad(boolean logOn, Context context, boolean debugMode) {

        SettingConstants.DEBUG = debugMode;
        Log.d("SDKUtil", "debugMode: " + debugMode);

        //sdk正常初始化
        commonInit(logOn, context);
        // getPlatform must hold a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException and the SofaMediaPlayer setup below never runs.
        int platform = Integer
                .parseInt(SettingConstants.getInstance().getPlatform());
        String gid = DeviceConstant.getGid(context);
        // The || short-circuits: drmInitialize runs only when the global initialization succeeded,
        // and a false from either one disables the sofa player.
        if (!SofaMediaPlayer.globalInitializeFromApkLoad()
                || !SofaMediaPlayer.drmInitialize(gid, platform)) {
            //sofa播放器初始化失败时，不再支持使用sofa播放器
            SdkLogger.e("failed to initialize SofaMediaPlayer!!!");
            supportSofaPlayer = false;
        } else {
            SofaMediaPlayer.setLogLevel(2);
            // Native logging follows SdkLogger's switch as it stands now; logOnOff later touches
            // only SdkLogger and DLog, not these toggles.
            SofaMediaPlayer.toggleLog(SdkLogger.getLogSwitch() ? 1 : 0,
                    SdkLogger.getLogSwitch() ? 1 : 0);
            SdkLogger.i("sofa version:" + SofaMediaPlayer.getVersion());
        }
        SdkLogger.i("sdk_version: " + DeviceConstants.getAppVersion(context));
    }

    /**
     * 使用apk载入sdk来调用
     * 与onApplicationCreateFromApkLoad(boolean logOn, Context context)参数区别
     * 增加自定义sofa库文件路径
     *
     * @param logOn
     * @param context
     * @param sofaLibDir 第三方apk指定sofa库路径
     */
    public static void onApplicationCreateFromApkLoad(boolean logOn, Context context, final String sofaLibDir) {
        onApplicationCreateFromApkLoad(logOn, context, sofaLibDir, false);
    }

    /**
     * 使用apk载入sdk来调用
     * 与onApplicationCreateFromApkLoad(boolean logOn, Context context)参数区别
     * 增加自定义sofa库文件路径
     *
     * @param logOn
     * @param context
     * @param sofaLibDir 第三方apk指定sofa库路径
     * @param debugMode
     */
    public static void onApplicationCreateFromApkLoad(boolean logOn, final Context context, final String sofaLibDir, boolean debugMode) {
        SettingConstants.DEBUG = debugMode;
        Log.d("SDKUtil", "debugMode: " + debugMode);

        //sdk正常初始化
        commonInit(logOn, context);
        int platform = Integer.parseInt(SettingConstants.getInstance().getPlatform());
        String gid = DeviceConstant.getGid(context);
        // The loader ignores the requested name and loads the one file at sofaLibDir, so
        // sofaLibDir must be the absolute path of the library file itself, as System.load
        // requires, not a directory.
        if (!SofaMediaPlayer.globalInitializeFromApkLoad(new SofaLibLoader() {
            @Override
            public void loadLibrary(String name) {
                System.load(sofaLibDir);
            }
        })
                || !SofaMediaPlayer.drmInitialize(gid, platform)) {
            //sofa播放器初始化失败时，不再支持使用sofa播放器
            SdkLogger.e("failed to initialize SofaMediaPlayer!!!");
            supportSofaPlayer = false;
        } else {
            SofaMediaPlayer.setLogLevel(2);
            SofaMediaPlayer.toggleLog(SdkLogger.getLogSwitch() ? 1 : 0,
                    SdkLogger.getLogSwitch() ? 1 : 0);
            SdkLogger.i("sofa version:" + SofaMediaPlayer.getVersion());
        }
        SdkLogger.i("sdk_version: " + DeviceConstants.getAppVersion(context));
    }

    /**
     * 常规使用sdk来调用
     * 第一步
     *
     * @param logOn
     * @param context
     */
    public static void onApplicationCreate(boolean logOn, Context context) {
        onApplicationCreate(logOn, context, false);
    }


    /**
     * 常规使用sdk来调用
     * 第一步
     *
     * @param logOn     是否显示log
     * @param context
     * @param debugMode 是否在测试环境
     */
    public static void onApplicationCreate(boolean logOn, Context context, boolean debugMode) {
        SettingConstants.DEBUG = debugMode;
        Log.d("SDKUtil", "debugMode: " + debugMode);
        //sdk正常初始化
        commonInit(logOn, context);

        int platform = Integer.parseInt(SettingConstants.getInstance().getPlatform());
        String gid = DeviceConstant.getGid(context);
        if (!SofaMediaPlayer.globalInitialize(context)
                || !SofaMediaPlayer.drmInitialize(gid, platform)) {
            //sofa播放器初始化失败时，不再支持使用sofa播放器
            SdkLogger.e("failed to initialize SofaMediaPlayer!!!");
            supportSofaPlayer = false;
        } else {
            SofaMediaPlayer.setLogLevel(2);
            SofaMediaPlayer.toggleLog(SdkLogger.getLogSwitch() ? 1 : 0,
                    SdkLogger.getLogSwitch() ? 1 : 0);
            SdkLogger.i("sofa version:" + SofaMediaPlayer.getVersion());
        }
        SdkLogger.i("sdk_version: " + DeviceConstants.getAppVersion(context));
    }


    /**
     * 常规使用sdk来调用
     * 与onApplicationCreate(boolean logOn, Context context)参数区别
     * 增加自定义sofa库文件路径
     *
     * @param logOn
     * @param context
     * @param sofaLibDir 第三方apk指定sofa库路径
     */
    public static void onApplicationCreate(boolean logOn, final Context context, final String sofaLibDir) {
        onApplicationCreate(logOn, context, sofaLibDir, false);
    }

    /**
     * 常规使用sdk来调用
     * 与onApplicationCreate(boolean logOn, Context context)参数区别
     * 增加自定义sofa库文件路径
     *
     * @param logOn
     * @param context
     * @param sofaLibDir 第三方apk指定sofa库路径
     */
    public static void onApplicationCreate(boolean logOn, final Context context, final String sofaLibDir, boolean debugMode) {
        SettingConstants.DEBUG = debugMode;
        Log.d("SDKUtil", "debugMode: " + debugMode);
        // An empty path returns before commonInit, so nothing is initialized and supportSofaPlayer
        // stays true; only this sofaLibDir overload makes the check.
        if (sofaLibDir.isEmpty()) {
            SdkLogger.e("sofa lib path is null");
            return;
        }

        //sdk正常初始化
        commonInit(logOn, context);
        int platform = Integer.parseInt(SettingConstants.getInstance().getPlatform());
        String gid = DeviceConstant.getGid(context);
        // Unlike the apk-load variant, this one passes the context to globalInitialize along with
        // the custom loader.
        if (!SofaMediaPlayer.globalInitialize(context, new SofaLibLoader() {
            @Override
            public void loadLibrary(String name) {
                System.load(sofaLibDir);
            }
        })
                || !SofaMediaPlayer.drmInitialize(gid, platform)) {
            //sofa播放器初始化失败时，不再支持使用sofa播放器
            SdkLogger.e("failed to initialize SofaMediaPlayer!!!");
            supportSofaPlayer = false;
        } else {
            SofaMediaPlayer.setLogLevel(2);
            SofaMediaPlayer.toggleLog(SdkLogger.getLogSwitch() ? 1 : 0,
                    SdkLogger.getLogSwitch() ? 1 : 0);
            SdkLogger.i("sofa version:" + SofaMediaPlayer.getVersion());
        }
        SdkLogger.i("sdk_version: " + DeviceConstants.getAppVersion(context));
    }

    private static void commonInit(boolean logOn, Context context) {
        Log.d("SDKUtil", "showlog:" + logOn);
        // The log switch is applied first so messages from the later steps obey it; player
        // parameters and the IP lookup are queued as background tasks, so commonInit returns
        // before they finish.
        SdkLogger.changeSwitch(logOn);//log开关
        // The GID is generated before ValsaRoPlayer and the ad SDK are set up; getGID reads it
        // back from the same getInstance() object.
        DeviceConstant.getInstance().generateGID(context);
        ValsaRoPlayer.init(context);
        AdUtil.initAdSdk(context);
        initPlayerParams(context);
        checkIpInfo(logOn);
    }

    private static void initPlayerParams(final Context context) {
        // Both requests run on TaskExecutor's init task, so the stored play type, H.265 version
        // and https flag keep their old values until the response is handled, and getVideoPlayPath
        // calls made earlier use those old values.
        TaskExecutor.getInstance().executeInitPlayerParamsTask(new Runnable() {
            @Override
            public void run() {
                //获取外放配置
                RequestParam<PlayerConfig> request = SohuPlayerClient
                        .getPlayerConfigRequset();
                PlayerConfig response = null;
                // Any of the four listed failures is only logged; response stays null and the
                // stored settings are left as they were.
                try {
                    response = AppContext.getInstance().getPlayerClient()
                            .request(request);
                } catch (SohuParseException e) {
                    SdkLogger.e(e.getMessage(), e);
                } catch (SohuSecurityException e) {
                    SdkLogger.e(e.getMessage(), e);
                } catch (SohuPlayerException e) {
                    SdkLogger.e(e.getMessage(), e);
                } catch (IOException e) {
                    SdkLogger.e(e.getMessage(), e);
                }
                SdkLogger.d("getPlayParams(): response = " + response);
                // Only status 0 counts as a usable configuration; any other status skips all
                // setting updates, but the device info request below is still sent.
                if (response != null && response.status == 0) {
                    String id = Build.ID == null ? "" : Build.ID;
                    String model = Build.MODEL == null ? "" : Build.MODEL;
                    // 特定设备临时改用系统播放器
                    if (!(model.contains("ChangHong Android TV") && (id.contains("KOT49H") || id.contains("LMY47V")))
                            && id.contains("KTU84M")) {
                        SdkLogger.w("Change System Player! TEMP!");
                        response.data = 1;
                    }
                    // 配置采用参数
                    Util.setPlayParams(context, response.data);
                    // Without extend, the H.265 version and https flag keep their stored values;
                    // with extend, an empty h265Vers is written as "" so a stale version is
                    // cleared.
                    if (response.extend != null) {
                        // 配置h265配置版本
                        if (!TextUtils.isEmpty(response.extend.h265Vers)) {
                            Util.setH265Vers(context, response.extend.h265Vers);
                        } else {
                            Util.setH265Vers(context, "");
                        }
                        // 配置ssl模式
                        Util.setHttpsParams(context, response.extend.https);
                    }
                }

                // Sent even when the configuration request failed; its result is only logged.
                RequestParam<SetDeviceInfoResult> request1 = SohuPlayerClient
                        .setDeviceInfoRequset();
                SetDeviceInfoResult response1 = null;
                try {
                    response1 = AppContext.getInstance().getPlayerClient()
                            .request(request1);
                    if (response1 != null) {
                        SdkLogger.i("Set device info: " + response1.status + ","
                                + response1.message);
                    }
                } catch (SohuParseException e) {
                    SdkLogger.e(e.getMessage(), e);
                } catch (SohuSecurityException e) {
                    SdkLogger.e(e.getMessage(), e);
                } catch (SohuPlayerException e) {
                    SdkLogger.e(e.getMessage(), e);
                } catch (IOException e) {
                    SdkLogger.e(e.getMessage(), e);
                }

            }
        });
    }

    /**
     * onTerminate
     * 在application onTerminate调用
     * 结束sdk
     */
    public static void onApplicationDestroy() {
        SdkLogger.i("PlayerSDKApplicaion onTerminate!");
        // DRM teardown comes first, then TaskExecutor is shut down, then the sofa player is
        // destroyed only if it was initialized.
        if(SohuMediaPlayer.isSupportSohuPlayer()){
            SohuMediaPlayer.destroyDRMEnvironment();
        }
        TaskExecutor.getInstance().shutdown(true);
        SdkLogger.i("SofaPlayer.isPlayerInitialized: " + SofaPlayer.isPlayerInitialized);
        if(SofaPlayer.isPlayerInitialized) {
            SdkLogger.i("destroy sofa...");
            SofaPlayer.getInstance().destroy();
        }
    }

    /**
     * 获得唯一的设备标识
     *
     * @return
     */
    public static String getGID() {
        // Reads what commonInit asked the same DeviceConstant instance to generate, so call it
        // after one of the onApplicationCreate methods.
        return DeviceConstant.getInstance().getGID();
    }

    /**
     * 释放  VideoPlayFlow
     */
    public static void  releaseVideoPlayFlow() {
        VideoPlayFlow.getInstance().release();
    }

    /**
     * 查看ip-info信息
     */
    public static void checkIpInfo(boolean logOn) {
        // Does nothing when logging is off; otherwise the lookup runs on the same executor as
        // initPlayerParams and only logs the response or the failure, changing no state.
        if(!logOn) {
            return;
        }
        TaskExecutor.getInstance().executeInitPlayerParamsTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = AppContext.getInstance().getPlayerClient().request("https://data.vod.media-api.example/ipinfo");
                    SdkLogger.d("IP-Info--" + response);
                } catch (Exception e) {
                    SdkLogger.e("Get ipinfo fail!", e);
                }
            }
        });
    }
}
