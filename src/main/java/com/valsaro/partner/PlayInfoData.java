package com.valsaro.partner;

import java.util.List;

/**
 * Answer of the play-info request: the video's addresses per version and its fee and ad data.
 */
public class PlayInfoData {
    private int status;
    private String message;
    private PlayInfo data;

    public PlayInfo getData() {
        return data;
    }

    public static class PlayInfo {
        public int areaId;
        public int tvLength;
        public int categoryCode;
        public int fee;
        public int tvSetIsFee;
        public int ottIsFeeNew;
        public int ottIsFeeEver;
        public int tvStartTime;
        public int tvEndTime;
        private LogoInfo logoInfo;
        private List<PlayUrl> playInfo;

        public LogoInfo getLogoInfo() {
            return logoInfo;
        }

        public List<PlayUrl> getPlayInfo() {
            return playInfo;
        }

        /**
         * Where the channel logo sits on the picture.
         */
        public static class LogoInfo {
            public int dimension;
            public int orientation;
            public float side_margin;
            public float top_margin;
            public float width;
            public float height;
        }

        public static class PlayUrl {
            private int versionId;
            private String url;

            public int getVersionId() {
                return versionId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
