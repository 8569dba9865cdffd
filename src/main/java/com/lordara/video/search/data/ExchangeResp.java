/*
 * Holds the coin exchange records as a list of ExchangeRecord, read through one getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.ExchangeRecord;
import java.util.List;

/**
 * Coin exchange records.
 */
public class ExchangeResp {
    private List<ExchangeRecord> list;

    public List<ExchangeRecord> getList() {
        return list;
    }
}
