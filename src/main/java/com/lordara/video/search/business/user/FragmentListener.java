/*
 * Receives scroll-direction changes from the user-center fragment's rect handler.
 */
package com.lordara.video.search.business.user;

interface FragmentListener {

    void onScrolledDown();

    void onScrolledUp();
}
