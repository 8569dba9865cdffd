/*
 * Checked exception that IBlur implementations throw when they cannot produce a blurred bitmap.
 */
package com.zalnotix.ui.blur;

public class BlurException extends Exception {

    public BlurException() {
        super();
    }

    public BlurException(String message) {
        super(message);
    }

    public BlurException(String message, Throwable cause) {
        super(message, cause);
    }

    public BlurException(Throwable cause) {
        super(cause);
    }
}
