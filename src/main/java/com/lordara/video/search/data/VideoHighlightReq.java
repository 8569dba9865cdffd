/*
 * Builds a GET request for a program's highlight clips. The constructor wraps id, typeId and time
 * in a private Params holder and hands it to setParamObject. The two overrides supply "isearch" as
 * the second-domain name and "v3/videotv/videofocus" as the API path.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VideoHighlightReq extends WaGetRequest {

    public VideoHighlightReq(long id, int typeId, String time) {
        Params params = new Params(id, typeId, time);
        setParamObject(params);
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    @Override
    public String getApi() {
        return "v3/videotv/videofocus";
    }

    private static class Params {
        private long id;
        private int typeId;
        private String time;

        Params(long id, int typeId, String time) {
            this.id = id;
            this.typeId = typeId;
            this.time = time;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    ", typeId=" + typeId +
                    ", time='" + time + '\'' +
                    '}';
        }
    }
}
