/*
 * Holds the integer outcome codes used to name hot patch report events, and logs the result of
 * patch apply and load, prefixed with the current process name.
 */
package com.lordara.base.hotpatch;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.ProcessUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 统计上报纯java接口
 */
public class HotPatchReport {

    /**
     * The int codes below are plain constants; HotPatchManager.getEventName gives 1, 2 and 3 their
     * own event names, while 0 and any other value get the generic failure name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReporterType {}

    // 热修复成功
    public static final int HOTPATCH_SUCCESS = 1;

    // 补丁包功能生效
    public static final int HOTPATCH_EFFECT = 2;

    // 热修复失败
    public static final int HOTPATCH_FAIL = 0;

    // 补丁包下载失败
    public static final int HOTPATCH_DOWNLOAD_FAIL = 3;

    /**
     * 补丁包Apply 统计结果上报接口
     */
    public static void onPathResult(File patchFile, boolean success, long cost) {
        // Only logs; the cost in milliseconds is printed on success and omitted on failure.
        if (success) {
            L.i(HotPatchManager.TAG, ProcessUtils.myProcessName(BaseApplicationLike.getContext()) + " : apply patch is success , it cost " + cost + " ms.");
        } else {
            L.i(HotPatchManager.TAG, ProcessUtils.myProcessName(BaseApplicationLike.getContext()) + " : apply patch is fail");
        }
    }

    /**
     * 补丁包加载 统计结果上报接口
     */
    public static void onLoadResult(File patchFile, int loadCode, long cost) {
        // 0 表示加载成功
        if (loadCode == 0) {
            L.i(HotPatchManager.TAG, ProcessUtils.myProcessName(BaseApplicationLike.getContext()) + " : load patch is success , it cost " + cost + " ms.");
        } else {
            L.i(HotPatchManager.TAG, ProcessUtils.myProcessName(BaseApplicationLike.getContext()) + " : load patch is fail，errorcode is" + loadCode);
        }
    }
}
