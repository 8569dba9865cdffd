/*
 * Defines how the prize screen and its presenter talk. The view calls loadPrizes, drawPrize and
 * activatePrize. The presenter answers through the PrizeView show and hide methods.
 */
package com.lordara.video.search.business.lottery;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.LotteryExchangeResp;
import com.lordara.video.search.data.LotteryPrizeResp;

import java.util.List;

interface LotteryPrizeContract {
  /**
   * Through ResultCallback the view can be handed a Presenter, which the activity stores as its
   * current presenter.
   */
  interface PrizeView extends ResultCallback<Presenter> {
    void showErrorDialog(String error);

    void hideLoading();

    void showPrizes(List<LotteryPrizeResp.LotteryPrizeBean> data);

    void showEmpty();

    void showNotLoginTip();

    void showExchangeResult(int position, LotteryExchangeResp resp);

    void showCommodityQrCode(String url);

    void showActivateLoadingDialog();
  }

  interface Presenter extends Lifecycle {
    void loadPrizes();

    void drawPrize(int position, long drawId);

    void activatePrize(long id);
  }
}
