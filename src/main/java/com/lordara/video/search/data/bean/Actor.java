package com.lordara.video.search.data.bean;

/**
 * One actor of the actor rank.
 */
public class Actor {
    public long id;
    public String name;
    public String pic;
}
