package com.valsaro.base.api.exception;

/**
 * Extends IOException, which makes it a checked exception that callers must catch or declare.
 */
public class SohuPlayerException extends java.io.IOException {
    public SohuPlayerException(String message) {
        super(message);
    }
}
