/*
 * One catch-up programme of a date: id, name, thumbnail, type id, item type and begin and end
 * values, all read-only.
 */
package com.lordara.video.search.data.bean;

/**
 * One catch-up programme of a date.
 */
public class TrackItem {
    private long id;
    private String name;
    private String thumb;
    private int typeId;
    /**
     * itemType is kept separate from typeId, and both are passed on as raw numbers.
     */
    private int itemType;
    private int begin;
    private int end;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getItemType() {
        return itemType;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }
}
