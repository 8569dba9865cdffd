/*
 * Carries only the url that NetworkManager opens.
 */
package com.norlelor.imageprovider.private_;

public class NetworkRequest {
    private final String url;

    public NetworkRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
