/*
 * Stand-in for the ad service SDK (com.sohu.ott.ads.sdk), which cannot be had. It serves no ads:
 * every ad request reports that there is no ad. Only the members the project calls are here.
 */
package com.sohu.ott.ads.sdk.model;

import com.sohu.ott.ads.sdk.iterface.IVideoAdPlayer;

import java.util.HashMap;

/**
 * Parameters of an ad request.
 */
public class RequestComponent {
    private String site;
    private String tuv;
    private String guid;
    private String vid;
    private IVideoAdPlayer player;
    private HashMap<String, String> extendParam;

    public void setSite(String site) {
        this.site = site;
    }

    public void setTuv(String tuv) {
        this.tuv = tuv;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayer(IVideoAdPlayer player) {
        this.player = player;
    }

    public void setExtendParam(HashMap<String, String> extendParam) {
        this.extendParam = extendParam;
    }
}
