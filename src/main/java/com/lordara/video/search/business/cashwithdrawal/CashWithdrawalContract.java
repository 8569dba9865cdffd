/*
 * Pairs the view and presenter sides of the cash withdrawal screen. The presenter, a Lifecycle,
 * loads the data and hands each response to the matching show method. showEmpty, showError and
 * showContent switch the screen between states, and exchange and coupon are the two requests the
 * view can trigger on demand.
 */
package com.lordara.video.search.business.cashwithdrawal;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.CashActivityCouponResp;
import com.lordara.video.search.data.CashActivityExchangeResp;
import com.lordara.video.search.data.CashActivityMsgResp;
import com.lordara.video.search.data.CashActivityRcmdResp;
import com.lordara.video.search.data.CashActivityRecordResp;
import com.lordara.video.search.data.CashActivityResp;
import com.lordara.video.search.database.bean.RecordBean;

class CashWithdrawalContract {
	interface View extends ResultCallback<Presenter> {
		void showEmpty();

		void showError();

		void showContent();

		void showActivity(CashActivityResp response);

		/**
		 * The presenter passes a null record when it has none, and a null response when the record
		 * request fails.
		 */
		void showRecord(RecordBean record, CashActivityRecordResp response);

		void showRcmd(CashActivityRcmdResp response);
        void showMsg(CashActivityMsgResp response);
        void showExchange(CashActivityExchangeResp response);
        void showCoupon(CashActivityCouponResp response);
    }

	interface Presenter extends Lifecycle {
		void requestExchange();
        void requestCoupon();
    }
}
