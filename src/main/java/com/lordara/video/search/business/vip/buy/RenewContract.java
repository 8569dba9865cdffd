package com.lordara.video.search.business.vip.buy;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;

/**
 * Both interfaces add nothing beyond Lifecycle and ResultCallback.
 */
public class RenewContract {

    interface Presenter extends Lifecycle {
    }

    interface View2 extends ResultCallback<Presenter> {
    }
}
