/*
 * Pairs the VIP purchase screen's presenter and view: the Presenter loads combos, sales info and
 * promotions and runs a VIP polling timer, and View2 receives the loaded data. View2 extends
 * ResultCallback, through which BuyPresenter hands the view its presenter.
 */
package com.lordara.video.search.business.vip.buy;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.ComboResp;
import com.lordara.video.search.data.PomotionResp;
import com.lordara.video.search.data.SalesInfoResp;

import java.util.List;

class BuyContract {
    interface Presenter extends Lifecycle {
        void start();

        void loadCombos(String couponId);

        void loadSalesInfo();

        void loadPromotion();

        void startTimer();

        void stopTimer();
    }

    interface View2 extends ResultCallback<Presenter> {
        void showPromotion(PomotionResp result);

        void showSalesInfo(SalesInfoResp resp);

        void showCombos(List<ComboResp.Data> combos);

        /**
         * BuyPresenter calls this immediately before showCombos, each time a sorted combo list is
         * delivered.
         */
        void resetView();
    }
}
