/*
 * Holds one navigation row: id is the key, which stays 0 until stored and is then replaced by a
 * new id on insert, and content is the cached navigation text.
 */
package com.lordara.video.search.database.cache;

public class NaviBean {

    private int id;

    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "NaviBean{" +
                "id=" + id +
                ", content='" + content + '\'' +
                '}';
    }
}
