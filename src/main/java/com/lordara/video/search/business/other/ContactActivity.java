/*
 * Shows an image page whose background URL is fetched over HTTP. The request is sent when data is
 * initialised and again on every restart, and it is cancelled on stop. A successful response is
 * cast to BackgroundResp, and its URL is handed to the inherited loadImage.
 */
package com.lordara.video.search.business.other;

import android.os.Bundle;

import com.lordara.video.search.business.ImageActivity;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.zalnotix.base.http.RequestManager;

/**
 * 联系我们页面
 */
public class ContactActivity extends ImageActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        loadBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels any background request still pending for this activity, so a response cannot
        // arrive while it is stopped; onRestart then sends a fresh one.
        RequestManager.getInstance().cancelRequest(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        loadBackground();
    }

    /**
     * 加载背景图片
     */
    private void loadBackground() {
        final BackgroundReq req = BackgroundReq.ofContact();
        req.execute(this, BackgroundResp.class);
    }

    @Override
    public void onHttpSuccess(String key, Object data) {
        super.onHttpSuccess(key, data);

        // The cast assumes the only request this page issues is the BackgroundResp one sent from
        // loadBackground.
        final BackgroundResp resp = (BackgroundResp)data;
        loadImage(resp.getBackgroundUrl());
    }

}
