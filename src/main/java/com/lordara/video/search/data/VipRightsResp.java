/*
 * List of VIP rights pictures, each a name with the address of its picture; getList returns the
 * list as held, so it can be null.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * Pictures of the VIP rights.
 */
public class VipRightsResp {
    private List<PicInfo> list;

    public List<PicInfo> getList() {
        return list;
    }

    public static class PicInfo {
        private String name;
        private String picUrl;

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
