/*
 * Declares the view and presenter pair for the renewal screen: BuyPresenterImpl drives BuyView's
 * show and refresh methods, and the view receives its presenter through ResultCallback.
 */
package com.lordara.video.search.business.vip.buy;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;

class VipBuyContract {

    interface BuyView extends ResultCallback<BuyPresenter> {
        void showRenewDays(int diffDay, int sumDay);

        void showQrCode(String qrCode);

        void showRenewTip(String tipTitle, String tip);

        void refreshView();
    }

    interface BuyPresenter extends Lifecycle {
        void requestRenew();

        void checkRenewStatus();
    }
}
