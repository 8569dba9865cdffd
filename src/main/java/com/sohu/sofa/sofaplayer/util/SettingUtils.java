/*
 * Keeps player settings in static fields backed by SpUtils storage. The player options, default
 * data source and GIF record params are stored as Gson JSON, parsed into a static field on the
 * first read, and replaced by defaults when nothing usable is stored. The boolean flags are held
 * as ints: -1 means not yet loaded, 1 true, 0 false. Each update sets the field and writes
 * storage, so later reads return the field without reading storage again.
 */
package com.sohu.sofa.sofaplayer.util;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sohu.sofa.sofaplayer_java.SofaDataSource;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayerOptions;
import com.sohu.sofa.sofaplayer_java.SofaRecordParams;

import java.io.File;

public class SettingUtils {

    private static SofaMediaPlayerOptions sCurrentOption;

    private static SofaDataSource sCurrentDataSource;

    private static int sIsH264 = -1;
    private static int sIsTextureView = -1;
    /**
     * -1 means not yet loaded; getDefinition also turns any negative stored value into GAOQING.
     */
    private static int sDefinition = -1;
    private static int sIsEnablePreload = -1;
    private static int sIsEnableFreeData = -1;

    private static SofaRecordParams sCurrentGifParams;

    /**
     * Definition levels 0 to 7 with their display names; getName returns the label 异常 for any
     * other value.
     */
    public static final class Definition {
        public static final int GAOQING = 0;
        public static final int SHOUJI = 1;
        public static final int BIAOQING = 2;
        public static final int CHAOQING = 3;
        public static final int YUANHUA = 4;
        public static final int YUANHUA_HDR = 5;
        public static final int _4M = 6;
        public static final int _4K = 7;

        public static String getName(int definition) {
            switch (definition) {
                case GAOQING:
                    return "高清";
                case SHOUJI:
                    return "手机";
                case BIAOQING:
                    return "标清";
                case CHAOQING:
                    return "超清";
                case YUANHUA:
                    return "原画";
                case YUANHUA_HDR:
                    return "原画HDR";
                case _4M:
                    return "4M OTT";
                case _4K:
                    return "4K";
            }
            return "异常";
        }
    }

    /**
     * Render type is forced to 1 on every return, cached or freshly loaded. Because the same
     * shared object is returned, this also overwrites a different render type that was passed to
     * updateMediaPlayerOptions.
     */
    public static SofaMediaPlayerOptions getMediaPlayerOptions() {
        if (sCurrentOption != null) {
            sCurrentOption.setRenderType(1);
            return sCurrentOption;
        }
        String temp = SpUtils.getSofaMediaPlayerOptions();
        if (!TextUtils.isEmpty(temp)) {
            Gson gson = new Gson();
            sCurrentOption = gson.fromJson(temp, SofaMediaPlayerOptions.class);
        }
        if (sCurrentOption == null) {
            sCurrentOption = SofaMediaPlayerOptions.defaultOptions();
        }
        sCurrentOption.setRenderType(1);
        return sCurrentOption;
    }

    /**
     * The caller's object itself becomes the cached instance, so later changes the caller makes to
     * it show up in reads without being saved.
     */
    public static void updateMediaPlayerOptions(SofaMediaPlayerOptions options) {
        sCurrentOption = options;
        Gson gson = new Gson();
        SpUtils.setSofaMediaPlayerOptions(gson.toJson(sCurrentOption));
    }

    public static SofaDataSource getDefaultDataSource() {
        if (sCurrentDataSource != null) return sCurrentDataSource;
        String temp = SpUtils.getSofaDataSource();
        if (!TextUtils.isEmpty(temp)) {
            Gson gson = new Gson();
            sCurrentDataSource = gson.fromJson(temp, SofaDataSource.class);
        }
        if (sCurrentDataSource == null) {
            sCurrentDataSource = new SofaDataSource();
        }
        return sCurrentDataSource;
    }

    public static void updateDefaultDataSource(SofaDataSource dataSource) {
        sCurrentDataSource = dataSource;
        Gson gson = new Gson();
        SpUtils.setSofaDataSource(gson.toJson(sCurrentDataSource));
    }

