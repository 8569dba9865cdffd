package com.lordara.base.hotpatch.bean;

import com.zalnotix.p2p.P2PParams;

/**
 * Answer of the hot patch request; errorMsg is kept locally for the reports.
 */
public class HotPatchRsp {
    public String patchVersion;
    public String url;
    public String md5;
    public P2PParams p2p;
    public boolean isForce;
    public String errorMsg;

    @Override
    public String toString() {
        return "HotPatchRsp{patchVersion='" + patchVersion + "', url='" + url + "', md5='" + md5
                + "', isForce=" + isForce + ", errorMsg='" + errorMsg + "'}";
    }
}
