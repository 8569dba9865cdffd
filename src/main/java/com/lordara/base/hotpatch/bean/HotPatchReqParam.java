/*
 * Builds the request parameters for fetching a patch file from the application singleton: package
 * name, channel, and the current patch version returned by initHotPatch.
 */
package com.lordara.base.hotpatch.bean;

import android.content.Context;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.AppUtils;

import java.io.Serializable;

/**
 * 下拉补丁文件时候的MSO请求bean
 *
 */
public class HotPatchReqParam implements Serializable{
    public String packname;
    public String channel;
    public String patchVersion;

    /**
     * Every field is filled here, so BaseApplicationLike must already have its context and
     * instance set when this constructor runs.
     */
    public HotPatchReqParam() {
        Context context = BaseApplicationLike.getContext();
        packname = context.getPackageName();
        channel = AppUtils.getChannel(context);
        // 获取当前补丁包版本
        patchVersion = BaseApplicationLike.getInstance().initHotPatch();
    }

    @Override
    public String toString() {
        return "HotPatchReqParam{" +
                "packname='" + packname + '\'' +
                ", channel='" + channel + '\'' +
                ", patchVersion='" + patchVersion + '\'' +
                '}';
    }
}
