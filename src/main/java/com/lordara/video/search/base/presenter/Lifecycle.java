/*
 * Observer contract with only start and stop callbacks.
 */
package com.lordara.video.search.base.presenter;

/**
 * 类描述：生命周期观察者
 *
 */
public interface Lifecycle {
    void onStart();

    void onStop();
}
