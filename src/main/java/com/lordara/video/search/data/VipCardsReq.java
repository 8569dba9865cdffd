/*
 * Builds a GET request for the VIP cards offered for a program, sent under the "iuser"
 * second-domain name to "v3/videotv/vipcards".
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VipCardsReq extends WaGetRequest {

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    /**
     * Normalizes the input before building Params. A null name or typeName becomes "", and a
     * negative programId becomes 0, so a call with (-5, null, null) sends 0, "" and "".
     */
    public VipCardsReq(long programId, String name, String typeName) {
        String currName = name == null ? "" : name;
        String currTypeName = typeName == null ? "" : typeName;
        long currProgramId = programId < 0 ? 0 : programId;
        Params params = new Params(currProgramId, currName, currTypeName);
        setParamObject(params);
    }

    @Override
    public String getApi() {
        return "v3/videotv/vipcards";
    }

    private static class Params {
        private long programId;
        private String name;
        private String typeName;

        Params(long programId, String name, String typeName) {
            this.programId = programId;
            this.name = name;
            this.typeName = typeName;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "programId=" + programId +
                    ", name='" + name + '\'' +
                    ", typeName='" + typeName + '\'' +
                    '}';
        }
    }
}
