/*
 * Callbacks that BaseActivity forwards from its own start, resume, pause, stop and destroy steps.
 */
package com.lordara.video.search.base;

/**
 * Description : 页面统一生命周期接口
 */
public interface PageLifecycleListener {
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
