/*
 * Response for favorite queries holding a list of favorite records, with a getter, a setter and a
 * toString. getList returns null when nothing was set.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.database.bean.FavoriteBean;

import java.util.List;

public class FavoriteResp {

    private List<FavoriteBean> list;

    public List<FavoriteBean> getList() {
        return list;
    }

    public void setList(List<FavoriteBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FavoriteResp{" +
                "list=" + list +
                '}';
    }

}
