/*
 * Declares the two sides of the detail screen: a Presenter that loads episodes, groups, prevues,
 * ads and play records and changes favorite or coupon state, and a View2 that receives the results
 * to display. Presenter also extends Lifecycle, and View2 extends ResultCallback parameterized by
 * Presenter.
 */
package com.lordara.video.search.business.detail;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.business.detail.model.SectionModel;
import com.lordara.video.search.business.detail.view.EpisodeSectionView.EpisodeInfo;
import com.lordara.video.search.data.AdvertResp;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.data.VideoHighlightResp;
import com.lordara.video.search.data.VideoPrevueResp;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * desc: detail页面的契约类
 */
public class DetailContract {

    /**
     * 拉取数据端
     */
    interface Presenter extends Lifecycle {

        /**
         * Takes only an episode id, unlike savePlayRecord, which also needs name, position and
         * duration.
         */
        void resetPlayRecord(long epId);
        /**
         * Receives the episode as an EpisodeInfo, the same type that View2.showPrevue gets back
         * with the prevue response.
         */
        void loadPrevue(EpisodeInfo episode, long programId, long typeId);
        /**
         * 保存播放记录
         */
        void savePlayRecord(long epId, String epName, long position, long duration);

        /**
         * 加载分集信息
         *
         * @param programId   视频id
         */
        void loadEpisodes(long programId, int videoTypeId);

        /**
         * 加载视频分组信息
         *
         * @param groupId       视频id
         */
        void loadVideoGroup(long groupId, int videoTypeId, String typeId);


        /**
         * 加载更多分组视频
         *
         * @param programId       视频id
         */
        void loadMoreVideos(long programId, int typeId, String timeStr);

        /**
         * 请求广告内容
         */
        void requestAd();

        /**
         * 领取全屏优惠券
         */
        void claimCoupon();

        /**
         * 页面恢复时刷新播放记录、购买状态和活动信息
         */
        void refreshOnResume();

        /**
         * 切换收藏状态
         */
        void toggleFavorite();

        /**
         * 请求购买按钮的背景文字
         */
        void requestBuyButtonText();

        /**
         * Gives direct access to the presenter's SectionModel, next to the sections pushed through
         * showSections.
         */
        SectionModel getModel();
    }

    /**
     * 维护展示的数据，接收数据回调
     */
    interface View2 extends ResultCallback<Presenter> {

        void showVideoDetail(VideoDetailResp video);

        void showHighlights(List<VideoHighlightResp.VideoHighlightBean> highlightBeans);

        /**
         * Pairs a progress value with the id of the episode it belongs to.
         */
        void showProgress(long episodeId, long progress);

        void showPrevue(EpisodeInfo episodeInfo, VideoPrevueResp prevueResp, boolean show);

        void showAdvert(AdvertResp advert);

        void showBackground(BackgroundResp background);

        void setFavorite(boolean favorite);

        /**
         * A LinkedHashMap keeps insertion order, so the sections are iterated in the order they
         * were added, with one model per SectionType.
         */
        void showSections(LinkedHashMap<DetailActivity.SectionType, SectionModel> sections);

        /**
         * Shows the cash-withdrawal entry card with the given image, or removes the card when the
         * image URL is blank, as after a failed entry request.
         */
        void showCashEntry(String imgUrl);

        void showEmpty();

        void setBuyState(boolean bought);

        void hideLoading();

    }
}
