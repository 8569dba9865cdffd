/*
 * Holds the ranking records reply, on top of the result code fields from CashActivityResCodeBean:
 * the record list, the percentage of users beaten and the total number of ranked users. Each has a
 * plain getter and setter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityRecordBean;
import com.lordara.video.search.data.bean.CashActivityResCodeBean;

import java.util.List;

/**
 * CashActivityRecordResp
 */

public class CashActivityRecordResp extends CashActivityResCodeBean {

    /**
     * list	array	返回的排行榜数据
     */
    private List<CashActivityRecordBean> list;

    /**
     * defeatRank	int	战胜百分比
     */
    private int defeatRank;

    /**
     * total - 总排名人数
     */
    private int total;

    /**
     * An int percentage as sent by the server; for example, 85 means the user ranks above 85% of
     * them.
     */
    public int getDefeatRank() {
        return defeatRank;
    }

    public void setDefeatRank(int defeatRank) {
        this.defeatRank = defeatRank;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Null when the reply has no list.
     */
    public List<CashActivityRecordBean> getList() {
        return list;
    }

    public void setList(List<CashActivityRecordBean> list) {
        this.list = list;
    }
}
