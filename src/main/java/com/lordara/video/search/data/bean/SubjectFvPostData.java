package com.lordara.video.search.data.bean;

import com.lordara.video.search.database.bean.SubjectFvBean;
import java.util.List;

/**
 * Post body of the subject favourite sync: the subject favourites.
 */
public class SubjectFvPostData {
    private List<SubjectFvBean> list;

    public SubjectFvPostData(List<SubjectFvBean> list) {
        this.list = list;
    }

    public List<SubjectFvBean> getList() {
        return list;
    }
}
