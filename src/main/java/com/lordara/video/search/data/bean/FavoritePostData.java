package com.lordara.video.search.data.bean;

import com.lordara.video.search.database.bean.FavoriteBean;
import java.util.List;

/**
 * Post body of the favourite sync: the favourites.
 */
public class FavoritePostData {
    private List<FavoriteBean> list;

    public FavoritePostData(List<FavoriteBean> list) {
        this.list = list;
    }

    public List<FavoriteBean> getList() {
        return list;
    }
}
