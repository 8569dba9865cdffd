/*
 * Returns a new SoBlur on each call, giving callers the multi-threaded native blur.
 */
package com.zalnotix.ui.blur;

public final class BlurFactory {
    public static IBlur createBlur() {
        return new SoBlur();
    }
}
