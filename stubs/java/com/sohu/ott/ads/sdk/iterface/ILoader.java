/*
 * Stand-in for the ad service SDK (com.sohu.ott.ads.sdk), which cannot be had. It serves no ads:
 * every ad request reports that there is no ad. Only the members the project calls are here.
 */
package com.sohu.ott.ads.sdk.iterface;

import com.sohu.ott.ads.sdk.model.RequestComponent;

public interface ILoader {
    void setTimeOut(int millis);

    void requestAds(RequestComponent request, AdCallBack callBack);

    void destory();
}
