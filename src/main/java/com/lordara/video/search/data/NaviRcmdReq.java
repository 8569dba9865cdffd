/*
 * Builds a GET request for navigation recommendations on the isearch second-level domain. It sends
 * a method type, a page number and a custom tag flag as its parameter object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class NaviRcmdReq extends WaGetRequest {
    public NaviRcmdReq(int methodType, int page, int customTag) {
        setParamObject(new Params(methodType, page, customTag));
    }

    @Override
    public String getApi() {
        return "v3/videotv/navi_rcmd";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    private static class Params {
        private int methodType;         //int 表示要返回的方式
        //1 - 按照内容相关
        //2 - 按照明星相关
        //3 - 按照人群相关
        //4 - 按照标签相关
        //5 - 返回热门搜索
        private int customTag;          //int 自定义相关性，0表示不显示标签，1表示显示标签
        private int page;               //int 返回结果的页数

        /**
         * The constructor takes page before customTag, while the fields declare customTag first.
         * Callers must pass arguments in constructor order, as the outer constructor does.
         */
        public Params(int methodType, int page, int customTag) {
            this.methodType = methodType;
            this.page = page;
            this.customTag = customTag;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "methodType=" + methodType +
                    ", page=" + page +
                    ", customTag=" + customTag +
                    '}';
        }
    }
}
