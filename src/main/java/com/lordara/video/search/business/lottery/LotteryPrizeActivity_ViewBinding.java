/*
 * Binds the activity's three @BindView fields to views looked up by id in the source view. The
 * lookup throws if a view is missing or has the wrong type. unbind nulls the fields again.
 */
package com.lordara.video.search.business.lottery;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class LotteryPrizeActivity_ViewBinding implements Unbinder {
  private LotteryPrizeActivity target;

  public LotteryPrizeActivity_ViewBinding(LotteryPrizeActivity target, View source) {
    this.target = target;

    target.mEnhanceRecyclerView = Utils.findRequiredViewAsType(source, R.id.lottery_prize, "field 'mEnhanceRecyclerView'", EnhanceRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.lottery_prize_empty, "field 'mEmptyView'", ViewGroup.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lottery_prize_loading, "field 'mLoadingView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LotteryPrizeActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently
    // nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnhanceRecyclerView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;
  }
}
