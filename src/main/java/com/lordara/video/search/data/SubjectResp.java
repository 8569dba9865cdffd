/*
 * Holds one subject returned by the server: its id, title, background and thumbnail URLs, a layout
 * style, a focus style and its SubjectItem list. Getters expose these under names that differ from
 * the fields, such as getData for lists and getScreenType for style. The TYPE_ constants list
 * style strings to compare with getScreenType.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SubjectItem;

import java.util.List;

public class SubjectResp {
    public static final String TYPE_LAND_SCAPE = "landscape";
    public static final String TYPE_LANDSCAPE_SAME = "landscape_same";
    public static final String TYPE_COVER_FLOW = "coverflow";
    public static final String TYPE_MEMBER = "member";
    public static final String TYPE_LANDSCAPE_CUSTOM = "landscape_custom";
    private static final String FOCUS_STYLE_CHILD = "shaoer";                     // 少儿样式

    private int version;
    private int id;
    private String name;
    private String background;
    private String thumb;
    private String style;
    private String focusStyle;
    private List<SubjectItem> lists;

    public int getSubjectId() {
        return id;
    }

    public List<SubjectItem> getData() {
        return lists;
    }

    /**
     * Calls equals on the constant rather than on focusStyle, so a missing focus style yields
     * false instead of throwing. Any value other than exactly "shaoer" also yields false.
     */
    public boolean isChildStyle() {
        return FOCUS_STYLE_CHILD.equals(focusStyle);
    }


    public String getScreenType() {
        return style;
    }

    public String getSubjectTitle() {
        return name;
    }

    public String getBackgroundUrl() {
        return background;
    }

    public String getSubjectThumbUrl() {
        return thumb;
    }

    @Override
    public String toString() {
        return "SubjectResp{" +
                "version=" + version +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", background='" + background + '\'' +
                ", thumb='" + thumb + '\'' +
                ", style='" + style + '\'' +
                ", focusStyle='" + focusStyle + '\'' +
                ", lists=" + lists +
                '}';
    }
}
