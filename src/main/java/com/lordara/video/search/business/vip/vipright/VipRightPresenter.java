/*
 * Loads the VIP rights list for a VipRightView. loadVipRights turns loading on and sends a
 * VipRightsReq with this presenter as observer. The HTTP callbacks then hand either the response
 * list or an error to the view.
 */
package com.lordara.video.search.business.vip.vipright;

import com.lordara.video.search.data.VipRightsReq;
import com.lordara.video.search.data.VipRightsResp;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class VipRightPresenter implements IHttpObserver{

    private VipRightContract.VipRightView view;

    public VipRightPresenter(VipRightContract.VipRightView view) {
        this.view = view;
    }

    public void loadVipRights() {
        view.showLoading(true);
        new VipRightsReq().execute(this, VipRightsResp.class);
    }

    @Override
    public void onHttpSuccess(String tag, Object data) {
        // VipRightsResp is the class passed to execute, which is why data is cast to it; the tag
        // is not used.
        VipRightsResp resp = (VipRightsResp) data;
        view.showVipRights(resp.getList());
    }

    @Override
    public void onHttpError(String tag, int statusCode, HttpError error) {
        view.showError();
    }
}
