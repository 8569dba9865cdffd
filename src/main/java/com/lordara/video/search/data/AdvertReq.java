/*
 * Builds the advert request for the is second domain. Callers pick the page through ofDetailPage
 * (page type 1) or ofSubClassPage (page type 2). The user type is worked out from the cached VIP
 * info at the moment the request is built, and version is always sent as 0.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.repository.UserSession;

/**
 * 广告接口
 */
public class AdvertReq extends WaGetRequest {
    private AdvertReq(int type, int pageType) {
        setParamObject(new Params(0, type, pageType));
    }

    public static AdvertReq ofDetailPage(){
        return new AdvertReq(getType(), 1);
    }

    public static AdvertReq ofSubClassPage(){
        return new AdvertReq(getType(), 2);
    }

    private static int getType() {
        // No cached VIP info counts as a normal user. isVip is tested before isOverdue, so info
        // reporting both gives 2, not 3, and info reporting neither gives 1.
        VipInfoResp vipInfo = UserSession.getVipInfo();
        if (vipInfo == null) return 1;
        return vipInfo.isVip() ? 2 : vipInfo.isOverdue() ? 3 : 1;
    }

    @Override
    public String getApi() {
        return "v3/videotv/advert";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }

    private static class Params {
        private int version;
        private int type;		//1普通用户广告 2会员用户广告 3过期会员用户广告
        private int pageType;

        Params(int version, int type,int pageType) {
            this.version = version;
            this.type = type;
            this.pageType=pageType;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    ", type=" + type +
                    ", pageType=" + pageType +
                    '}';
        }
    }
}
