/*
 * Plain holder of the SDK init parameters, all kept as strings that start as null. Nothing here
 * checks or converts them, and AppInfo2.getInitParamBean returns the instance that
 * SNMOTTClientConfig holds.
 */
package cn.gd.snmottclient.bean;

/**
 * The parameters the app initialises the SDK with.
 */
public class SDKInitParamBean {
    private String channel;
    private String appid;
    private String secretkey;
    private String appPackageName;
    private String versionname;
    private String versioncode;
    /**
     * Read back through getSource; SNMUrlsBean has a source of its own, which the config may set
     * to "all".
     */
    private String source;
    private String pt;
    private String extdata;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /**
     * The version name and code are both stored as text, while AppInfo2.getVersionCode reports the
     * installed code as an int.
     */
    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }
}
