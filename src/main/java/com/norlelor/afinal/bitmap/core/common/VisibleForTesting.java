package com.norlelor.afinal.bitmap.core.common;

/**
 * Marks a member that is visible only so tests can reach it.
 */
public @interface VisibleForTesting {
}
