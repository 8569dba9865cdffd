package com.lordara.video.search.data.bean;

import java.util.List;

/**
 * A group of boot ads with its validity and show rules.
 */
public class BootGroup {
    public int gId;
    public long startTime;
    public long endTime;
    public long showInterval;
    public int showCount;
    public List<BootItem> items;
}
