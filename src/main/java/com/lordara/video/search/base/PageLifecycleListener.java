package com.lordara.video.search.base;

/**
 * Description : 页面统一生命周期接口
 */
public interface PageLifecycleListener {
    /**
     * BaseActivity calls these from onStart, onResume, onPause, onStop and onDestroy.
     */
    void onPageStart();
    void onPageResume();
    void onPagePause();
    void onPageStop();
    void onPageDestroy();
}
