package com.valsaro.base.api.exception;

/**
 * A SohuPlayerException subtype that carries only a message.
 */
public class SohuSecurityException extends SohuPlayerException {
    public SohuSecurityException(String message) {
        super(message);
    }
}
