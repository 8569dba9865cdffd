/*
 * Polling task for one QR code's buy state. It supplies HttpRequestPolling with a fresh
 * ProgramBuyCheckReq for the stored id and tells it to parse replies as ProgramBuyCheckResp.
 */
package com.lordara.video.search.business.vip.singleprogram;

import com.lordara.video.search.data.ProgramBuyCheckReq;
import com.lordara.video.search.data.ProgramBuyCheckResp;
import com.lordara.video.search.utils.polling.HttpRequestPolling;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.GetRequest;

class BuyStatePollingRequest extends HttpRequestPolling {

    private String qrcodeId;

    BuyStatePollingRequest(Object owner, long delayInMillis, String qrcodeId, IHttpObserver observer) {
        // The tag combines the QR code id with the owner's class name and hash code, for example
        // "ProgramBuyState(abc)<<BuyProgramPresenterImpl#12345".
        super("ProgramBuyState(" + qrcodeId + ")<<" + owner.getClass().getSimpleName() + "#" + owner.hashCode(),
                delayInMillis, observer);
        this.qrcodeId = qrcodeId;
    }

    @Override
    protected GetRequest newRequest() {
        // Builds a new request object on every call, all for the same qrcodeId.
        return new ProgramBuyCheckReq(qrcodeId);
    }

    @Override
    protected Class getResponseClass() {
        return ProgramBuyCheckResp.class;
    }

}
