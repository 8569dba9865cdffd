/*
 * Contract between the splash view and its presenter: the presenter loads the guide, navigation
 * data and boot ad, and hands each result to one View2 method.
 */
package com.lordara.video.search.business.splash;

import android.graphics.Bitmap;

import com.lordara.video.search.base.PageLifecycleListener;
import com.lordara.video.search.data.GuideInfoResp;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.data.bean.BootItem;

interface SplashContract {

    interface View2 {

        void showGuide(GuideInfoResp data);

        void showNavi(NaviResp data);

        /**
         * SplashPresenter passes gId -1 with a null item when there is no ad, and a null bitmap
         * when the image is not cached.
         */
        void showBoot(int gId, Bitmap bitmap, BootItem item);
    }

    interface Presenter extends PageLifecycleListener {

        void loadGuide();

        void loadNavi();

        void loadBootAd();
    }
}
