/*
 * Holds the list of SubjectFvBean entries returned for a subject request, with a plain getter and
 * setter and a toString that prints the list.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.database.bean.SubjectFvBean;

import java.util.List;

public class SubjectFvResp {
    private List<SubjectFvBean> list;

    public List<SubjectFvBean> getList() {
        return list;
    }

    public void setList(List<SubjectFvBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SubjectFvResp{" +
                "list=" + list +
                '}';
    }
}
