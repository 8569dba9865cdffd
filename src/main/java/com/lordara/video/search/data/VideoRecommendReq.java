/*
 * Builds a GET request for programs recommended alongside a given program. The constructor takes
 * id, tags and typeId from the caller and fixes count at 60 and page at 1, so every request built
 * here asks for the same first page. The overrides give "isearch" and "v3/videotv/videorcmd".
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VideoRecommendReq extends WaGetRequest {

    public VideoRecommendReq(long id, String tags, int typeId) {
        Params params = new Params(id, tags, typeId, 60, 1);
        setParamObject(params);
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    @Override
    public String getApi() {
        return "v3/videotv/videorcmd";
    }

    private static class Params {
        private long id;
        private String tags;
        private int typeId;
        private int count;
        private int page;

        Params(long id, String tags, int typeId, int count, int page) {
            this.id = id;
            this.tags = tags;
            this.typeId = typeId;
            this.count = count;
            this.page = page;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    ", tags='" + tags + '\'' +
                    ", typeId=" + typeId +
                    ", count=" + count +
                    ", page=" + page +
                    '}';
        }
    }
}
