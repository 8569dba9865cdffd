/*
 * Builds a GET request to the "isubject" second domain and the "v3/videotv/subject" API, handing
 * the base class a Params object whose only value is the subject id.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class SubjectReq extends WaGetRequest {

    public SubjectReq(int id) {
        setParamObject(new Params(id));
    }

    @Override
    protected String getSecondDomainName() {
        return "isubject";
    }

    @Override
    public String getApi() {
        return "v3/videotv/subject";
    }

    private static class Params {
        /**
         * The warning is suppressed because, within this class, only toString reads this field.
         */
        @SuppressWarnings("unused")
        public int id;

        public Params(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    '}';
        }
    }
}
