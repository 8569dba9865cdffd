/*
 * Plain bean for one row of the recommended-app cache. The constructors set only the type and,
 * optionally, the package name. Every other field starts at its Java default until a setter fills
 * it, so an item built with the type-only constructor has a null name, url, md5 and icon, version
 * 0 and no pre-download flag.
 */
package com.lordara.video.search.database.app;

/**
 * A recommended app of the app slot (table app_cache), keyed by packageName. type 2 is an app
 * the user installed, 3 the custom entry.
 */
public class AppItem {
    private int type;
    private String name;
    /**
     * Starts as the empty string, so items built without a package name never have a null key; the
     * two-argument constructor and the setter can still store null.
     */
    private String packageName = "";
    private String url;
    private String md5;
    private String icon;
    private int version;
    /**
     * The boolean is read through isPreDownload() and written through setPreDownload(), following
     * bean naming for booleans.
     */
    private boolean isPreDownload;
    private String imgTag;

    /**
     * Leaves type at 0, which is neither of the two types named above.
     */
    public AppItem() {
    }

    public AppItem(int type) {
        this.type = type;
    }

    public AppItem(int type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isPreDownload() {
        return isPreDownload;
    }

    public void setPreDownload(boolean preDownload) {
        isPreDownload = preDownload;
    }

    public String getImgTag() {
        return imgTag;
    }

    public void setImgTag(String imgTag) {
        this.imgTag = imgTag;
    }
}
