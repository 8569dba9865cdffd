/*
 * Holds the list of cash activity messages.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityMsgBean;

import java.util.List;

public class CashActivityMsgResp {
    /**
     * Null if the reply had no list.
     */
    private List<CashActivityMsgBean> list;

    public List<CashActivityMsgBean> getList() {
        return list;
    }

    public void setList(List<CashActivityMsgBean> list) {
        this.list = list;
    }
}
