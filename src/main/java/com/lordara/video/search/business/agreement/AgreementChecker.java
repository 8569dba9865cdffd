/*
 * Fetches the agreement for the stored version, caches the response, and then either reports
 * agreement at once or shows the agreement dialog and passes the user's choice to the caller's
 * callback. The static request id tracks the most recent request, and checkAgreement cancels it
 * before starting a new one. A failed request falls through to the same decision, using whatever
 * agreement is already cached.
 */
package com.lordara.video.search.business.agreement;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.lordara.video.search.data.AgreementReq;
import com.lordara.video.search.data.AgreementResp;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class AgreementChecker {

    /**
     * Id returned by the latest execute call and handed to the request manager for cancelling; a
     * null or empty id means there is nothing to cancel.
     */
    private static String requestId;

    public static void checkAgreement(FragmentManager fm, AgreementCallback callback) {
        cancelRequest();
        String version = AgreementStore.getInstance().getVersion();
        // The stored version is sent with the request, and on success the response replaces the
        // cached agreement before the decision is made.
        requestId = new AgreementReq(version).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object response) {
                AgreementResp resp = (AgreementResp) response;
                AppLog.info("AgreementResp", resp.toString());
                AgreementStore.getInstance().setAgreement(resp);
                showAgreementOrProceed(fm, callback);
            }

            @Override
            public void onHttpError(String requestTag, int statusCode, HttpError httpError) {
                showAgreementOrProceed(fm, callback);
            }
        }, AgreementResp.class);
    }

    /**
     * When no valid agreement is cached, isAgreedLatest returns true, so the callback fires
     * without any dialog.
     */
    private static void showAgreementOrProceed(FragmentManager fm, AgreementCallback callback) {
        if (AgreementStore.getInstance().isAgreedLatest()) {
            callback.onAgreed();
        } else {
            showDialog(fm, callback);
        }
    }

    public static void showDialog(FragmentManager fm, AgreementCallback callback) {
        AgreementDialog dialog = new AgreementDialog();
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button other than the positive one counts as a refusal.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callback.onAgreed();
                } else {
                    callback.onDisagreed();
                }
            }
        });
        dialog.showAgreementDialog(fm);
    }

    public static void cancelRequest() {
        if (!TextUtils.isEmpty(requestId)) {
            RequestManager.getInstance().cancelRequest(requestId);
        }
    }

    public interface AgreementCallback {

        void onAgreed();

        void onDisagreed();

    }
}
