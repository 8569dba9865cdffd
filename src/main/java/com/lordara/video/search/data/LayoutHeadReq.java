/*
 * GET request for the dynamic layout head under the "ilayout" domain. The constructor packs nid,
 * video version and preview version into Params, which becomes the request's parameter object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.PrisonBreakParams;
import com.lordara.video.search.data.comm.WaGetRequest;

public class LayoutHeadReq extends WaGetRequest {
    /**
     * @param nid     uid/nid
     * @param version video版本号
     * @param preVer  预览版本号
     */
    public LayoutHeadReq(int nid, int version, int preVer) {
        setParamObject(new Params(nid, version, preVer));
    }

    @Override
    public String getApi() {
        return "v3/videotv/dynamic_head";
    }

    @Override
    protected String getSecondDomainName() {
        return "ilayout";
    }

    /**
     * Extending PrisonBreakParams gives these values the same base parameter type that HeadPreReq
     * sends on its own. The overridden toString lists only the three fields declared here.
     */
    private static class Params extends PrisonBreakParams {
        private int nid;
        private int version;
        private int preVer;

        public Params(int nid, int version, int preVer) {
            this.nid = nid;
            this.version = version;
            this.preVer = preVer;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "nid=" + nid +
                    ", version=" + version +
                    ", preVer=" + preVer +
                    '}';
        }
    }

}
