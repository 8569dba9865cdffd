/*
 * Bean for one subject_fv row. The four-argument constructor fills id, name and thumb, and takes
 * the type from a children flag. userId stays empty and updateTime stays 0 until the setters fill
 * them.
 */
package com.lordara.video.search.database.bean;

/**
 * Local record of one favorited subject for one user (table subject_fv). typeId 15 marks a
 * subject in the children's style.
 */
public class SubjectFvBean {
    private int id;
    /**
     * Defaults to the empty string, so a bean is never null-keyed by user until setUserId(null) is
     * called.
     */
    private String userId = "";
    private String name;
    private String thumb;
    private int typeId;
    private long updateTime;

    public SubjectFvBean() {
    }

    /**
     * For example, new SubjectFvBean(7, name, thumb, true) has typeId 15, and the same call with
     * false has typeId 0.
     */
    public SubjectFvBean(int id, String name, String thumb, boolean child) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
        this.typeId = child ? 15 : 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
