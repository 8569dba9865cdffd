/*
 * Loads the order history for the account screen and hands the parsed list back to its view. The
 * constructor registers itself with the view through onResult. loadOrders sends the request and
 * keeps its id, so onHttpSuccess and onHttpError act only on the latest request. A "0000" response
 * whose data is a JSON array becomes a list of order records. onStop cancels the requests that use
 * this presenter as their observer.
 */
package com.lordara.video.search.business.vip.detail;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lordara.video.search.R;
import com.lordara.video.search.data.SohuOrderResq;
import com.lordara.video.search.data.SohuOrdersReq;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryPresenter implements AccountContract.AccountPresenter, IHttpObserver {

    private AccountContract.AccountView view;
    private int pageId;
    private String requestId;


    public OrderHistoryPresenter(final int pageId, final AccountContract.AccountView view) {
        this.view = view;
        this.pageId = pageId;
        view.onResult(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadOrders(String access_token) {
        SohuOrdersReq ordersReq = new SohuOrdersReq(access_token);
        // Each call overwrites requestId, so callbacks from any earlier request are ignored.
        requestId = ordersReq.execute(this, SohuOrderResq.class);

    }

    @Override
    public void onHttpSuccess(final String requestId, final Object object) {
        if (requestId.equals(this.requestId)) {
            SohuOrderResq sohuOrderResq = (SohuOrderResq) object;
            // Any other code, or data that is not an array, produces no call to the view, and the
            // loading view stays visible.
            if ("0000".equals(sohuOrderResq.getCode()) && sohuOrderResq.getData().isJsonArray()) {
                List<SohuOrderResq.Data> data = new ArrayList<>();
                for (JsonElement e : sohuOrderResq.getData().getAsJsonArray()) {
                    Gson gson = new Gson();
                    SohuOrderResq.Data d = gson.fromJson(e, SohuOrderResq.Data.class);
                    data.add(d);
                }
                // -1 is passed because showOrders reads the message id only for a null list.
                view.showOrders(data, -1);
            }
        }
    }

    @Override
    public void onHttpError(final String requestId, final int code, final HttpError httpError) {
        // A 403 error is not reported to the view. Other errors on the current request show the
        // network-error message.
        if (requestId.equals(this.requestId) && code != 403)
            view.showOrders(null, R.string.account_history_net_error);
    }

    @Override
    public void onStop() {
        RequestManager.getInstance().cancelRequest(this);
    }
}
