/*
 * A request task: run it sync or async, check loading, get its id.
 */
package com.zalnotix.base.http.inter;

import com.zalnotix.base.http.request.result.SimpleHttpResponse;

public interface IDataEngine {

    SimpleHttpResponse reqSyn();

    void reqAsy();

    boolean isLoading();

    String taskId();
}
