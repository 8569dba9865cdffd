/*
 * Sends P2P statistics events over UDP through UDPEvent. Each public method builds a bean for one
 * stage (start, progress, completion, system stop, user stop, task list), serializes it with the
 * shared GSON, and stores it under the key "ext". reportEvent then adds the downloader's
 * commonData under "common", the fixed event id, a second-level domain name and the postfix host
 * currently held by P2PDownloader. downloadCompleteP2PUDP builds its event inline with the same
 * settings and also sets the base-reporter flag. The instance is a lazily created singleton.
 */
package com.zalnotix.p2p.udp;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.p2p.P2PDownloader;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.P2PTask;
import com.zalnotix.p2p.udp.bean.DownloadUDPParams;
import com.zalnotix.p2p.udp.bean.P2PTaskListUDPParams;
import com.zalnotix.p2p.udp.bean.StartDownloadUDPParams;
import com.zalnotix.p2p.udp.bean.StartShareUDPParams;
import com.zalnotix.p2p.udp.bean.StopDownloadUDPParams;
import com.zalnotix.p2p.udp.bean.StopShareUDPParamsBySystem;
import com.zalnotix.p2p.udp.bean.StopShareUDPParamsByUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UDPManager {

    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile UDPManager sInstance;

    /**
     * Every event this class sends carries this same id, and only the action name and ext payload
     * tell the stages apart.
     */
    private static final short eventId = 1793;

    private static final int startActionId = 1;
    private static final int downloadingActionId = 2;
    private static final int completeActionId = 3;
    private static final int systemStopActionId = 4;
    private static final int userStopActionId = 5;
    private static final int p2pTasksListActionId = 6;

    private static final String UDP_LOG = "P2P";

    private static final String secondDomainName = "p2pevent";

    private static final int port = 8080;

    /**
     * The first null check skips locking once the instance exists. The second one, inside the
     * lock, keeps two racing threads from both creating an instance.
     */
    public static UDPManager getInstance() {
        if (sInstance == null) {
            synchronized (UDPManager.class) {
                if (sInstance == null) {
                    sInstance = new UDPManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * 1. 开始P2P下载、共享udp
     *
     * @param params
     * @param actionId
     */
    public void startP2PUDP(P2PTask params, int actionId) {

        P2PParams p2PParams = params.getParams();

        // actionId 1 selects the download bean, which adds timeout and noData. Any other value is
        // reported as a share, with only fileId, actionId, size and shareTime.
        if (actionId == 1) {

            StartDownloadUDPParams startDownloadUDPParams = new StartDownloadUDPParams(p2PParams.fileId, actionId, p2PParams.size, p2PParams.shareTime, p2PParams.timeout, p2PParams.noData);

            Map<String, Object> extParams = new HashMap<String, Object>(1);
            extParams.put("ext", EventReporter.GSON.toJson(startDownloadUDPParams));

            reportEvent(extParams, "开启P2P下载");

        } else {

            StartShareUDPParams startShareUDPParams = new StartShareUDPParams(p2PParams.fileId, actionId, p2PParams.size, p2PParams.shareTime);

            Map<String, Object> extParams = new HashMap<String, Object>(1);
            extParams.put("ext", EventReporter.GSON.toJson(startShareUDPParams));
            reportEvent(extParams, "开启P2P共享");
        }

    }

    /**
     * 2. P2P下载中udp
     *
     * @param fileId
     * @param p2PTotalSize
     * @param curProgress
     * @param curIncreasePro
     * @param startTimeSeconds
     */
    public void downloadingP2PUDP(String fileId, long p2PTotalSize, int curProgress, long curIncreasePro, long startTimeSeconds) {

        // Multiplying before dividing keeps whole-number precision, for example a total of 2000 at
        // progress 45 gives 2000 * 45 / 100 = 900.
        long curSize = p2PTotalSize * curProgress / 100;
        // The cast applies to the difference before the integer division by 1000, so 12500 minus
        // 2500 gives 10000, and then 10.
        int useTime = (int) (curIncreasePro - startTimeSeconds) / 1000;

        DownloadUDPParams downloadingUDPParams = new DownloadUDPParams(fileId, curSize, curProgress, useTime);

        Map<String, Object> extParams = new HashMap<String, Object>(1);
        extParams.put("ext", EventReporter.GSON.toJson(downloadingUDPParams));
        reportEvent(extParams, "P2P下载中");
    }

    /**
     * 3. p2p下载完成udp
     *
     * @param fileId
     * @param useTimes      使用时长
     * @param p2PTotalSize  p2p下载全部文件长度
     * @param dhttpTotalPro 下载进度
     */
    public void downloadCompleteP2PUDP(String fileId, long useTimes, long p2PTotalSize, int dhttpTotalPro) {

        // The host is read on each call, so a later setUDPPostfixHost affects only events sent
        // after it.
        String postfixHost = P2PDownloader.INSTANCE.getUDPPostfixHost();

        L.d("P2PManager", "downloadCompleteP2PUDP: " + useTimes + " - " + postfixHost);

        // useTimes is narrowed to int to fit the bean, while the total size and progress are
        // passed through unchanged.
        DownloadUDPParams downloadingUDPParams = new DownloadUDPParams(fileId, p2PTotalSize, dhttpTotalPro, (int) useTimes);

        Map<String, Object> commonParams = new HashMap<String, Object>(1);
        commonParams.put("common", EventReporter.GSON.toJson(P2PDownloader.commonData));

        Map<String, Object> extParams = new HashMap<String, Object>(1);
        extParams.put("ext", EventReporter.GSON.toJson(downloadingUDPParams));

        // The settings match reportEvent except for setBaseReporter(true), so a change to the
        // shared settings must be made in both places.
        UDPEvent event = new UDPEvent(eventId);
        event.addActionName("P2P下载完成")
                .addCommonData(commonParams)
                .addExtObj(extParams)
                .setLogTag(UDP_LOG)
                .setSecondDomainName(secondDomainName)
                .setDomainName(postfixHost)
                .setOnlyUdpReport(true)
                .setBaseReporter(true)
                .setReporterVersion(3)
                .report();

    }

    /**
     * 4. 系统 停止P2P下载/共享udp
     *
     * @param fileId
     * @param curProgress
     * @param shareTimes
     * @param actionId
     */
    public void stopP2PUDPFromSystem(String fileId, int curProgress, int shareTimes, int actionId) {

        // actionId 1 and 2 both send a download-stop bean with the current progress and differ
        // only in the action name (total-time timeout or zero-progress timeout). Every other value
        // is reported as a finished share with shareTimes.
        if (actionId == 1) {
            //下载
            StopDownloadUDPParams stopSystemUDPParams = new StopDownloadUDPParams(fileId, actionId, curProgress);

            Map<String, Object> extParams = new HashMap<String, Object>(1);
            extParams.put("ext", EventReporter.GSON.toJson(stopSystemUDPParams));
            reportEvent(extParams, "P2P下载总时长超时");

        } else if (actionId == 2) {
            //下载
            StopDownloadUDPParams stopSystemUDPParams = new StopDownloadUDPParams(fileId, actionId, curProgress);

            Map<String, Object> extParams = new HashMap<String, Object>(1);
            extParams.put("ext", EventReporter.GSON.toJson(stopSystemUDPParams));
            reportEvent(extParams, "P2P下载0进度超时");

        } else {
            //共享
            StopShareUDPParamsBySystem stopSystemUDPParams = new StopShareUDPParamsBySystem(fileId, actionId, shareTimes);

            Map<String, Object> extParams = new HashMap<String, Object>(1);
            extParams.put("ext", EventReporter.GSON.toJson(stopSystemUDPParams));
            reportEvent(extParams, "P2P共享完成");
        }
    }


    /**
     * 5. 用户 停止P2P下载/共享udp
     *
     * @param fileId
     * @param curProgress
     * @param startTimeSeconds
     * @param actionId
     */
    public void stopP2PUDPFromUser(String fileId, int curProgress, int startTimeSeconds, int actionId) {

        String postfixHost = P2PDownloader.INSTANCE.getUDPPostfixHost();

        // actionId 1 reports a user-stopped download with its progress. Any other value is a
        // user-stopped share whose bean carries startTimeSeconds in place of progress.
        if (actionId == 1) {
            //下载
            StopDownloadUDPParams stopUserUDPParams = new StopDownloadUDPParams(fileId, actionId, curProgress);

            Map<String, Object> extParams = new HashMap<String, Object>(1);
            extParams.put("ext", EventReporter.GSON.toJson(stopUserUDPParams));
            reportEvent(extParams, "P2P停止下载");

        } else {
            //共享
            StopShareUDPParamsByUser stopUserUDPParams = new StopShareUDPParamsByUser(fileId, actionId, startTimeSeconds);

            Map<String, Object> extParams = new HashMap<String, Object>(1);
            extParams.put("ext", EventReporter.GSON.toJson(stopUserUDPParams));
            reportEvent(extParams, "P2P停止共享");
        }
    }

    /**
     * 6. 发送所有P2P的任务列表
     *
     * @param p2pTaskListUDPParamsList
     */
    public void sendAllP2PTasks(List<P2PTaskListUDPParams.Files> p2pTaskListUDPParamsList) {

        // The file list is wrapped as passed, so an empty list is still reported as an event with
        // no files.
        P2PTaskListUDPParams p2PTaskListUDPParams = new P2PTaskListUDPParams(p2pTaskListUDPParamsList);

        Map<String, Object> extParams = new HashMap<String, Object>(1);
        extParams.put("ext", EventReporter.GSON.toJson(p2PTaskListUDPParams));
        reportEvent(extParams, "P2P文件列表的上报");
    }

    /**
     * Common path for every event except completion. callParam holds the "ext" payload and
     * callName becomes the action name.
     */
    private void reportEvent(Map<String, Object> callParam, String callName) {
        // Read on each send, so the domain follows the downloader's current UDP host setting.
        String postfixHost = P2PDownloader.INSTANCE.getUDPPostfixHost();
        Map<String, Object> commonParams = new HashMap<String, Object>(1);
        // commonData is serialized when the event is sent, so the event reflects its values at
        // that moment.
        commonParams.put("common", EventReporter.GSON.toJson(P2PDownloader.commonData));
        UDPEvent event = new UDPEvent(eventId);
        event.addActionName(callName)
                .addCommonData(commonParams)
                .addExtObj(callParam)
                .setLogTag(UDP_LOG)
                .setSecondDomainName(secondDomainName)
                .setDomainName(postfixHost)
                .setOnlyUdpReport(true)
                .setReporterVersion(3)
                .report();

    }
}
