/*
 * Base for sync tasks run by the service, each also acting as the HTTP observer of its own
 * requests.
 */
package com.lordara.video.search.service.task;

import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public abstract class SyncTask implements IHttpObserver {

    public abstract void start();

    public abstract void unregister();

    /**
     * Unsubscribes first, then cancels every request still pending for this observer.
     */
    public void stop() {
        unregister();
        RequestManager.getInstance().cancelRequest(this);
    }

    @Override
    public void onHttpSuccess(String requestId, Object respData) {

    }

    @Override
    public void onHttpError(String requestId, int code, HttpError httpError) {
        // By default any failed request stops the whole task.
        stop();
    }
}
