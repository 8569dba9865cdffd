/*
 * The HTTP status that NetworkManager reads before the body.
 */
package com.norlelor.imageprovider.private_;

public class NetworkResponse {
    private final int code;

    public NetworkResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
