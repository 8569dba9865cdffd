/*
 * Holds the settings of one playable item in mutable fields, filled by chained setters and read
 * back through matching getters. Each setter stores its argument unchanged and returns the same
 * instance, so a caller can build the item in one expression and hand the object on; nothing is
 * validated or derived here. Fields never set keep Java defaults: 0 for the numbers, false for the
 * two flags and null for the strings.
 */
package com.valsaro.sdk.entity;

/**
 * Describes what to play: a partner video (vid, album, user and fee data) or a given address
 * (type 2 for an ad), with its display data, start position (seconds) and default definition.
 */
public class SohuPlayitemBuilder {
    private int type;
    private String appKey;
    private String uid;
    /**
     * Both ids are longs; an unset id reads as 0, which a reader cannot tell apart from a real id
     * of 0.
     */
    private long aid;
    private long vid;
    /**
     * Kept as an int rather than a boolean like feeVideo and sohuVip; any int value is accepted.
     */
    private int isDRM;
    private boolean feeVideo;
    private boolean sohuVip;
    /**
     * Default definition as an int code; it stays 0 when never set.
     */
    private int definitionDefault;
    private String originalUrl;
    private String title;
    private String poster;
    private String summary;
    /**
     * Opaque text that this class only stores and returns.
     */
    private String reserved;
    private int startPosition;

    public SohuPlayitemBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public SohuPlayitemBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SohuPlayitemBuilder setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public SohuPlayitemBuilder setAid(long aid) {
        this.aid = aid;
        return this;
    }

    public long getAid() {
        return aid;
    }

    public SohuPlayitemBuilder setVid(long vid) {
        this.vid = vid;
        return this;
    }

    public long getVid() {
        return vid;
    }

    public SohuPlayitemBuilder setIsDRM(int isDRM) {
        this.isDRM = isDRM;
        return this;
    }

    public int getIsDRM() {
        return isDRM;
    }

    public SohuPlayitemBuilder setFeeVideo(boolean feeVideo) {
        this.feeVideo = feeVideo;
        return this;
    }

    public boolean isFeeVideo() {
        return feeVideo;
    }

    public SohuPlayitemBuilder setSohuVip(boolean sohuVip) {
        this.sohuVip = sohuVip;
        return this;
    }

    public boolean isSohuVip() {
        return sohuVip;
    }

    public SohuPlayitemBuilder setDefinitionDefault(int definition) {
        this.definitionDefault = definition;
        return this;
    }

    public int getDefinitionDefault() {
        return definitionDefault;
    }

    public SohuPlayitemBuilder setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
        return this;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public SohuPlayitemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SohuPlayitemBuilder setPoster(String poster) {
        this.poster = poster;
        return this;
    }

    public String getPoster() {
        return poster;
    }

    public SohuPlayitemBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public SohuPlayitemBuilder setReserved(String reserved) {
        this.reserved = reserved;
        return this;
    }

    public String getReserved() {
        return reserved;
    }

    /**
     * No range check, so a negative start is stored as given.
     */
    public SohuPlayitemBuilder setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public String toString() {
        // Lists only type, vid, aid and title; a null title prints as "null".
        return "SohuPlayitemBuilder[type=" + type + ", vid=" + vid + ", aid=" + aid + ", title=" + title + "]";
    }
}
