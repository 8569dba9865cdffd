/*
 * GET request for filtering series and movies under the "isub" domain. The constructor packs the
 * type id, page and selected tags into Params with a fixed count, and the base request sends that
 * object as parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.FilterTagItem;
import com.lordara.video.search.data.comm.WaGetRequest;

import java.util.List;

/**
 * desc : 剧集&&电影的筛选请求
 */
public class FilterVideoReq extends WaGetRequest {
    private static class Params {
        private int typeId;
        private int count;
        private int page;
        private List<FilterTagItem> tags;

        public Params(int typeId, int count, int page, List<FilterTagItem> list) {
            this.typeId = typeId;
            this.count = count;
            this.page = page;
            this.tags = list;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "typeId=" + typeId +
                    ", count=" + count +
                    ", page=" + page +
                    ", tags=" + tags +
                    '}';
        }
    }

    public FilterVideoReq(int typeId, int page, List<FilterTagItem> list) {
        // count is always 30 because this is the only constructor. Callers supply only the type,
        // the page and the tags, and the tags list reference is stored as given.
        setParamObject(new Params(typeId, 30, page, list));
    }

    @Override
    public String getApi() {
        return "v3/videotv/filtervideo";
    }

    @Override
    protected String getSecondDomainName() {
        return "isub";
    }
}
