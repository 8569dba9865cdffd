/*
 * Checks that throw an unchecked exception without a message when a condition fails.
 */
package com.norlelor.afinal.utils;

public class Preconditions {

    /**
     * On success, returns the reference so it can be assigned inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
