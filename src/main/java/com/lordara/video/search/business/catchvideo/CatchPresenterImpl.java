package com.lordara.video.search.business.catchvideo;

import android.os.Handler;

import com.lordara.video.search.data.ZhuiJuReq;
import com.lordara.video.search.data.ZhuiJuResp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.Calendar;

/**
 * Loads the tracked-show data, and reloads it every midnight while the screen is alive.
 */
class CatchPresenterImpl implements CatchContract.CatchPresenterApi, IHttpObserver {
    CatchContract.CatchViewApi view;
    Handler handler = new Handler();
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };
    private String requestId;


    CatchPresenterImpl(CatchContract.CatchViewApi view) {
        this.view = view;
        view.onResult(this);
    }

    @Override
    public void onStart() {
        requestData();
    }

    /**
     * Each call replaces requestId, so only the newest request's response is handled.
     */
    private void requestData() {
        requestId = new ZhuiJuReq()
                .execute(this, ZhuiJuResp.class);
    }


    @Override
    public void onHttpSuccess(String tag, Object obj) {
        // Responses with any other tag, such as ones from earlier requests, are ignored.
        if (tag.equals(requestId)) {
            ZhuiJuResp resp = (ZhuiJuResp) obj;
            view.onDataLoaded(resp);

            // reload again at the coming midnight
            Calendar calendar = Calendar.getInstance();
            // Hour 24 rolls over to 00:00 of the next day. Each load, failed ones too, schedules
            // the next reload, so the data refreshes daily.
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long interval = calendar.getTimeInMillis() - System.currentTimeMillis();
            handler.postDelayed(refreshRunnable,interval);
        }
    }


    @Override

    public void onHttpError(String s, int i, HttpError fail) {
        // A failed load is handled as an empty one: the view shows its empty state and the next
        // midnight reload is still scheduled.
        onHttpSuccess(s, null);
    }

    @Override
    public void onStop() {
        // Stops the midnight reload and cancels this observer's HTTP requests.
        handler.removeCallbacks(refreshRunnable);
        RequestManager.getInstance().cancelRequest(this);

    }
}
