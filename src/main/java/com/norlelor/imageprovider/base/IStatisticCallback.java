/*
 * Receives key and message pairs; BitmapTaskManager holds one.
 */
package com.norlelor.imageprovider.base;

public interface IStatisticCallback {
    void onMessage(String key, String message);
}
