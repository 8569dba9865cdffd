/*
 * Feeds LotteryPrizeResp beans into LotteryPrizeItemView cells and turns clicks into
 * OnPrizeActionListener calls. On binding, the prize type picks which state helper sets the button
 * label and activated flag. The bean and its position are stored as tags on the cell. On click, an
 * activated cell is ignored, and otherwise the same prize type picks the listener method. The
 * listener is set by the owning activity after construction.
 */
package com.lordara.video.search.business.lottery;

import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.R;
import com.lordara.video.search.data.LotteryPrizeResp;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

import java.util.List;

public class LotteryPrizeAdapter extends VSimpleDataAdapter implements View.OnClickListener {

  private OnPrizeActionListener listener;

  LotteryPrizeAdapter(List list) {
    super(list);
  }

  @Override public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LotteryPrizeItemView view = new LotteryPrizeItemView(parent.getContext());
    // A generated id is needed because the last cell's right-focus target is set to the cell's own
    // id.
    view.setId(View.generateViewId());
    return new TvViewHolder(view, 410, 410);
  }

  @Override public void onBindViewHolder(TvViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    LotteryPrizeResp.LotteryPrizeBean bean =
        (LotteryPrizeResp.LotteryPrizeBean) getItem(position);
    LotteryPrizeItemView view = (LotteryPrizeItemView) holder.itemView;
    view.bind(bean.getPrizeName(), bean.getCondition(), bean.getPrizeImg());
    view.setTimeRange(bean.getStartTime(), bean.getEndTime());
    bindPrizeState(view, bean);
    // onClick reads these two tags back, so they must be set on every bind, including recycled
    // holders.
    holder.itemView.setTag(bean);
    holder.itemView.setTag(R.id.key_item_lottery_prize_position, position);
    holder.itemView.setOnFocusChangeListener(this);
    holder.itemView.setOnClickListener(this);

    // Keep focus on the last item when moving right
    if (position == getItemCount() - 1) {
      holder.itemView.setNextFocusRightId(holder.itemView.getId());
    } else {
      // Recycled holders that were once the last item get their right focus released again.
      holder.itemView.setNextFocusRightId(View.NO_ID);
    }
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    super.onFocusChange(v, hasFocus);
    ViewAnimUtils.animateScaleBounce(v, hasFocus, 1.05f);
  }

  @Override public void onClick(View v) {
    // Cells whose state is final (used, expired, not yet valid or already credited) are activated,
    // so clicks on them do nothing.
    if (v.isActivated()) {
      return;
    }

    if (listener == null) {
      return;
    }

    LotteryPrizeResp.LotteryPrizeBean bean =
        (LotteryPrizeResp.LotteryPrizeBean) v.getTag();
    // Type 1 opens the filter screen or card purchase depending on actionType. Type 3 claims with
    // the cell's position. Type 2 activates. Any other type, including 4, is ignored.
    switch (bean.getPrizeType()) {
      case 1:
        if ("pay".equals(bean.getActionType())) {
          listener.onOpenFilter();
        } else if ("vip".equals(bean.getActionType())){
          listener.onBuyCard(bean.getCardId(), bean.getCouponName());
        }
        break;
      case 3:
        int position = (int) v.getTag(R.id.key_item_lottery_prize_position);
        listener.onItemDraw(position, bean.getRecId());
        break;
      case 2:
        listener.onActivatePrize(bean.getRecId(), bean.getCondition());
        break;
      default:
    }
  }

  public void setListener(OnPrizeActionListener listener) {
    this.listener = listener;
  }

  private void bindPrizeState(LotteryPrizeItemView view, LotteryPrizeResp.LotteryPrizeBean bean) {
    switch (bean.getPrizeType()) {
      case 1:
        bindUseState(view, bean);
        break;
      case 2:
        bindActivateState(view, bean);
        break;
      case 3:
        bindClaimState(view, bean);
        break;
      case 4:
        view.setActionState("已到账", true);
        view.setUnlimitedTime();
        break;
      default:
    }
  }

  private void bindUseState(LotteryPrizeItemView view, LotteryPrizeResp.LotteryPrizeBean bean) {
    // A start time in the future wins over every other state, so an unstarted coupon shows as
    // waiting even if its isUse is 1.
    if (bean.getStartTime() > System.currentTimeMillis()) {
      view.setActionState("等待生效", true);
      return;
    }
    if (bean.getIsUse() == 1) {
      view.setActionState("已使用", true);
    } else if (bean.getEndTime() < System.currentTimeMillis()) {
      view.setActionState("已过期", true);
    } else {
      view.setActionState("立即使用", false);
    }
  }

  /**
   * Activation and claim prizes use the same order as coupons minus the start check: used beats
   * expired, and only an unused, unexpired prize stays clickable.
   */
  private void bindActivateState(LotteryPrizeItemView view, LotteryPrizeResp.LotteryPrizeBean bean) {
    if (bean.getIsUse() == 1) {
      view.setActionState("已激活", true);
    } else if (bean.getEndTime() < System.currentTimeMillis()) {
      view.setActionState("已过期", true);
    } else {
      view.setActionState("立即激活", false);
    }
  }

  private void bindClaimState(LotteryPrizeItemView view, LotteryPrizeResp.LotteryPrizeBean bean) {
    if (bean.getIsUse() == 1) {
      view.setActionState("已领取", true);
    } else if (bean.getEndTime() < System.currentTimeMillis()) {
      view.setActionState("已过期", true);
    } else {
      view.setActionState("立即领取", false);
    }
  }

  public interface OnPrizeActionListener {
    void onOpenFilter();

    void onBuyCard(int cardId, String cardName);

    void onActivatePrize(long drawId, String condition);

    void onItemDraw(int position, long recId);
  }
}
