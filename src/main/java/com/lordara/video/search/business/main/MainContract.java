/*
 * Groups the main screen's view and presenter interfaces: LayoutView receives header and waterfall
 * results, LayoutPresenter requests them and inherits Lifecycle, MainView shows dialogs and
 * navigation, and Presenter starts the screen and loads navigation.
 */
package com.lordara.video.search.business.main;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.data.bean.ActionCommon;
import com.zalnotix.ui.dynamiclayout.component.Cluster;

import java.util.List;

interface MainContract {

    interface LayoutView {

        void onLayoutError(int nId, int code);

        /**
         * size is the item count before de-duplication, so it can exceed the cluster list's size.
         */
        void onLayoutLoaded(int nId, int page, int size, List<Cluster> cluster);

        /**
         * isUpdate is false for a nid's first header delivery and true for a follow-up refresh.
         */
        void onHeadLoaded(int id, int version, long headId, List<Cluster> clusterBeans, boolean isUpdate);
    }

    interface LayoutPresenter extends Lifecycle {
        /**
         * 请求头部数据
         */
        void requestHead(int nId, boolean isUpdate);

        /**
         * 请求瀑布流数据
         */
        void requestLayout(int nId, int page);
    }

    interface MainView {

        void showMainDialog(String picUrl, int countDown, ActionCommon action, String name);

        void showBindPhoneDialog(String background, String qrcode, int showInterval, String name);

        void showNavi(NaviResp naviBean);
    }

    interface Presenter {

        void init();

        void loadNavi();
    }
}