    /**
     * Builds a fresh source on each call. Only the two disk-cache switches come from the stored
     * default; the cache prefix is the cache root plus the MD5 hex of path, so the same path
     * always maps to the same cache entry.
     */
    public static SofaDataSource getDataSourceForPlayer(String path, int start) {
        SofaDataSource base = SettingUtils.getDefaultDataSource();
        SofaDataSource source = new SofaDataSource();
        source.setPath(path).setStartPos(start).
                setCachePathPrefix(FileUtils.getCachePath(path))
                .setUseDiskCache(base.isUseDiskCache())
                .setOpenDiskCache(base.isOpenDiskCache());
        return source;
    }

    public static void updateH26xOptions(boolean h264) {
        sIsH264 = h264 ? 1 : 0;
        SpUtils.setIsH264(h264);
    }

    public static boolean isH264() {
        // Storage is read only while the flag is still -1; after that the cached 0 or 1 is used.
        if (sIsH264 < 0) {
            sIsH264 = SpUtils.getIsH264() ? 1 : 0;
        }
        return sIsH264 == 1;
    }

    public static void updateTextureOptions(boolean isTexture) {
        sIsTextureView = isTexture ? 1 : 0;
        SpUtils.setIsTexture(isTexture);
    }

    public static boolean isTexture() {
        if (sIsTextureView < 0) {
            sIsTextureView = SpUtils.getIsTexture() ? 1 : 0;
        }
        return sIsTextureView == 1;
    }

    public static void updateDefinition(int definition) {
        sDefinition = definition;
        SpUtils.setDefinition(definition);
    }

    /**
     * The first check loads from storage once. The second check covers a negative stored value:
     * for example a stored -1 becomes GAOQING (0), and because 0 is cached, storage is not read
     * again.
     */
    public static int getDefinition() {
        if (sDefinition < 0) {
            sDefinition = SpUtils.getDefinition();
        }
        if (sDefinition < 0) {//默认高清
            sDefinition = Definition.GAOQING;
        }
        return sDefinition;
    }

    public static void setIsEnablePreload(boolean enable) {
        sIsEnablePreload = enable ? 1 : 0;
        SpUtils.setIsEnablePreload(enable);
    }

    public static boolean getIsEnablePreload() {
        if (sIsEnablePreload < 0) {
            sIsEnablePreload = SpUtils.getIsEnablePreload() ? 1 : 0;
        }
        return sIsEnablePreload == 1;
    }

    public static void setIsEnableFreeData(boolean enable) {
        sIsEnableFreeData = enable ? 1 : 0;
        SpUtils.setIsEnableFreeData(enable);
    }

    public static boolean getIsEnableFreeData() {
        if (sIsEnableFreeData < 0) {
            sIsEnableFreeData = SpUtils.getIsEnableFreeData() ? 1 : 0;
        }
        return sIsEnableFreeData == 1;
    }

    /**
     * Loaded the same way as the player options: JSON from storage, otherwise
     * SofaRecordParams.defaultOptions().
     */
    public static SofaRecordParams getGifRecordParams() {
        if (sCurrentGifParams != null) return sCurrentGifParams;
        String temp = SpUtils.getSofaRecordParams();
        if (!TextUtils.isEmpty(temp)) {
            Gson gson = new Gson();
            sCurrentGifParams = gson.fromJson(temp, SofaRecordParams.class);
        }
        if (sCurrentGifParams == null) {
            sCurrentGifParams = SofaRecordParams.defaultOptions();
        }
        return sCurrentGifParams;
    }

    public static void updateGifRecordParams(SofaRecordParams params) {
        sCurrentGifParams = params;
        Gson gson = new Gson();
        SpUtils.setSofaRecordParams(gson.toJson(sCurrentGifParams));
    }

    /**
     * The path is fixed at the root of external storage, so each screenshot written there replaces
     * the previous one.
     */
    public static String getScreenshotOutputPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sv_screenshot.jpg";
    }

}
