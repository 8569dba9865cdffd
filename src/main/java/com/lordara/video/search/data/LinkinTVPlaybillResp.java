/*
 * Read-only model of a channel program guide response: a version plus a list of entries whose
 * getters expose the raw fields under other names.
 */
package com.lordara.video.search.data;

import java.util.List;

public class LinkinTVPlaybillResp {
    private long version;
    private List<LinkinTVVideoBean> list;

    /**
     * Returns the list field itself, which stays null until a value is assigned. The version field
     * has no getter.
     */
    public List<LinkinTVVideoBean> getData() {
        return list;
    }

    /**
     * The getters rename the fields: getProgramName returns name, getVideoId returns epId,
     * getVideoName returns epName, and getContentTypeName returns contentName.
     */
    public static class LinkinTVVideoBean {
        private String name;
        private long programId;
        private String typeName;
        private long epId;
        private String epName;
        private String contentName;

        public String getProgramName() {
            return name;
        }

        public long getProgramId() {
            return programId;
        }

        public long getVideoId() {
            return epId;
        }

        public String getVideoName() {
            return epName;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getContentTypeName() {
            return contentName;
        }
    }
}
