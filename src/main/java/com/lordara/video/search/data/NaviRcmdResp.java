/*
 * Response model for navigation recommendations. It carries the method type, the custom tag flag,
 * the page and a list of SearchItem results, plus a static helper that maps a method type to a
 * display label.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SearchItem;

import java.util.List;

public class NaviRcmdResp {

        private int methodType;         //返回的查询方式
        private int customTag;          //是否显示相关性 1-表示显示相关性
        private int page;               //返回结果的页数
        private List<SearchItem> list; //返回的结果详情

    /**
     * Only a customTag of exactly 1 counts as shown; 0, 2 or any other value returns false.
     */
    public boolean isShowCustomTag(){
        return getCustomTag() == 1;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public int getCustomTag() {
        return customTag;
    }

    public void setCustomTag(int customTag) {
        this.customTag = customTag;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<SearchItem> getList() {
        return list;
    }

    public void setList(List<SearchItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "NaviRcmdResp{" +
                "methodType=" + methodType +
                ", customTag=" + customTag +
                ", page=" + page +
                ", list=" + list +
                '}';
    }

    /**
     * Types 1 to 5 each get their own label. Any other value, such as 0 or 9, falls to the default
     * and gets the same label as type 5.
     */
    public static String getMethodTypeName(int type){
        switch (type){
            case 1:
                return "内容相关";
            case 2:
                return "明星相关";
            case 3:
                return "人群相关";
            case 4:
                return "标签相关";
            case 5:
                return "热门相关";
            default:
                return "热门相关";
        }
    }
}
