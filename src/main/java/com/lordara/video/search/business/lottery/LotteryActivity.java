/*
 * Drives a lottery page: on creation it registers for login events and asks the presenter for the
 * entry data. showEntry then stores the activity id, name, login image and per-draw coin cost,
 * requests the winner messages and configures the prize wheel. A draw starts from the start button
 * or the prize dialog's repeat button through startDraw, which picks the login dialog, the coin
 * shortage dialog or a spin. When the wheel reports it has started, its listener asks the
 * presenter for a draw. showDrawResult stops the wheel on the returned prize and handles error
 * codes, and the wheel's stop callback shows the prize and refreshes VIP info after a success.
 */
package com.lordara.video.search.business.lottery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.lottery.dialog.LotteryRuleDialog;
import com.lordara.video.search.business.lottery.view.LotteryView;
import com.lordara.video.search.data.LotteryDrawResp;
import com.lordara.video.search.data.LotteryEntryResp;
import com.lordara.video.search.data.LotteryMsgResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.bean.PrizeBean;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.VipInfoRequester;
import com.lordara.video.search.view.HighlightSpannableString;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抽奖活动页面
 */
public class LotteryActivity extends BaseActivity implements LotteryContract.LotteryView {

    @BindView(R.id.lottery_bg)
    ImageView   mBackgroundView;
    @BindView(R.id.lottery_user_name)
    TextView    mUserNameView;
    @BindView(R.id.lottery_wacoin)
    TextView    mWaCoinView;
    @BindView(R.id.lottery_coupon)
    TextView    mCouponView;
    @BindView(R.id.lottery_msg)
    TextView    mMsgView;
    @BindView(R.id.lottery_view)
    LotteryView mLotteryView;
    @BindView(R.id.loading)
    View        mLoadingView;
    @BindView(R.id.lottery_my_prize)
    Button      mPrizeView;
    @BindView(R.id.btn_start)
    Button      mStartView;

    private LotteryContract.Presenter presenter;
    /**
     * activityId stays -1 and activityName empty until showEntry runs; reportActivityShow relies
     * on the empty name to skip exposure reports before then.
     */
    private int     activityId     = -1;
    private String  activityName   = "";
    private String  loginImg;
    /**
     * Cost of one draw in coins, taken from the entry response; startDraw compares it with the VIP
     * balance multiplied by 100.
     */
    private int     wacoin;
    /**
     * Set only by result code 0 in showDrawResult and cleared in the wheel's onStop, so VIP info
     * is re-requested once per successful draw, after the wheel has stopped.
     */
    private boolean drawSucceeded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The guard keeps a repeated initData call from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new LotteryDataPresenter(this);
        presenter.loadEntry();
        // The loading view stays visible until showEntry hides it; nothing in this class hides it
        // if the entry never arrives.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.lottery_my_prize)
    public void onMyPrizeClick(View view) {
        startActivity(new Intent(this, LotteryPrizeActivity.class));
        DplusEvents.reportLotteryDetailSlotClick(activityName, "我的奖品");
    }

    @OnClick(R.id.lottery_rule)
    public void onRuleClick(View view) {
        LotteryRuleDialog dialog = new LotteryRuleDialog();
        dialog.show(getSupportFragmentManager(), "onRuleClick");
        DplusEvents.reportLotteryDetailSlotClick(activityName, "哇币规则");
    }

    @OnClick(R.id.btn_start)
    public void onStartClick(View view) {
        // Ignoring taps while the wheel spins keeps a second draw request from overlapping the
        // first.
        if (mLotteryView.isRunning()) {
            return;
        }
        DplusEvents.reportLotteryDetailSlotClick(activityName, "抽奖");
        startDraw();
    }

    private void startDraw() {
        // A user without VIP info always gets the login dialog, and a user with tickets spins
        // without any coin check. Otherwise the balance is converted to coins by multiplying by
        // 100: a balance of 1.5 gives 150, so a cost of 200 shows the shortage dialog while a cost
        // of 150 spins.
        if (!UserSession.hasVipInfo()) {
            showLoginDialog();
        } else if (UserSession.getDrawTimes() > 0) {
            mLotteryView.startLottery();
        } else if (UserSession.getVipInfo().getBalance() * 100 < wacoin) {
            showWacoinNotEnoughDialog();
        } else {
            mLotteryView.startLottery();
        }
    }

    @OnClick(R.id.btn_get_wacoin)
    public void onGetWacoinClick(View view) {
        goToEarnWacoin();
        DplusEvents.reportLotteryDetailSlotClick(activityName, "去赚哇币（坑位）");
    }

