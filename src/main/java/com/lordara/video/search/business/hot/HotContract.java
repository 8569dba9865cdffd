/*
 * Pairs the hot screen's view and presenter: the view receives its presenter through onResult and
 * its screens through showScreens, while the presenter offers load plus lifecycle calls.
 */
package com.lordara.video.search.business.hot;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.bean.HotScreen;

import java.util.List;

public interface HotContract {

    interface HotView extends ResultCallback<HotPresenter> {
        void showScreens(List<HotScreen> screens);
    }

    interface HotPresenter extends Lifecycle {
        void load();
    }
}
