/*
 * Plain holder for one ad_path row, pairing an ad id with its path string; AdDaoImpl binds and
 * reads it.
 */
package com.lordara.video.search.database.bootad;

public class AdPath {
    private int adId;

    private String adPath;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdPath() {
        return adPath;
    }

    public void setAdPath(String adPath) {
        this.adPath = adPath;
    }
}
