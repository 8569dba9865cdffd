package com.lordara.video.search.view.sidenavigation;

/**
 * Called once per selection change, after any configured delay.
 */
public interface OnNavigationListener {

    /**
     * 导航选择回调监听
     *
     * @param position 导航位置
     */
    void onNavigationSelected(int position);
}
