/*
 * Holds a list of recommended videos, each with programme, type, episode, video and play
 * identifiers and names.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * Recommended videos of a group.
 */
public class RcmdContentResp {
    /**
     * The list has no setter and this class never assigns it, so it stays null unless filled from
     * a response.
     */
    private List<RecommendBean> list;

    public List<RecommendBean> getList() {
        return list;
    }

    /**
     * Read-only entry: every field has just a getter, and none of them is checked or converted
     * here.
     */
    public static class RecommendBean {
        private long programId;
        private int typeId;
        private String typeName;
        private String name;
        private String focusName;
        private String picUrl;
        /**
         * The episode, video and play programme ids are longs, while the type id and the video drm
         * value are ints.
         */
        private long epId;
        private String epName;
        private long videoId;
        private String videoName;
        private String videoType;
        private int videoDrm;
        /**
         * The play name and play programme id are kept apart from name and programmeId; nothing
         * here relates the two pairs.
         */
        private String playName;
        private long playProgramId;

        public long getProgramId() {
            return programId;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getName() {
            return name;
        }

        public String getFocusName() {
            return focusName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public long getEpId() {
            return epId;
        }

        public String getEpName() {
            return epName;
        }

        public long getVideoId() {
            return videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoType() {
            return videoType;
        }

        public int getVideoDrm() {
            return videoDrm;
        }

        public String getPlayName() {
            return playName;
        }

        public long getPlayProgramId() {
            return playProgramId;
        }
    }
}
