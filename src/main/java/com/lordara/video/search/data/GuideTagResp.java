/*
 * Holds selectable guide labels grouped by channel: the list has one ChannelTagBean per channel,
 * each with its type id, names and its own list of GuideTagBean labels.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.GuideTagBean;
import java.util.List;

/**
 * Selectable labels by channel.
 */
public class GuideTagResp {
    private List<ChannelTagBean> list;

    public List<ChannelTagBean> getList() {
        return list;
    }

    public static class ChannelTagBean {
        private int typeId;
        private String typeName;
        private String tagName;
        /**
         * May be null for a channel whose reply has no labels.
         */
        private List<GuideTagBean> tags;

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTagName() {
            return tagName;
        }

        public List<GuideTagBean> getTags() {
            return tags;
        }
    }
}
