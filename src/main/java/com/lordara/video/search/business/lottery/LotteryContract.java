/*
 * Splits the lottery screen into a view and a presenter. The presenter starts the entry,
 * message-page and draw requests. The view receives each result to render it.
 */
package com.lordara.video.search.business.lottery;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.data.LotteryDrawResp;
import com.lordara.video.search.data.LotteryEntryResp;
import com.lordara.video.search.data.LotteryMsgResp;

import java.util.List;

interface LotteryContract {
  interface LotteryView {
    void showEntry(LotteryEntryResp resp);

    void showMessages(List<LotteryMsgResp.LotteryMsg> messages);

    void showDrawResult(LotteryDrawResp result);
  }

  interface Presenter extends Lifecycle {
    void loadEntry();

    void loadMessages(int page);

    void drawPrize(int index);
  }
}
