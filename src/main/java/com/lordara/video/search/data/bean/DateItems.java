/*
 * Catch-up programmes of one date, together with its format text and refresh time.
 */
package com.lordara.video.search.data.bean;

import java.util.List;

/**
 * Catch-up programmes of one date.
 */
public class DateItems {
    private String format;
    private long freshTime;
    private boolean today;
    private List<TrackItem> items;

    public String getFormat() {
        return format;
    }

    public long getFreshTime() {
        return freshTime;
    }

    public boolean isToday() {
        return today;
    }

    public List<TrackItem> getItems() {
        return items;
    }

    /**
     * Lets the caller overwrite the today flag that came with the answer.
     */
    public void setToday(boolean today) {
        this.today = today;
    }
}
