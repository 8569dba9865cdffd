/*
 * Process-wide holder that chooses and owns the ad player proxy. initPlayer wraps either the
 * ValsaRoPlayer or the system VideoView, depending on selectLocalPlayer, and getAdPlayerProxy
 * hands that proxy out. setSelectLocalPlayer must be called before initPlayer to affect the
 * choice. releasePlayer tears down the proxy and drops the singleton, so the next getInstance
 * starts again with the flag false.
 */
package com.sohu.ott.ad;

import android.os.Build;
import android.widget.VideoView;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.sdk.ValsaRoPlayer;

/**
 * 广告播放器管理类
 */

public class AdPlayerManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdPlayerManager instance;
    private AdPlayerProxy adPlayerProxy;
    // 标识是否选择本地播放器
    private boolean selectLocalPlayer = false;
    private AdPlayerManager() { }

    public static AdPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AdPlayerManager.class) {
                if (instance == null) {
                    instance = new AdPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any existing proxy without releasing it. The system branch also wires the callback
     * that fires shortly after the VideoView is prepared.
     */
    public void initPlayer(ValsaRoPlayer valsaRoPlayer, VideoView systemPlayer, AdPlayerProxySystem.OnPreparedCallback onPreparedCallback) {
        if (selectSohuPlayer()) {
            SdkLogger.d("Use SOHU Player for AD! ");
            this.adPlayerProxy = new AdPlayerProxySohu(valsaRoPlayer);
        } else {
            SdkLogger.d("Use system Player for AD! ");
            this.adPlayerProxy = new AdPlayerProxySystem(systemPlayer);
            ((AdPlayerProxySystem) this.adPlayerProxy).setOnPreparedCallback(onPreparedCallback);
        }
    }

    /**
     * 是否使用sohu播放器，还是使用系统播放器
     */
    public boolean selectSohuPlayer() {
        return !selectLocalPlayer;
    }

    public void setSelectLocalPlayer(boolean selectLocalPlayer) {
        this.selectLocalPlayer = selectLocalPlayer;
    }

    /**
     * True when the Build ID, model and manufacturer match any of three hard-coded device
     * fingerprints. A missing ID, model or manufacturer counts as an empty string in the first two
     * checks.
     */
    private static boolean sohuPlayerDevice() {

        String deviceId = Build.ID == null ? "" : Build.ID;
        String deviceModel = Build.MODEL == null ? "" : Build.MODEL;
        String deviceManufacture = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;

        boolean forceSohuPlayerFilter;
        boolean changhongTV;
        boolean skyworth8H87G7200;
        boolean konka;
        changhongTV = deviceId.contains("KOT49H") && deviceModel.contains("ChangHong Android TV");
        skyworth8H87G7200 = deviceManufacture.equals("Skyworth") && deviceModel.contains("8H87 G7200");
        konka = Build.MANUFACTURER.startsWith("Konka") && Build.MODEL.endsWith("2992");
        forceSohuPlayerFilter = changhongTV || skyworth8H87G7200 || konka;
        return forceSohuPlayerFilter;
    }

    public AdPlayerProxy getAdPlayerProxy() {
        return adPlayerProxy;
    }

    public void releasePlayer() {
        if (adPlayerProxy != null) {
            adPlayerProxy.stopPlayback();
            // Only the system proxy has extra state: it is reset to UNINIT and its callback
            // cleared before clearPlayer drops the view.
            if (adPlayerProxy instanceof AdPlayerProxySystem) {
                ((AdPlayerProxySystem) adPlayerProxy).resetState();
                ((AdPlayerProxySystem) adPlayerProxy).setOnPreparedCallback(null);
            }
            adPlayerProxy.clearPlayer();
            adPlayerProxy = null;
        }
        // Callers still holding the old manager keep a detached object; getInstance builds a new
        // one with the default selection.
        instance = null;
    }
}
