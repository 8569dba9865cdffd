package cn.gd.snmottclient.bean;

import java.io.Serializable;

/**
 * One business url of the config: its business type (key), the channel it serves (source, or
 * "all"), the http method and its priority (1 first).
 */
public class SNMUrlsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String key;
    private String name;
    private String url;
    private String source;
    private String method;
    private String priority;

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
