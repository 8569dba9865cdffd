package com.sohu.ott.ad;

/**
 * Parameters of a pre-roll ad request: site, duration, area, quality, album, category, video
 * and device id.
 */
public class AdParams {
    public String site;
    public int du;
    public int ar;
    public int qt;
    public int al;
    public int vc;
    public int vid;
    public String gid;
}
