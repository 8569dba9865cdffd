package com.lordara.video.search.data.bean;

/**
 * Watch condition of the cash activity: condition index and seconds to watch.
 */
public class ConditionBean {
    public int index;
    public long duration;
}
