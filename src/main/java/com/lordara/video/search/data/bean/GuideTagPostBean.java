/*
 * A chosen label ready to upload, pairing the category's id and name with the label's id and name.
 * Unlike GuideTagBean it has setters, so the caller fills it in before posting.
 */
package com.lordara.video.search.data.bean;

/**
 * One chosen label, as uploaded.
 */
public class GuideTagPostBean {
    private int typeId;
    private String typeName;
    private int tagId;
    private String tagName;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
