/*
 * Callback that delivers a single result of type T.
 */
package com.lordara.video.search.base.presenter;

public interface ResultCallback<T> {
    void onResult(T result);
}
