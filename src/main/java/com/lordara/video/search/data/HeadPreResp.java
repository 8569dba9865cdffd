/*
 * List of head preview entries, each made of a preVer int and a time string. toString prints the
 * label LayoutPrevResp, so logs show that name rather than the class name.
 */
package com.lordara.video.search.data;

import java.util.List;

public class HeadPreResp {
    public List<PrevItem> list;

    @Override
    public String toString() {
        return "LayoutPrevResp{" +
                "list=" + list +
                '}';
    }

    public static class PrevItem {
        public int preVer;
        public String time;

        @Override
        public String toString() {
            return "PrevItem{" +
                    "preVer=" + preVer +
                    ", time='" + time + '\'' +
                    '}';
        }
    }

}
