/*
 * Builds the GET request for the pay-per-view info of one program under the "iuser" second domain.
 * The program ID, name and type name go into the parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 根据节目Id获取节目信息
 */
public class BuyProgramInfoReq extends WaGetRequest {

    public BuyProgramInfoReq(long programId, String programName, String programType) {
        // A null name or type becomes an empty string, so Params never holds null strings and the
        // server always gets both fields.
        programName = programName == null ? "" : programName;
        programType = programType == null ? "" : programType;
        setParamObject(new Params(programId, programName, programType));
    }

    @Override
    public String getApi() {
        return "v3/videotv/tvod_info";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    /**
     * The field names programId, name and typeName set the parameter keys, so renaming them
     * changes what is sent.
     */
    private static class Params {
        private long programId;  //节目Id
        private String name;     //节目名称
        private String typeName;

        Params(long id, String programName, String programType) {
            this.programId = id;
            this.name = programName;
            this.typeName = programType;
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
