package com.lordara.video.search.data.comm;

import com.zalnotix.base.http.request.GetRequest;

/**
 * Base of the app's GET requests to its API (host from RequestManager, second-level domain and
 * path from the subclass).
 */
public abstract class WaGetRequest extends GetRequest {
}
