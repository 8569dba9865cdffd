/*
 * Sends the star request with this presenter as callback and, on success, hands the response's
 * background URL and screen list to the view unchanged.
 */
package com.lordara.video.search.business.childstar;

import com.lordara.video.search.base.presenter.BasePresenter;
import com.lordara.video.search.data.ShaoErStarReq;
import com.lordara.video.search.data.ShaoErStarResp;

class ChildStarPresenter extends BasePresenter implements ChildStarContract.Presenter {

    private ChildStarContract.View2 view;

    ChildStarPresenter(ChildStarContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadStars() {
        // The response is parsed into ShaoErStarResp, which onHttpSuccess casts back.
        new ShaoErStarReq(-1).execute(this, ShaoErStarResp.class);
    }

    @Override
    public void onHttpSuccess(String tag, Object obj) {
        ShaoErStarResp response = (ShaoErStarResp) obj;
        // Only success is handled here; null or empty fields are left to showScreens.
        view.showScreens(response.bg, response.list);
    }
}
