/*
 * A SohuPlayerException subtype, so a catch of either that or IOException also takes it.
 */
package com.valsaro.base.api.exception;

public class SohuParseException extends SohuPlayerException {
    public SohuParseException(String message) {
        super(message);
    }
}
