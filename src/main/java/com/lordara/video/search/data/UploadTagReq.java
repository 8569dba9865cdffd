/*
 * Builds a POST request to the "isearch" second domain and the "v3/videotv/upload_tag" API. Its
 * body is a PostParam wrapping a list of GuideTagPostBean entries. It sets only this post body and
 * no parameter object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.GuideTagPostBean;
import com.lordara.video.search.data.comm.WaPostRequest;

import java.util.List;

/**
 * 上传标签请求接口
 */
public class UploadTagReq extends WaPostRequest {

    public UploadTagReq(List<GuideTagPostBean> list) {
        PostParam p = new PostParam(list);
        setPostObject(p);
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    @Override
    public String getApi() {
        return "v3/videotv/upload_tag";
    }

    /**
     * The constructor stores the caller's list reference as given. Changes the caller makes to
     * that list before the request is sent therefore appear in the body.
     */
    private class PostParam {
        private List<GuideTagPostBean> list;

        PostParam(List<GuideTagPostBean> list) {
            this.list = list;
        }

        public List<GuideTagPostBean> getList() {
            return list;
        }

        public void setList(List<GuideTagPostBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "PostParam{" +
                    "list=" + list +
                    '}';
        }
    }
}
