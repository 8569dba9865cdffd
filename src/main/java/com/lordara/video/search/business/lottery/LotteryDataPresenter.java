/*
 * Implements the lottery presenter with one HTTP request per call and passes each parsed response
 * to the view it was given at construction. Each method builds a new request object and executes
 * it with an anonymous observer and the class to parse into. The success callback casts the
 * response and forwards it. The presenter keeps no state besides the view, so the three calls do
 * not depend on each other or on any call order.
 */
package com.lordara.video.search.business.lottery;

import com.lordara.video.search.data.LotteryDrawReq;
import com.lordara.video.search.data.LotteryDrawResp;
import com.lordara.video.search.data.LotteryEntryReq;
import com.lordara.video.search.data.LotteryEntryResp;
import com.lordara.video.search.data.LotteryMsgReq;
import com.lordara.video.search.data.LotteryMsgResp;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class LotteryDataPresenter implements LotteryContract.Presenter {
  private LotteryContract.LotteryView view;

  LotteryDataPresenter(LotteryContract.LotteryView view) {
    this.view = view;
  }

  @Override public void loadEntry() {
    LotteryEntryReq request = new LotteryEntryReq();
    request.execute(new IHttpObserver() {
      @Override public void onHttpSuccess(String s, Object response) {
        view.showEntry((LotteryEntryResp) response);
      }

      @Override public void onHttpError(String s, int i, HttpError httpError) {

      }
    }, LotteryEntryResp.class);
  }

  @Override public void loadMessages(int page) {
    LotteryMsgReq request = new LotteryMsgReq(page);
    request.execute(new IHttpObserver() {
      @Override public void onHttpSuccess(String s, Object response) {
        LotteryMsgResp resp = (LotteryMsgResp) response;
        view.showMessages(resp.getList());
      }

      @Override public void onHttpError(String s, int i, HttpError httpError) {
        // A failed page load is reported as a null list, so showMessages must treat null as "no
        // messages".
        view.showMessages(null);
      }
    }, LotteryMsgResp.class);
  }

  @Override public void drawPrize(int rechargeType) {
    LotteryDrawReq request = new LotteryDrawReq(rechargeType);
    request.execute(new IHttpObserver() {
      @Override public void onHttpSuccess(String s, Object response) {
        LotteryDrawResp resp = (LotteryDrawResp) response;
        view.showDrawResult(resp);
      }

      @Override public void onHttpError(String s, int i, HttpError httpError) {
        // A failed draw is signalled the same way, as a null result that showDrawResult has to
        // check before reading fields.
        view.showDrawResult(null);
      }
    }, LotteryDrawResp.class);
  }

  @Override public void onStart() {

  }

  @Override public void onStop() {

  }
}
