package com.valsaro.player.plugin;

/**
 * Answer of the player plugin's version check.
 */
public class Version {
    private int upgrade;
    private String latestver;
    private String updateurl;
    private String updatetip;

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getLatestver() {
        return latestver;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getUpdatetip() {
        return updatetip;
    }

    public void setUpdatetip(String updatetip) {
        this.updatetip = updatetip;
    }
}
