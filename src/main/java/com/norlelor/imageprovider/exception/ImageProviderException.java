package com.norlelor.imageprovider.exception;

/**
 * Why a request ended without a bitmap: 100 canceled, 101 http error, 102 decode error.
 */
public class ImageProviderException extends Exception {
    public static final ImageProviderException CANCELED_EXCEPTION = new ImageProviderException(100, "canceled");

    private final int code;

    public ImageProviderException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ImageProviderException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
