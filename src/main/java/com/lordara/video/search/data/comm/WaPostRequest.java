package com.lordara.video.search.data.comm;

import com.zalnotix.base.http.request.PostRequest;

/**
 * Base of the app's POST requests to its API; the post object is sent as the ciphered body.
 */
public abstract class WaPostRequest extends PostRequest {
}
