/*
 * Sends slot-exposure statistics: each method builds a property map and reports it through
 * DplusEvents.report3, and all of them use the same exposure event name. The small reportSlot
 * variants call reportSlotDetail and fill unused text arguments with "" and unused ids with -1,
 * which reportSlotDetail leaves out of the map.
 */
package com.lordara.video.search.utils.report;

import android.text.TextUtils;

import java.util.HashMap;

public class StatsReporter {


    /**
     * 专辑曝光
     */
    public static void reportAlbumSlot(long sid, String sname, String contentName) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("专辑ID", sid);
        properties.put("专辑名称", sname);
        // The album name is reported under both the album-name and slot-name keys.
        properties.put("坑位名称", sname);
        properties.put("推荐方式", contentName);
        DplusEvents.report3("曝光-坑位", properties);
    }


    /**
     * 视频曝光
     */
    public static void reportVideoSlot(String eventValue, String ct, long sid, long vid, String vname, String contentName) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("来源", eventValue);
        properties.put("坑位标题", ct);
        properties.put("专辑ID", sid);
        properties.put("视频ID", vid);
        properties.put("视频名称", vname);
        properties.put("内容组名", contentName);
        DplusEvents.report3("曝光-坑位", properties);
    }

    public static void reportSlot(String eventValue, String ct, String channelName) {
        // Empty strings and -1 ids are filtered out in reportSlotDetail, so this sends only
        // source, slot title and, if non-empty, channel.
        reportSlotDetail(eventValue, "", ct, channelName, "", "", "", "", -1l, -1);
    }

    public static void reportSlotWithTag(String eventValue, String tag, String ct, String channelName) {
        reportSlotDetail(eventValue, tag, ct, channelName, "", "", "", "", -1l, -1);
    }

    public static void reportTopicSlot(String eventValue, String ct, String channelName, String topicName) {
        reportSlotDetail(eventValue, "", ct, channelName, "", "", "", topicName, -1l, -1);
    }

    public static void reportStarSlot(String eventValue, String ct, String channelName, String StarName) {
        reportSlotDetail(eventValue, "", ct, channelName, "", "", StarName, "", -1l, -1);
    }

    /**
     * 坑位曝光
     *
     * @param eventValue     来源
     * @param navtag         导航标签
     * @param ct             坑位标题
     * @param channelName    频道名称
     * @param columnTitle    栏目显示标题
     * @param columnName     栏目名称
     * @param starName       明星名称
     * @param topicName      专题名
     * @param headContentId  头部内容id
     * @param coordinateId   坑位ID
     */
    static void reportSlotDetail(String eventValue, String navtag, String ct, String channelName,
                                          String columnTitle, String columnName, String starName,
                                          String topicName, long headContentId, int coordinateId) {
        HashMap<String, Object> properties = new HashMap<>();
        // Source and slot title are always put, even when null or empty; the optional fields below
        // are added only when present.
        properties.put("来源", eventValue);
        properties.put("坑位标题", ct);
        // TextUtils.isEmpty is true for both null and "", so either value omits the key.
        if (!TextUtils.isEmpty(navtag)) {
            properties.put("导航标签", navtag);
        }
        if (!TextUtils.isEmpty(channelName)) {
            properties.put("所属频道", channelName);
        }
        if (!TextUtils.isEmpty(columnTitle)) {
            properties.put("栏目显示标题", columnTitle);
        }
        if (!TextUtils.isEmpty(columnName)) {
            properties.put("栏目名称", columnName);
        }
        if (!TextUtils.isEmpty(starName)) {
            properties.put("明星名称", starName);
        }
        if (!TextUtils.isEmpty(topicName)) {
            properties.put("专题名", topicName);
        }
        // Only positive ids are sent, so the -1 passed by the shorter variants, and 0, are
        // dropped.
        if (headContentId > 0) {
            properties.put("头部内容id", headContentId);
        }
        if (coordinateId > 0 ){
            properties.put("坑位ID",coordinateId);
        }
        DplusEvents.report3("曝光-坑位", properties);
    }

    /**
     * The caller's map is reported as given, with no filtering or added keys.
     */
    public static void reportSlotMap(HashMap<String, Object> properties) {
        DplusEvents.report3("曝光-坑位", properties);
    }
}
