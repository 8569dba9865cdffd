/*
 * Builds a POST request to the "ifav" second domain and the "v3/videotv/upfav" API, with an
 * UpPostData body of SearchItem entries. The no-argument constructor sends action "query" with an
 * empty list. The list constructor sends action "replace" with the caller's list.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.UpPostData;
import com.lordara.video.search.data.comm.WaPostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传收藏列表的请求
 */
public class UpFavReq extends WaPostRequest {

    /**
     * An empty ArrayList rather than null keeps the body a list even when no items are sent.
     */
    public UpFavReq() {
        setParamObject(new Params("query"));

        setPostObject(new UpPostData(new ArrayList<SearchItem>()));
    }

    public UpFavReq(List<SearchItem> list) {
        setParamObject(new Params("replace"));

        setPostObject(new UpPostData(list));
    }

    @Override
    protected String getSecondDomainName() {
        return "ifav";
    }

    @Override
    public String getApi() {
        return "v3/videotv/upfav";
    }

    private static class Params {
        private String action;

        public Params(String action) {
            this.action = action;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "action='" + action + '\'' +
                    '}';
        }
    }

}
