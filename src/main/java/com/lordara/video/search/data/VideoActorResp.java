/*
 * Holds the actor list for a video. Each VideoActorBean implements DetailCardListView.DetailItem
 * by giving picUrl as the image URL and name as the description.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.business.detail.view.DetailCardListView;

import java.util.List;

public class VideoActorResp {
    private List<VideoActorBean> actors;

    public List<VideoActorBean> getActorList() {
        return actors;
    }

    public static class VideoActorBean implements DetailCardListView.DetailItem {
        private int id;
        private String name;
        private String picUrl;

        public int getId() {
            return id;
        }

        /**
         * Both ids are the constant -1 rather than the actor's id, and getDateStr gives an empty
         * string. The actor's own id is read through getId.
         */
        @Override
        public long getProgramId() {
            return -1;
        }

        @Override
        public long getEpisodeId() {
            return -1;
        }

        @Override
        public String getImageUrl() {
            return picUrl;
        }

        @Override
        public String getDescription() {
            return name;
        }

        @Override
        public String getDateStr() {
            return "";
        }
    }
}
