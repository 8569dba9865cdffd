/*
 * Shows the user's lottery prizes in a four-column, remote-friendly grid and routes item actions
 * to the presenter or to dialogs. On each resume it shows a full loading overlay and asks the
 * presenter for prizes. The presenter answers through the PrizeView callbacks, which update the
 * adapter, the empty view or dialogs. Item clicks reach this activity through
 * LotteryPrizeAdapter's listener. Activating a prize sets needVipRefresh, and on back press that
 * flag triggers a VIP info request whose result is stored in UserSession.
 */
package com.lordara.video.search.business.lottery;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.filter.FilterActivity;
import com.lordara.video.search.business.lottery.dialog.BaseMessageDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryActivateLoadingDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryActivateVipCardDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryAddressDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryAddressQrCodeDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryErrorDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryNotLoginTipDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryVipExpiredTipDialog;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.LotteryExchangeResp;
import com.lordara.video.search.data.LotteryPrizeResp;
import com.lordara.video.search.data.VipInfoReq;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.recyclerview.OffsetDecoration;

import java.util.ArrayList;
import java.util.List;

public class LotteryPrizeActivity extends BaseActivity
    implements LotteryPrizeContract.PrizeView, LotteryPrizeAdapter.OnPrizeActionListener {
  @BindView(R.id.lottery_prize_loading)
  ViewGroup mLoadingView;
  @BindView(R.id.lottery_prize_empty)
  ViewGroup mEmptyView;
  @BindView(R.id.lottery_prize)
  EnhanceRecyclerView mEnhanceRecyclerView;

  private LotteryPrizeAdapter adapter;

  private LotteryPrizeContract.Presenter presenter;

  // Set once a VIP card was activated, so the cached VIP info is refreshed on leaving
  private boolean needVipRefresh = false;

  @Override protected int getLayoutId() {
    return R.layout.activity_lottery_prize;
  }

  /**
   * The adapter starts with an empty list and is filled later by showPrizes. The layout manager is
   * given a 150 ms focus-search interval.
   */
  @Override protected void initData(Bundle savedInstanceState) {
    showLoadingWithBackground();
    List<LotteryPrizeResp.LotteryPrizeBean> list = new ArrayList<>();
    adapter = new LotteryPrizeAdapter(list);
    adapter.setListener(this);
    EnhanceGridLayoutManager manager = new EnhanceGridLayoutManager(this, 4);
    manager.limitFocusSearchInterval(150L);
    mEnhanceRecyclerView.setLayoutManager(manager);
    mEnhanceRecyclerView.addItemDecoration(new OffsetDecoration(15, 20));
    mEnhanceRecyclerView.setAdapter(adapter);

    // The presenter is created last, after the adapter and views exist. onResult may later replace
    // it.
    presenter = new LotteryPresenter(this);
  }

  @Override protected void onStart() {
    super.onStart();
    presenter.onStart();
  }

  @Override protected void onResume() {
    super.onResume();

    // Prizes reload on every resume, not only once in initData, so returning from the pay or
    // filter screens shows fresh item states.
    showLoadingWithBackground();
    presenter.loadPrizes();
  }

  @Override protected void onStop() {
    super.onStop();
    presenter.onStop();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // The VIP request is started after the activity begins finishing. Its result goes only to
    // UserSession, not to this screen.
    syncVipInfo();
  }

  private void syncVipInfo() {
    if (!needVipRefresh) {
      return;
    }

    VipInfoReq request = new VipInfoReq();
    request.execute(new IHttpObserver() {
      @Override public void onHttpSuccess(String tag, Object response) {
        VipInfoResp resp = (VipInfoResp) response;
        UserSession.setVipInfo(resp);
      }

      // Errors are ignored, so the cached VIP info in UserSession stays as it was.
      @Override public void onHttpError(String s, int i, HttpError httpError) {

      }
    }, VipInfoResp.class);
  }

  @Override public void onResult(LotteryPrizeContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override public void hideLoading() {
    mLoadingView.setVisibility(View.GONE);
  }

  /**
   * A transparent overlay is used for item actions, so the grid stays visible behind it.
   * showLoadingWithBackground covers the screen for full reloads.
   */
  public void showLoading() {
    mLoadingView.setBackgroundColor(Color.TRANSPARENT);
    mLoadingView.setVisibility(View.VISIBLE);
  }

  public void showLoadingWithBackground() {
    mLoadingView.setBackgroundResource(R.drawable.bg_home);
    mLoadingView.setVisibility(View.VISIBLE);
  }

  @Override public void showPrizes(List<LotteryPrizeResp.LotteryPrizeBean> data) {
    mEmptyView.setVisibility(View.GONE);
    mEnhanceRecyclerView.setVisibility(View.VISIBLE);

    adapter.set(data);

    // After 500 ms the item that last held focus in the recycler gets focus back, so D-pad focus
    // survives a reload. If that position has no laid-out holder yet, nothing is focused.
    mEnhanceRecyclerView.postDelayed(new Runnable() {
      @Override public void run() {
        int position = mEnhanceRecyclerView.getLastFocusAdapterPosition();
        RecyclerView.ViewHolder holder =
            mEnhanceRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
          holder.itemView.requestFocus();
        }
      }
    }, 500);
  }

  @Override public void showEmpty() {
    mEmptyView.setVisibility(View.VISIBLE);
    mEnhanceRecyclerView.setVisibility(View.GONE);
  }

  @Override public void showErrorDialog(String error) {
    LotteryErrorDialog
        .newInstance(error)
        .show(getSupportFragmentManager(), "showErrorDialog");
  }

  @Override public void showNotLoginTip() {
    LotteryNotLoginTipDialog dialog = new LotteryNotLoginTipDialog();
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        // Dismissing the not-logged-in tip closes the whole screen.
        finish();
      }
    });
    dialog.show(getSupportFragmentManager(), "");
  }

  /**
   * position indexes adapter data and must still be in range. An unused item is marked used only
   * in the local list and redrawn, so it shows as claimed without a reload. The address dialog
   * then shows the delivery details from resp.
   */
  @Override public void showExchangeResult(int position, LotteryExchangeResp resp) {
    LotteryPrizeResp.LotteryPrizeBean bean =
        (LotteryPrizeResp.LotteryPrizeBean) adapter.getData().get(position);
    if (bean.getIsUse() == 0) {
      bean.setIsUse(1);
      adapter.getData().set(position, bean);
      adapter.notifyItemChanged(position);
    }
    hideLoading();
    LotteryAddressDialog.newInstance(
        resp.getConsignee(), resp.getPhone(), resp.getAddress(), resp.getExpressName(),
        resp.getExpressNo()).show(getSupportFragmentManager(), "showAddressDialog");
  }

  @Override public void showCommodityQrCode(String url) {
    hideLoading();
    LotteryAddressQrCodeDialog.newInstance(url)
        .show(getSupportFragmentManager(), "showCommodityQrDialog");
  }

  /**
   * After the loading dialog reports activation, the expiry tip is shown, and that tip reloads
   * prizes when it is dismissed.
   */
  @Override public void showActivateLoadingDialog() {
    LotteryActivateLoadingDialog dialog = new LotteryActivateLoadingDialog();
    dialog.setListener(new LotteryActivateLoadingDialog.OnActivatedListener() {
      @Override public void onActivated() {
        showVipExpiredTip();
      }
    });
    dialog.show(getSupportFragmentManager(), "showActivateLoadingDialog");
  }

  @Override public void onActivatePrize(long drawId, String condition) {
    VipInfoResp info = UserSession.getVipInfo();
    // With no cached VIP info, or with auto-renew on, activation goes straight to the presenter
    // and the VIP refresh on leaving is armed. Only a cached, non-auto-renewing membership gets
    // the card dialog, whose button opens PayActivity.
    if (info == null || info.isAutoRenew()) {
      needVipRefresh = true;
      showLoading();
      presenter.activatePrize(drawId);
    } else {
      LotteryActivateVipCardDialog dialog = LotteryActivateVipCardDialog.newInstance(condition, "");

      dialog.setCallback(new BaseMessageDialog.ButtonClickListener() {
        @Override public void onClick() {
          Intent intent = PayActivity.createIntent(LotteryPrizeActivity.this, "我的奖品");
          startActivity(intent);
        }
      });
      dialog.show(getSupportFragmentManager(), "showActivateVipCardDialog");
    }
  }

  public void showVipExpiredTip() {
    VipInfoResp resp = UserSession.getVipInfo();
    // With no cached VIP info, no tip is shown, so the dismiss-triggered reload does not happen
    // either.
    if (resp == null) {
      return;
    }

    LotteryVipExpiredTipDialog dialog = LotteryVipExpiredTipDialog.newInstance(resp.getVipExpireSec());
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        showLoadingWithBackground();
        presenter.loadPrizes();
      }
    });
    dialog.show(getSupportFragmentManager(), "showExpiredDialog");
  }

  @Override public void onItemDraw(int position, long prizeId) {
    showLoading();
    // Loading stays up until the presenter reports back, for example through showExchangeResult or
    // showCommodityQrCode, both of which hide it.
    presenter.drawPrize(position, prizeId);
  }

  @Override public void onOpenFilter() {
    Intent intent = new Intent(this, FilterActivity.class);
    intent.putExtra("typeId", 1);
    intent.putExtra("defTagName", "付费");
    startActivity(intent);
  }

  @Override public void onBuyCard(int id, String name) {
    // Only the card id and name come from the clicked item. The other arguments are fixed values.
    PayActivity.startWithCard(this, -1L, "", "", id, name, "");
  }
}