    @Override
    public void showEntry(LotteryEntryResp resp) {
        // These fields must be set before the listener below is attached, since onStart sends
        // activityId and the dialogs report activityName.
        activityId = resp.getActivityId();
        activityName = resp.getActivityName();
        loginImg = resp.getLoginImg();
        wacoin = resp.getWacoin();
        // Exposure is reported here because onResume ran before the name was known and skipped it.
        reportActivityShow();
        mLoadingView.setVisibility(View.GONE);

        //加载数据
        presenter.loadMessages(activityId);
        refreshUserInfo();
        if (!TextUtils.isEmpty(resp.getEntryImg())) {
            PlaceholderUtils.getRequestManager(this).load(resp.getEntryImg()).into(mBackgroundView);
        }
        // The tip shows a ticket when the user has tickets, else the coin cost, matching the
        // branch startDraw will take.
        if (UserSession.getDrawTimes() > 0) {
            mLotteryView.setTipText("1张券");
        } else {
            mLotteryView.setTipText(wacoin + "哇币");
        }
        mLotteryView.setPrizes(PlaceholderUtils.getRequestManager(this), resp.getPrizes());
        mLotteryView.setLotteryStateListener(new LotteryView.LotteryStateListener() {
            @Override
            public void onStart() {
                // The draw request is sent from the wheel's start callback rather than from
                // startDraw.
                mStartView.setText("正在抽奖...");
                presenter.drawPrize(activityId);
            }

            @Override
            public void onStop(PrizeBean prize) {
                // Refreshing VIP info after the wheel stops updates the balance and ticket count
                // for the draw just made; a null prize skips the dialog.
                if (drawSucceeded) {
                    drawSucceeded = false;
                    new VipInfoRequester().requestVipInfo(null);
                }
                mStartView.setText("立即抽奖");
                if (prize != null) {
                    showPrizeDialog(prize);
                }
            }
        });
    }

