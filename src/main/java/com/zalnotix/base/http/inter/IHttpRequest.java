/*
 * Runs a request synchronously with a returned response, asynchronously, or via reqAssertData.
 */
package com.zalnotix.base.http.inter;

import com.zalnotix.base.http.request.result.SimpleHttpResponse;

public interface IHttpRequest {

    SimpleHttpResponse reqSyn();

    void reqAsy();

    void reqAssertData();
}
