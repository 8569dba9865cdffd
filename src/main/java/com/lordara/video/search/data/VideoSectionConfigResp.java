/*
 * Holds the list of section entries for a detail page, each carrying an entryType that callers
 * compare against the constants in TypeBean.
 */
package com.lordara.video.search.data;

import java.util.List;

public class VideoSectionConfigResp {

    private List<TypeBean> list;

    public List<TypeBean> getSectionTypeList() {
        return list;
    }

    public static class TypeBean {

        private int entryType;

        public static final int ACTOR = 1;
        public static final int BLOOPER = 2;
        public static final int HIGHLIGHT = 3;
        public static final int RECOMMEND = 4;
        public static final int RELATED = 5;
        public static final int EDITOR = 6;

        /**
         * Returns the raw entryType; a value outside 1 to 6 matches none of the named constants.
         */
        public int getType() {
            return entryType;
        }
    }
}
