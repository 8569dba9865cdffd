/*
 * Holds an actor search result: the actor's profile fields, the total count and the page's
 * SearchItem list, all as public mutable fields. toString prints every field, prints null for any
 * that is unset, and relies on each SearchItem's toString for the list.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SearchItem;

import java.util.List;

public class ActorSearchResp {
    public int total;
    public String occupation;
    public String birthday;
    public int height;
    public String intro;
    public String area;
    public String actorUrl;
    public String actorName;
    public List<SearchItem> list;

    @Override
    public String toString() {
        return "ActorSearchResp{" +
                "total=" + total +
                ", occupation='" + occupation + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", intro='" + intro + '\'' +
                ", area='" + area + '\'' +
                ", actorUrl='" + actorUrl + '\'' +
                ", actorName='" + actorName + '\'' +
                ", list=" + list +
                '}';
    }
}
