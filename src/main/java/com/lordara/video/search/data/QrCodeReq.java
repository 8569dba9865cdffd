/*
 * Builds a tokened form POST for a payment QR code of one package, sending the package id, the pay
 * type and the source.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkPostRequest;

/**
 * Payment QR code of a package.
 */
public class QrCodeReq extends SdkPostRequest {

    public QrCodeReq(String token, String packageId, String payType, String source) {
        // The token goes to the base constructor, while the other values become form fields.
        super(token);
        addPostFormData("packageId", packageId);
        addPostFormData("payType", payType);
        addPostFormData("source", source);
    }

    @Override
    public String getApi() {
        return "/api/pay/qrcode";
    }
}
