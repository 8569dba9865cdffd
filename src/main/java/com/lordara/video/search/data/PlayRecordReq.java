/*
 * Builds a POST request that syncs play records. The parameter object carries the cached login
 * phone as userId and the action, and the post object wraps the list of records. A second
 * constructor wraps a single record.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaPostRequest;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.repository.UserSession;
import java.util.ArrayList;
import java.util.List;

/**
 * Syncs play records: the user and the action (add, del, clean, merge) in the params, the records in the post body.
 */
public class PlayRecordReq extends WaPostRequest {

    public PlayRecordReq(String action, List<RecordBean> list) {
        // The user id is read from the session cache when the request is built, so a later login
        // change does not alter an already built request.
        setParamObject(new Params(UserSession.getLoginPhoneWholeCached(), action));
        setPostObject(new RecordPostData(list));
    }

    @Override
    public String getApi() {
        return "v3/videotv/playrecord";
    }

    @Override
    protected String getSecondDomainName() {
        return "ifav";
    }

    public PlayRecordReq(String action, RecordBean bean) {
        // Passing a fresh ArrayList gives the next line a list it can append to; the cast works
        // because the delegated constructor set a RecordPostData as the post object.
        this(action, new ArrayList<RecordBean>());
        ((RecordPostData) getPostObject()).list.add(bean);
    }

    private static class RecordPostData {
        private List<RecordBean> list;

        RecordPostData(List<RecordBean> list) {
            this.list = list;
        }
    }

    private static class Params {
        private String userId;
        private String action;

        Params(String userId, String action) {
            this.userId = userId;
            this.action = action;
        }
    }
}
