/*
 * Callback for the outcome of clearing the player's cache, success or error.
 */
package com.sohu.sofa.sofaplayer.listener;

public interface OnClearCacheListener {
    void onClearCacheSuccess();

    void onClearCacheError();
}
