/*
 * Mutable holder for the agreement response: a version string and a list of AgreementBean entries,
 * with plain getters and setters. toString shows both and prints null for any that is unset.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.AgreementBean;

import java.util.List;

public class AgreementResp {
    private String version;
    private List<AgreementBean> list;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<AgreementBean> getList() {
        return list;
    }

    public void setList(List<AgreementBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "AgreementResp{" +
                "version='" + version + '\'' +
                ", list=" + list +
                '}';
    }
}
