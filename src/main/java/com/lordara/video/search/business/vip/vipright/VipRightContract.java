/*
 * Declares the view side of the VIP rights screen that VipRightPresenter drives: it is told to
 * show or hide loading, to show the rights pictures, or to show an error.
 */
package com.lordara.video.search.business.vip.vipright;

import com.lordara.video.search.data.VipRightsResp;

import java.util.List;

public interface VipRightContract {

    interface VipRightView {

        /**
         * 展示VIP权益内容
         *
         * @param data PicInfo列表
         */
        void showVipRights(List<VipRightsResp.PicInfo> data);

        /**
         * 显示加载
         *
         * @param show boolean 显示true、隐藏false
         */
        void showLoading(boolean show);

        /**
         * 显示错误信息
         */
        void showError();
    }
}
