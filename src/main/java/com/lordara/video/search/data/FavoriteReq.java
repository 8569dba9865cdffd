/*
 * POST request to the favorite path under the "ifav" domain. Its query parameters carry the cached
 * login phone as the user id, plus an action. The body wraps favorite records in FavoritePostData,
 * and the two constructors differ only in taking one record or a list.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.FavoritePostData;
import com.lordara.video.search.data.comm.WaPostRequest;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.repository.UserSession;

import java.util.ArrayList;
import java.util.List;

public class FavoriteReq extends WaPostRequest {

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

    public FavoriteReq(String action, FavoriteBean bean) {
        // The user id is read from the session cache when the request is built, so a request built
        // earlier keeps whatever value that call returned at that time.
        setParamObject(new Params(UserSession.getLoginPhoneWholeCached(), action));
        List<FavoriteBean> collectionBeanList = new ArrayList<>();
        // A single bean is wrapped in a new one-element list, so both constructors post the same
        // body shape.
        collectionBeanList.add(bean);
        setPostObject(new FavoritePostData(collectionBeanList));
    }

    public FavoriteReq(String action, List<FavoriteBean> collectionBeans) {
        setParamObject(new Params(UserSession.getLoginPhoneWholeCached(), action));
        setPostObject(new FavoritePostData(collectionBeans));
    }


    @Override
    public String getApi() {
        return "v3/videotv/favorite";
    }

    @Override
    protected String getSecondDomainName() {
        return "ifav";
    }

}
