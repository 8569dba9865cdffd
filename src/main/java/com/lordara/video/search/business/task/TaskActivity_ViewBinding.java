/*
 * Connects TaskActivity's view fields and click handlers to a layout through ButterKnife. The
 * constructor looks up each view by id, casts it to the field's type and assigns it. It also wires
 * four buttons to the activity's click methods through DebouncingOnClickListener. unbind reverses
 * this by nulling every field and removing the four listeners, and it may run only once.
 */
package com.lordara.video.search.business.task;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.task.view.TaskContainerLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;

public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  /**
   * These buttons had listeners set; they are kept so unbind can remove the listeners after the
   * target's fields are nulled.
   */
  private View viewWacoinRule;

  private View viewTaskLottery;

  private View viewWacoinShop;

  private View viewWacoinDetail;

  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description string names
    // the field in that error; castView does the same on a type mismatch.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mScrollView'", TvScrollView.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvWaCoin = Utils.findRequiredViewAsType(source, R.id.tv_user_wacoin, "field 'tvWaCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_wacoin_rule, "field 'btnRule' and method 'onWaRuleClick'");
    target.btnRule = Utils.castView(view, R.id.btn_wacoin_rule, "field 'btnRule'", Button.class);
    viewWacoinRule = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its re-enable step runs,
    // so a quick double press calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWaRuleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_task_lottery, "field 'mBtnLottery' and method 'onLotteryButtonClick'");
    target.mBtnLottery = Utils.castView(view, R.id.btn_task_lottery, "field 'mBtnLottery'", Button.class);
    viewTaskLottery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLotteryButtonClick(v);
      }
    });
    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange_record, "field 'tvExchange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_wacoin_shop, "field 'btnWaShop' and method 'onWaShopClick'");
    target.btnWaShop = Utils.castView(view, R.id.btn_wacoin_shop, "field 'btnWaShop'", Button.class);
    viewWacoinShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWaShopClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_goods_list, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mLeftView = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'mLeftView'");
    target.mRightView = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'mRightView'");
    target.mTaskContainer = Utils.findRequiredViewAsType(source, R.id.task_container, "field 'mTaskContainer'", TaskContainerLayout.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    // The detail button has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_wacoin_detail, "method 'onWaDetailClick'");
    viewWacoinDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWaDetailClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TaskActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.ivPoster = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvWaCoin = null;
    target.btnRule = null;
    target.mBtnLottery = null;
    target.tvExchange = null;
    target.btnWaShop = null;
    target.mRecyclerView = null;
    target.mLeftView = null;
    target.mRightView = null;
    target.mTaskContainer = null;
    target.mLoadingView = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    viewWacoinRule.setOnClickListener(null);
    viewWacoinRule = null;
    viewTaskLottery.setOnClickListener(null);
    viewTaskLottery = null;
    viewWacoinShop.setOnClickListener(null);
    viewWacoinShop = null;
    viewWacoinDetail.setOnClickListener(null);
    viewWacoinDetail = null;
  }
}
