/*
 * Event reported when downloading an update file fails. The constructor snapshots, through
 * PathUtils, the free space in KB and the writability of the external and internal cache
 * directories, next to the caller's reason, so the report reflects storage at the moment of
 * failure.
 */
package com.lordara.base.version.udp.event;

import android.content.Context;

import com.lordara.base.version.utils.PathUtils;

/**
 * 下载升级文件失败
 */
public class DownloadFail extends BaseEvent {

    int sdsize;                    //sdcard空间，KB

    int datasize;                  //内部存储空间，KB

    boolean sdusability;           //sdcard是否可写

    boolean datausability;

    String reason;                 //失败原因

    public DownloadFail(Context context, String reason) {

        this.sdsize = PathUtils.getSdcardFreeSize(context);
        this.datasize = PathUtils.getDataFreeSize(context);
        this.sdusability = PathUtils.isSdcardCanWrite(context);
        this.datausability = PathUtils.isDataCanWrite(context);
        this.reason = reason;
    }

    @Override
    public int actionId() {

        return 6;
    }

    @Override
    public String actionName() {

        return "升级服务-下载升级文件-失败";
    }
}
