package com.lordara.video.search.data.bean;

/**
 * A second-level category.
 */
public class SubItem {
    public int id;
    public String name;
}
