/*
 * Callback interface for page show, hide, tab selection, refresh and reset.
 */
package com.lordara.video.search.business.main;

interface MainCallback {
    void onShow();

    void onTabSelected(int position);

    void onHide();

    void onRefresh();

    void onReset();
}
