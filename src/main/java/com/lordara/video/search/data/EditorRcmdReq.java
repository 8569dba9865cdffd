/*
 * GET request for editor recommendations under the "isearch" domain. The constructor packs a long
 * id and an int type id into a Params object, which becomes the request parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class EditorRcmdReq extends WaGetRequest {

    public EditorRcmdReq(long id, int typeId) {
        setParamObject(new Params(id, typeId));
    }

    @Override
    public String getApi() {
        return "v3/videotv/editorrcmd";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    private static class Params {
        private long id;
        private int typeId;

        public Params(long id, int typeId) {
            this.id = id;
            this.typeId = typeId;
        }

        @Override
        public String toString() {
            return "Params{" + "id=" + id + ", typeId=" + typeId + '}';
        }
    }

}
