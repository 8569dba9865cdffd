/*
 * Supplies the synchronous, asynchronous and assert-data request objects of one task.
 */
package com.zalnotix.base.http.inter;

public interface IHttpRequestFactory {

    IHttpRequest getSynRequest();

    IHttpRequest getAsyRequest();

    IHttpRequest getAssertDataRequest();
}
