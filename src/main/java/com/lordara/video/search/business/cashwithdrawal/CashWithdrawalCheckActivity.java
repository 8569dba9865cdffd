/*
 * Decides where the cash withdrawal flow goes, using a chain of network requests whose results are
 * written into the shared CashWithdrawalSession. When the session has no activity id yet it
 * requests entry data, stores it, then sends the check request; otherwise it sends the check
 * directly. Check code 0 leads to a reward request whose result fills the session and opens
 * CashWithdrawalActivity, 1013 shows a bind error dialog, and 1014 opens the withdrawal screen at
 * once. Callbacks tell responses apart by the ids returned from execute. Each path that opens a
 * screen or shows a dialog finishes this activity when it moves on or the dialog closes.
 */
package com.lordara.video.search.business.cashwithdrawal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.cashwithdrawal.dialog.CashWithdrawalLoginDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.BindErrorDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.EndOfActivityDialog;
import com.lordara.video.search.data.CashActivityCheckReq;
import com.lordara.video.search.data.CashActivityCheckResp;
import com.lordara.video.search.data.CashActivityEntryReq;
import com.lordara.video.search.data.CashActivityEntryResp;
import com.lordara.video.search.data.CashActivityRewardReq;
import com.lordara.video.search.data.CashActivityRewardResp;
import com.lordara.video.search.data.bean.CashActivityResCodeBean;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.request.error.HttpError;

public class CashWithdrawalCheckActivity extends BaseActivity {

    private EndOfActivityDialog endDialog;
    private CashWithdrawalLoginDialog withdrawalDialog;

    /**
     * Ids returned by execute, compared in the HTTP callbacks to find which request answered; each
     * stays null until its request is sent, and equals on null is false.
     */
    private String entryRequestId, checkRequestId, rewardRequestId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // -1 is the session's initial activity id, so on first use the entry data must be loaded
        // before the check can run.
        if (CashWithdrawalSession.getInstance().getActivityId() == -1) {
            requestEntry();
        } else {
            requestCheck();
        }
    }

    private void requestEntry() {
        entryRequestId = new CashActivityEntryReq().execute(this, CashActivityEntryResp.class);
    }

    private void requestCheck() {
        checkRequestId = new CashActivityCheckReq().execute(this, CashActivityCheckResp.class);
    }

    private void requestReward() {
        rewardRequestId = new CashActivityRewardReq(null).execute(this, CashActivityRewardResp.class);
    }

    @Override
    public void onHttpSuccess(String requestId, Object response) {
        // Result codes 1000 and 1001 are handled first, for a response of any request type. 1000
        // shows the login dialog and 1001 the end dialog. The end time is read only from a check
        // response and is 0 otherwise. Other codes fall through to the per-request handling below.
        if (response instanceof CashActivityResCodeBean) {
            CashActivityResCodeBean bean = (CashActivityResCodeBean) response;
            AppLog.info("#CashWithdrawalCheck", "check:" + bean.getResCode());
            switch (bean.getResCode()) {
                case 1000: {
                    showResultDialog();
                    return;
                }
                case 1001: {
                    long time = 0;
                    if (response instanceof CashActivityCheckResp) {
                        time = ((CashActivityCheckResp) response).getEndTime();
                    }
                    showEndOfActivityDialog(time);
                    return;
                }
            }
        }

        // Each cast relies on the matching request having been executed with that response class.
        if (requestId.equals(checkRequestId)) {
            handleCheckResult((CashActivityCheckResp) response);
        } else if (requestId.equals(rewardRequestId)) {
            CashActivityRewardResp resp = (CashActivityRewardResp) response;
            CashWithdrawalSession session = CashWithdrawalSession.getInstance();
            session.setGold(resp.getRewardGold());
            session.setExchangeRate(resp.getExchangeRate());
            session.setCondition(resp.getCondition());
            // The withdrawal screen is opened as a first visit only when the reward result code is
            // 0.
            openWithdrawal(resp.getResCode() == 0);
        } else if (requestId.equals(entryRequestId)) {
            CashActivityEntryResp resp = (CashActivityEntryResp) response;
            // updateFromEntry stores a real activity id, so on later visits initData goes straight
            // to the check.
            CashWithdrawalSession.getInstance().updateFromEntry(resp);
            requestCheck();
        }
    }

    @Override
    public void onHttpError(String requestId, int errorCode, HttpError httpError) {
        // A failed check or entry request with error code 204 is shown as an ended activity with
        // end time 0, and any other error closes this screen. A failed reward request still opens
        // the withdrawal screen as a first visit.
        if (requestId.equals(checkRequestId) || requestId.equals(entryRequestId)) {
            if (errorCode == 204) {
                showEndOfActivityDialog(0);
            } else {
                finish();
            }
        } else if (requestId.equals(rewardRequestId)) {
            openWithdrawal(true);
        }
    }

    public void showResultDialog() {
        // The login dialog is not stacked while one is already showing; dismissing it ends this
        // activity.
        if (withdrawalDialog != null && withdrawalDialog.isShowing()) {
            return;
        }

        withdrawalDialog = new CashWithdrawalLoginDialog(this);
        withdrawalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        withdrawalDialog.show();
    }

    public void showEndOfActivityDialog(long endTime) {
        // The fragment's isVisible guards against a second end dialog only while the first is on
        // screen.
        if (endDialog != null && endDialog.isVisible()) {
            return;
        }
        endDialog = new EndOfActivityDialog();
        endDialog.setEndTime(endTime);
        endDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        // The dialog's extra button and its dismissal both close this screen, so the user cannot
        // stay on the empty host activity.
        endDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        endDialog.show(getSupportFragmentManager(), "showActivityEnd");
    }

    private void handleCheckResult(CashActivityCheckResp response) {
        CashWithdrawalSession session = CashWithdrawalSession.getInstance();
        session.setActivityId(response.getActivityId());
        // hasEntry is true only for code 0; the activity id is stored for every code.
        session.setHasEntry(response.getResCode() == 0);

        // Codes other than 0, 1013 and 1014 take no action here.
        switch (response.getResCode()) {
            case 0:
                requestReward();
                break;
            case 1013:
                showBindErrorDialog(response.getNickname());
                break;
            case 1014:
                openWithdrawal(false);
                break;
        }
    }

    private void showBindErrorDialog(String nickname) {
        BindErrorDialog dialog = BindErrorDialog.newInstance(nickname);
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "showBindError");
    }

    private void openWithdrawal(boolean isFirst) {
        Intent intent = new Intent(this, CashWithdrawalActivity.class);
        // The flag travels to CashWithdrawalActivity under the key "isFirst".
        intent.putExtra("isFirst", isFirst);
        startActivity(intent);
        // Finishing keeps this check step off the back stack once the withdrawal screen is open.
        finish();
    }
}
