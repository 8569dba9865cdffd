/*
 * Pairs the screen that shows star screens with the presenter that loads them; the presenter also
 * receives page lifecycle events.
 */
package com.lordara.video.search.business.childstar;

import com.lordara.video.search.base.PageLifecycleListener;
import com.lordara.video.search.data.bean.StarScreen;

import java.util.List;

interface ChildStarContract {

    interface View2 {
        /**
         * backgroundUrl may be empty and screens may be null or empty.
         */
        void showScreens(String backgroundUrl, List<StarScreen> screens);

    }

    interface Presenter extends PageLifecycleListener {
        void loadStars();
    }
}
