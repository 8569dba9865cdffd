/*
 * Snapshot of the task list. The constructor copies the given list, so later changes to the
 * caller's list don't alter this one. A null list throws a NullPointerException.
 */
package com.zalnotix.p2p.udp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前所有P2P任务的列表：status 1 下载中，2 共享中
 */
public class P2PTaskListUDPParams {
    List<Files> files;

    public P2PTaskListUDPParams(List<Files> files) {
        this.files = new ArrayList<>(files);
    }

    public static class Files {
        String fileid;
        int status;

        public Files(String fileId, int status) {
            this.fileid = fileId;
            this.status = status;
        }
    }
}
