/*
 * Pairs the account screen with its order loader. The presenter receives an access token through
 * loadOrders, and the view receives the parsed orders, or null with a message id, through
 * showOrders.
 */
package com.lordara.video.search.business.vip.detail;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.SohuOrderResq;

import java.util.List;

public interface AccountContract {

    interface AccountView extends ResultCallback<AccountPresenter> {

        void showOrders(List<SohuOrderResq.Data> ordersSubscribed, int messageResId);
    }

    interface AccountPresenter extends Lifecycle {

        void loadOrders(String access_token);
    }
}
