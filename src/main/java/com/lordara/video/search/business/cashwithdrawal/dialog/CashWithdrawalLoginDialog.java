/*
 * Reuses the login dialog for the cash withdrawal flow and reports a withdrawal-login exposure
 * event with the session's activity id each time it is shown. The login image is read from the
 * session when the instance is created.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog;

import android.app.Activity;

import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalSession;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.utils.report.DplusEvents;

public class CashWithdrawalLoginDialog extends LoginDialog {

    private String loginImage = CashWithdrawalSession.getInstance().getLoginImg();

    public CashWithdrawalLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
        DplusEvents.reportActivityWithdrawLoginExposure(CashWithdrawalSession.getInstance().getActivityId());
    }
}
