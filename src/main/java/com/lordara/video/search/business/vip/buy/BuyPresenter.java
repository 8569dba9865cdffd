/*
 * Presenter for the VIP purchase screen that issues HTTP requests for promotions, sales info and
 * combo lists and forwards the parsed results to its View2. Promotion and sales requests use this
 * object as their observer, and onHttpSuccess routes each result by comparing the callback tag
 * with the stored request id. Combos use a dedicated anonymous observer that parses, sorts and
 * then pushes them through notifyViewIfReady. onStart loads the promotion. onStop cancels
 * outstanding requests and stops the VIP polling timer.
 */
package com.lordara.video.search.business.vip.buy;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lordara.video.search.data.ComboReq;
import com.lordara.video.search.data.ComboResp;
import com.lordara.video.search.data.PomotionReq;
import com.lordara.video.search.data.PomotionResp;
import com.lordara.video.search.data.SalesInfoReq;
import com.lordara.video.search.data.SalesInfoResp;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.polling.VipInfoPolling;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class BuyPresenter implements BuyContract.Presenter, IHttpObserver {

    private long userId;
    private String sourceId;
    private String channel;
    private BuyContract.View2 view;

    /**
     * Set to true by the combo observer on both success and error; notifyViewIfReady also requires
     * a non-null combos list.
     */
    private boolean combosLoaded;
    private List<ComboResp.Data> combos;
    private SalesInfoResp salesInfo;
    private VipInfoPolling timer;

    /**
     * Ids returned by execute. They serve as tags for routing callbacks and as handles for
     * cancelling in onStop.
     */
    private String salesRequestId;
    private String comboRequestId;
    private String promotionRequestId;

    BuyPresenter(BuyContract.View2  view, long userId, String sourceId, String channel) {
        this.view = view;
        this.userId = userId;
        this.sourceId = sourceId;
        this.channel = channel;
        // The view gets the presenter during construction, before any load call can run.
        this.view.onResult(this);
    }

    @Override
    public void onStart() {
        loadPromotion();
    }

    /**
     * Pushes combos only after a response has been parsed into a list; resetView runs first, then
     * the sorted list is shown.
     */
    private void notifyViewIfReady() {
        if (combosLoaded && combos != null) {
            view.resetView();
            view.showCombos(combos);
        }
    }

    @Override
    public void onStop() {
        // Cancels by observer, then by the stored sales and combo ids. The combo request's
        // observer is an anonymous class rather than this.
        RequestManager.getInstance().cancelRequest(this);
        RequestManager.getInstance().cancelRequest(salesRequestId);
        RequestManager.getInstance().cancelRequest(comboRequestId);
        stopTimer();
    }

    @Override
    public void stopTimer() {
        if (timer != null) {
            timer.stopPolling();
            // Clearing the field lets startTimer create a fresh poller later.
            timer = null;
        }
    }

    @Override
    public void startTimer() {
        // 轮询查询vip状态（5s）
        if (timer == null && !UserSession.hasVipInfo()) {
            timer = new VipInfoPolling(this, 5000, new IHttpObserver() {
                @Override
                public void onHttpSuccess(String tag, Object result) {
                    stopTimer();
                }

                @Override
                public void onHttpError(String tag, int errorCode, HttpError error) {
                    AppLog.info("vipinfo", "vipinfo111");
                }
            });
            timer.startPolling();

        }
    }

    @Override
    public void start() {
        onStart2();
    }


    @Override
    public void loadSalesInfo() {
        requestSalesInfo();
    }

    private void onStart2() {
    }

    private void requestSalesInfo() {
        // The returned id is the tag onHttpSuccess matches in order to show sales info.
        salesRequestId = new SalesInfoReq()
                .execute(this, SalesInfoResp.class);
    }

    @Override
    public void loadPromotion() {
        promotionRequestId = new PomotionReq()
                .execute(this, PomotionResp.class);
    }

    @Override
    public void loadCombos(String goodstypeId) {
        // combosLoaded is set before the code check. A non-"0000" or non-array response still
        // marks loading done, but leaves combos and the view untouched.
        comboRequestId = new ComboReq(goodstypeId).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                combosLoaded = true;
                ComboResp comboResp = (ComboResp) o;
                AppLog.info("PayActivity:", comboResp.toString());
                if ("0000".equals(comboResp.getCode()) &&
                        comboResp.getData().isJsonArray()) {
                    List<ComboResp.Data> data = new ArrayList<>();
                    JsonArray jsonArray = comboResp.getData().getAsJsonArray();
                    for (JsonElement jsonElement : jsonArray) {
                        // Each array element is decoded separately by Gson into ComboResp.Data.
                        ComboResp.Data d = new Gson().fromJson(jsonElement, ComboResp.Data.class);
                        data.add(d);
                    }
                    combos = data;
                    // Sorts ascending by sortIndex, so indices 3, 1, 2 become 1, 2, 3. Explicit
                    // comparisons avoid the overflow that subtracting longs could cause.
                    Collections.sort(combos, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByIndex((ComboResp.Data) o1, (ComboResp.Data) o2);
                        }

                        public int compareByIndex(ComboResp.Data o1, ComboResp.Data o2) {
                            long i1 = o1.getSortIndex();
                            long i2 = o2.getSortIndex();
                            if (i1 < i2) {
                                return -1;
                            } else if (i1 == i2) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    notifyViewIfReady();
                }
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                // An error marks loading done without touching combos, so a previously loaded list
                // stays in place.
                combosLoaded = true;
            }
        }, ComboResp.class);
    }

    @Override
    public void onHttpSuccess(String tag, Object result) {
        // The casts match the response class passed to execute for each stored id.
        if (tag.equals(salesRequestId)) {
            salesInfo = (SalesInfoResp) result;
            view.showSalesInfo(salesInfo);
        } else if (tag.equals(comboRequestId)) {
            // combo results are handled by their own observer
        } else if (tag.equals(promotionRequestId)) {
            PomotionResp resp = (PomotionResp) result;
            view.showPromotion(resp);
        }
    }

    @Override
    public void onHttpError(String tag, int errorCode, HttpError error) {
        // On the promotion request, only a 204 error reaches the view, as showPromotion(null);
        // every other error is ignored.
        if (tag.equals(promotionRequestId) && errorCode == 204) {
            view.showPromotion(null);
        }
    }

}