    @Override
    public void showMessages(List<LotteryMsgResp.LotteryMsg> msgs) {
        // A missing or empty list hides the ticker instead of showing blank text.
        if (msgs == null || msgs.isEmpty()) {
            mMsgView.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder temp = new SpannableStringBuilder();
        for (LotteryMsgResp.LotteryMsg msg : msgs) {
            HighlightSpannableString spannable = formatMsg(msg);
            temp.append(spannable);
            // Tabs separate consecutive messages, which all run together on one line.
            temp.append("\t\t\t");
        }
        mMsgView.setText(temp);
        // Selecting the view lets a marquee-ellipsized TextView scroll its text.
        mMsgView.setSelected(true);
    }

    @Override
    public void showDrawResult(LotteryDrawResp resp) {
        // 先停止抽奖动画，再处理结果
        int prizeId = -1;
        if (resp != null) {
            prizeId = resp.getPrizeId();
        }
        mLotteryView.stopAtPrize(prizeId);

        if (resp == null) {
            ToastUtils.showLongToast("网络错误，请稍后重试");
            return;
        }
        int resultCode = resp.getResCode();
        AppLog.debug("LotteryActivity", "抽奖结果：resultCode=" + resultCode);
        switch (resultCode) {
            case 0:
                // Only code 0 marks success; the VIP refresh waits until onStop.
                drawSucceeded = true;
                break;
            // Code 1006 only shows a toast, which needs no live window, so it is handled before
            // the finishing check.
            case 1006:
                ToastUtils.showLongToast("网络错误，请稍后重试");
                break;
            default:
                // The remaining cases show dialogs through the fragment manager, so they are
                // skipped once the page is finishing or destroyed; codes other than 1000, 1001 and
                // 1002 show nothing.
                if (isFinishing() || isDestroyed())
                    return;
                switch (resultCode) {
                    case 1000: // 需要登录
                        new VipInfoRequester().requestVipInfo(null); // 刷新登录状态
                        showLoginDialog();
                        break;
                    case 1001: // 活动已下线
                        showActivityEndedDialog();
                        break;
                    case 1002: // 网络异常
                        showNetworkErrorDialog();
                        break;
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refreshUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports exposure on each resume; before showEntry the empty name suppresses it.
        reportActivityShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData so the destroyed page receives no more login
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void reportActivityShow() {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        DplusEvents.reportLotteryPageExposure(activityName);
    }

    /**
     * 跳转到赚哇币界面
     */
    private void goToEarnWacoin() {
        // Opens a screen through an implicit action carrying the extras below; which screen
        // answers is decided outside this class.
        Intent intent = new Intent("com.lordara.video.search.ACTION_INTENT");
        intent.putExtra("type", "wacoin");
        intent.putExtra("stay", false);
        startActivity(intent);
    }

    private void refreshUserInfo() {
        // Name, balance, prize button and ticker follow whether VIP info exists, while the ticket
        // line depends only on the ticket count.
        boolean loginData = UserSession.hasVipInfo();
        mUserNameView.setVisibility(loginData ? View.VISIBLE : View.GONE);
        mWaCoinView.setVisibility(loginData ? View.VISIBLE : View.GONE);
        mCouponView.setVisibility(UserSession.getDrawTimes() > 0 ? View.VISIBLE : View.GONE);
        mPrizeView.setVisibility(loginData ? View.VISIBLE : View.GONE);
        mMsgView.setVisibility(loginData ? View.VISIBLE : View.GONE);

        if (loginData) {
            // 用户信息
            VipInfoResp vipInfo = UserSession.getVipInfo();
            // 昵称
            mUserNameView.setText(vipInfo.getName());
            // 哇币
            mWaCoinView.setVisibility(View.VISIBLE);
            // The balance is shown as whole coins: 12.34 becomes 1234, with any fraction left
            // after scaling rounded by "%.0f". Locale.CHINA keeps the digit format independent of
            // the device locale.
            String wacoin = String.format(Locale.CHINA, "%.0f", vipInfo.getBalance() * 100);
            // Only the label part is recoloured white and resized through LayoutRadio; the number
            // keeps the view's own style.
            HighlightSpannableString hStr = new HighlightSpannableString("当前剩余: " + wacoin)
                    .setHighlight("当前剩余: ").applyColor(0xFFFFFFFF).applySize(LayoutRadio.rTextSizeOf(28));
            mWaCoinView.setText(hStr);
        }

        if (UserSession.getDrawTimes() > 0) {
            String couponText = UserSession.getDrawTimes() + "张";
            HighlightSpannableString hStr = new HighlightSpannableString("抽奖券剩余: " + couponText)
                    .setHighlight("抽奖券剩余: ").applyColor(0xFFFFFFFF).applySize(LayoutRadio.rTextSizeOf(28));
            mCouponView.setText(hStr);
            mLotteryView.setTipText("1张券");
        } else {
            // Here wacoin is the int field holding the per-draw cost, not the balance string
            // declared inside the block above.
            mLotteryView.setTipText(wacoin + "哇币");
        }
    }

    private void showPrizeDialog(PrizeBean prize) {
        PrizeDialog dialog = PrizeDialog.newInstance(prize.getPrizeImg(), prize.getPrizeName());
        dialog.setListener(new PrizeDialog.OnPrizeClickListener() {
            @Override
            public void onPrizeClick() {
                DplusEvents.reportLotteryDetailSlotClick(activityName, "再抽一次");
                // Drawing again from the prize dialog runs the same login, ticket and balance
                // checks as the start button.
                startDraw();
            }
        });
        dialog.show(getSupportFragmentManager(), "PrizeDialog");
        DplusEvents.reportLotteryDetailDialogExposure(activityName, "中奖弹窗", prize.getPrizeName());
    }

    private void showWacoinNotEnoughDialog() {
        LotteryTipsDialog dialog = LotteryTipsDialog.newInstance("哇币不足，可通过做任务赚更多哇币", "去赚哇币");
        dialog.setListener(new LotteryTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                goToEarnWacoin();
                DplusEvents.reportLotteryDetailSlotClick(activityName, "去赚哇币（弹窗）");
            }
        });
        dialog.show(getSupportFragmentManager(), "WacoinNotEnough");
        DplusEvents.reportLotteryDetailDialogExposure(activityName, "哇币不足弹窗", "");
    }

    private void showNetworkErrorDialog() {
        LotteryTipsDialog dialog = LotteryTipsDialog.newInstance("网络异常，请刷新页面再试试", "刷新页面");
        dialog.setListener(new LotteryTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                mLoadingView.setVisibility(View.VISIBLE);
                // Refreshing reloads the entry, so showEntry runs again and resets the prizes and
                // the wheel listener.
                presenter.loadEntry();
            }
        });
        dialog.show(getSupportFragmentManager(), "UpdateDialog");
        DplusEvents.reportLotteryDetailDialogExposure(activityName, "刷新页面弹窗", "");
    }

    private void showActivityEndedDialog() {
        LotteryTipsDialog dialog = LotteryTipsDialog.newInstance("活动已下线，下次早点来哦~", "退出活动");
        dialog.setListener(new LotteryTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "EndDialog");
        DplusEvents.reportLotteryDetailDialogExposure(activityName, "活动下线弹窗", "");
    }

    private void showLoginDialog() {
        // loginImg comes from the entry response and is still null if this runs before showEntry.
        LotteryLoginDialog dialog = new LotteryLoginDialog(this, loginImg,
                activityName);
        dialog.show();
    }

    private HighlightSpannableString formatMsg(LotteryMsgResp.LotteryMsg message) {
        // The nickname prefix is coloured white and the prize name #FFBD00, so each message reads
        // as one sentence with the prize stressed.
        String prefix = message.getNickname() + " 刚刚抽到了 ";
        HighlightSpannableString hStr = new HighlightSpannableString(prefix + message.getPrizeName());
        hStr.setHighlight(prefix).applyColor(0xFFFFFFFF);
        int color = Color.parseColor("#FFBD00");
        hStr.setHighlight(message.getPrizeName()).applyColor(color);
        return hStr;
    }
}
