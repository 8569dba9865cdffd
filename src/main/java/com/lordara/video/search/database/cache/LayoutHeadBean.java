/*
 * Plain holder for one LayoutHead row: nid is the key, version the stored version number, and
 * content the raw text passed to saveLayoutHead.
 */
package com.lordara.video.search.database.cache;

public class LayoutHeadBean {
    private int nid;
    private int version;
    private String content;

    /**
     * Used by findByNid, which fills the fields through the setters after reading a row.
     */
    public LayoutHeadBean() {
    }

    /**
     * Used by saveLayoutHead to build a row in one step.
     */
    public LayoutHeadBean(int nid, int version, String content) {
        this.nid = nid;
        this.version = version;
        this.content = content;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "LayoutHeadBean{" +
                "nid=" + nid +
                ", version=" + version +
                ", content='" + content + '\'' +
                '}';
    }
}
