/*
 * Contract a page implements to expose its root view, first focusable view, scroll-to-top, hide,
 * showing and selected state, title, and search-event slot lookup.
 */
package com.lordara.video.search.business.main;

import android.view.View;

import com.lordara.video.search.aigear.AigearSearchEvent;

public interface PageView {
    View getView();

    View findFirstFocusableView();

    void scrollToTop();

    void hide();

    boolean isShowing();

    boolean isSelected();

    String getTitle();

    void findTargetSlot(AigearSearchEvent event);
}
