/*
 * Declares the two sides of the single-program purchase page: the presenter loads purchase info
 * and checks payment on exit, and reports results through the view callbacks.
 */
package com.lordara.video.search.business.vip.singleprogram;

import android.content.Context;

import com.lordara.video.search.base.PageLifecycleListener;

interface BuyProgramContract {

    interface View2 {

        void showProgramInfo(ProgramInfo programInfo);

        void showBuySuccess();

        void finishPurchase();

    }

    interface Presenter extends PageLifecycleListener {

        void loadBuyInfo(long programId, String appId, String requestSource);

        void checkBuyOnExit(Context context);

    }

}
