/*
 * Builds a POST request to the "ifav" second domain and the "v3/videotv/subjectfv" API. The
 * request carries the logged-in user's id and an action string as its Params, and a
 * SubjectFvPostData body that holds SubjectFvBean entries. Both constructors set the same Params
 * and differ only in how the body list is formed.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.SubjectFvPostData;
import com.lordara.video.search.data.comm.WaPostRequest;
import com.lordara.video.search.database.bean.SubjectFvBean;
import com.lordara.video.search.repository.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SubjectFvReq extends WaPostRequest {

    /**
     * Wraps the single bean in a new one-element list, so the body has the same shape as the one
     * the list constructor builds.
     */
    public SubjectFvReq(String action, SubjectFvBean bean) {
        setParamObject(new Params(UserSession.getLoginPhoneWhole(), action));

        List<SubjectFvBean> list = new ArrayList<>();
        list.add(bean);
        setPostObject(new SubjectFvPostData(list));
    }

    public SubjectFvReq(String action, List<SubjectFvBean> list) {
        setParamObject(new Params(UserSession.getLoginPhoneWhole(), action));

        setPostObject(new SubjectFvPostData(list));
    }

    @Override
    protected String getSecondDomainName() {
        return "ifav";
    }

    @Override
    public String getApi() {
        return "v3/videotv/subjectfv";
    }


    private static class Params {
        private String userId;
        private String action;

        public Params(String userId, String action) {
            this.userId = userId;
            this.action = action;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "userId='" + userId + '\'' +
                    ", action='" + action + '\'' +
                    '}';
        }
    }

}
