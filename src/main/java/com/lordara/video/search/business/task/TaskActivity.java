/*
 * Drives the task screen: user header, wacoin balance, a container of tasks, a goods row and an
 * exchange-record ticker. initData registers for EventBus events, shows the loading view and
 * starts a TaskPresenter, which reaches this class through onResult. Each onResume asks for fresh
 * VIP info and, when a session exists, for the task list. An UpdateTaskEvent rebuilds the task
 * container from TaskManager2 and hides the loading view, while a LoginEvent refreshes the header
 * or closes the screen. Focus listeners keep the scroll view following the focused task.
 */
package com.lordara.video.search.business.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.lottery.LotteryActivity;
import com.lordara.video.search.business.task.dialog.GoodsQrCodeDialog;
import com.lordara.video.search.business.task.dialog.WaBiDetailDialog;
import com.lordara.video.search.business.task.dialog.WaBiRuleDialog;
import com.lordara.video.search.business.task.view.TaskClickListener;
import com.lordara.video.search.business.task.view.TaskContainerLayout;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.bean.ExchangeRecord;
import com.lordara.video.search.data.bean.GoodsItem;
import com.lordara.video.search.data.bean.TaskItem;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.UpdateTaskEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.CircleTransform;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.TaskRequester;
import com.lordara.video.search.utils.request.VipInfoRequester;
import com.lordara.video.search.view.HighlightSpannableString;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvScrollView;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskActivity extends BaseActivity implements TaskContract.TaskView, TaskClickListener {

    @BindView(R.id.root_view)
    TvScrollView mScrollView;

    @BindView(R.id.iv_poster)
    ImageView ivPoster;

    @BindView(R.id.iv_header)
    ImageView ivUserHead;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_user_wacoin)
    TextView tvWaCoin;

    @BindView(R.id.btn_wacoin_rule)
    Button btnRule;

    @BindView(R.id.btn_task_lottery)
    Button mBtnLottery;

    @BindView(R.id.tv_exchange_record)
    TextView tvExchange;

    @BindView(R.id.btn_wacoin_shop)
    Button btnWaShop;

    @BindView(R.id.rv_goods_list)
    EnhanceRecyclerView mRecyclerView;

    @BindView(R.id.iv_arrow_left)
    View mLeftView;

    @BindView(R.id.iv_arrow_right)
    View mRightView;

    @BindView(R.id.task_container)
    TaskContainerLayout mTaskContainer;

    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Type and id of the last clicked task, 0 before any click; refreshTasks passes them to the
     * container on each rebuild.
     */
    private int taskId = 0;
    private int taskType = 0;

    /**
     * Set only through onResult; onTaskClick calls it, so task clicks assume onResult has already
     * run.
     */
    private TaskContract.TaskPresenter presenter;
    /**
     * True once showGoods has received a non-empty list; gates the shop button and whether
     * showExchangeRecords may reveal the ticker.
     */
    private boolean hasGoods = false;

    private String shopUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The loading view stays up until refreshTasks gets a non-null task map.
        mLoadingView.setVisibility(View.VISIBLE);
        new TaskPresenter(this).onStart();
        initUserInfo();
        ivPoster.setImageDrawable(PlaceholderUtils.createPlaceholder(400));
        setupFocusListeners();
    }

    private void setupFocusListeners() {
        mTaskContainer.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    Rect itemRect = new Rect();
                    view.getGlobalVisibleRect(itemRect);
                    // The scroll step is 180 design units scaled to the screen by LayoutRadio.
                    // With a step of 180 px on a 1080 px screen, an item whose top is below 810
                    // scrolls the view down by 180, and one whose bottom is above 324 scrolls it
                    // up by 180.
                    int itemMove = LayoutRadio.rHeightOf(180);
                    boolean up = itemRect.top > LayoutRadio.getRealHeight() - 1.5 * itemMove;
                    boolean down = (itemRect.bottom < 1.8 * itemMove);

                    if (up || down) {
                        int offset = up ? itemMove : -itemMove;
                        AppLog.debug("TaskActivity", "onFocusChange: " + offset);

                        mScrollView.smoothScrollBy(0, offset);
                    }

                    // Child index 1 is compared, not 0. If that child is missing, firstRect stays
                    // all zero, so only an item with top 0 triggers the reset. When the focused
                    // item lines up with that child, the view snaps back to the top.
                    View firstChild = mTaskContainer.getChildAt(1);
                    Rect firstRect = new Rect();
                    if (firstChild != null) {
                        firstChild.getGlobalVisibleRect(firstRect);
                    }
                    if (itemRect.top == firstRect.top) {
                        mScrollView.smoothScrollTo(0, 0);
                    }
                }
            }
        });

        mScrollView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View nextFocus) {
                // keep focus inside the task container when moving down, left or right out of it
                if ((direction == View.FOCUS_DOWN || direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)
                        && VViewUtils.isDescendant(mTaskContainer, focused)
                        && !VViewUtils.isDescendant(mTaskContainer, nextFocus)) {
                    return focused;
                }
                // Any move that lands outside the task container resets the scroll to the top.
                // Posting it makes the scroll run after the focus change has been handled.
                if (!VViewUtils.isDescendant(mTaskContainer, nextFocus)) {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.smoothScrollTo(0, 0);
                        }
                    });
                }
                // Entering the goods row from outside goes to the card that last had focus, or to
                // card 0 if none did. If that card is not laid out, findViewByPosition returns
                // null and the default target is kept.
                if (!VViewUtils.isDescendant(mRecyclerView, focused)
                        && VViewUtils.isDescendant(mRecyclerView, nextFocus)) {
                    int position = mRecyclerView.getLastFocusAdapterPosition();
                    if (position < 0) {
                        position = 0;
                    }
                    View firstChild = mRecyclerView.getLayoutManager()
                            .findViewByPosition(position);
                    if (firstChild != null) {
                        return firstChild;
                    }
                }
                return nextFocus;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginEvent(LoginEvent loginEvent) {
        // A login event without info closes the screen, since the screen needs a session.
        if (loginEvent.info != null) {
            initUserInfo();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTaskEvent(UpdateTaskEvent taskEvent) {
        refreshTasks();
    }

    private void refreshTasks() {
        // A null map means no task data yet, so the container and loading view are left as they
        // are.
        Map<String, List<TaskItem>> map = TaskManager2.groupTasksByType();
        if (map != null) {
            mTaskContainer.setTasks(map, taskType, taskId, this);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void initUserInfo() {
        VipInfoResp infoResp = UserSession.getVipInfo();
        if (infoResp == null) {
            AppLog.debug("TaskActivity", "initUserInfo 未登录");
            return;
        }
        tvUserName.setText(infoResp.getName());

        // The balance is multiplied by 100 and printed with no decimals: a balance of 0.256 gives
        // 25.6, which shows as 26.
        String wacoinStr = String.format(Locale.CHINA, "%.0f", infoResp.getBalance() * 100);
        tvWaCoin.setText(wacoinStr);
        PlaceholderUtils.getRequestManager(this)
                .load(infoResp.getPic())
                .apply(new RequestOptions().transform(new CircleTransform(false)))
                .into(ivUserHead);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VIP info is requested on every return to the screen. The task list is requested only
        // when a session is present; otherwise the screen closes.
        new VipInfoRequester().requestVipInfo(null);
        if (UserSession.hasVipInfo()) {
            new TaskRequester().requestTasks();
        } else {
            AppLog.debug("TaskActivity", "onResume 未登录");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_wacoin_shop)
    public void onWaShopClick(View v) {
        if (hasGoods && !TextUtils.isEmpty(shopUrl)) {
            DplusEvents.reportTaskSlotClick("去商城看看");
            GoodsQrCodeDialog dialog = new GoodsQrCodeDialog(this, shopUrl);
            dialog.show();
        }
    }

    @OnClick(R.id.btn_wacoin_detail)
    public void onWaDetailClick(View v) {
        DplusEvents.reportTaskSlotClick("哇币明细");
        new WaBiDetailDialog(this).show();
    }

    @OnClick(R.id.btn_wacoin_rule)
    public void onWaRuleClick(View v) {
        DplusEvents.reportTaskSlotClick("哇币规则");
        new WaBiRuleDialog(this).show();
    }

    @OnClick(R.id.btn_task_lottery)
    public void onLotteryButtonClick(View v) {
        DplusEvents.reportLotteryTaskClick();
        startActivity(new Intent(this, LotteryActivity.class));
    }

    @Override
    public void showPoster(String posterUrl) {
        if (!TextUtils.isEmpty(posterUrl)) {
            PlaceholderUtils.getRequestManager(this)
                    .load(posterUrl)
                    .apply(new RequestOptions()
                            .placeholder(PlaceholderUtils.createPlaceholder(400)))
                    .into(ivPoster);
        }
    }

    @Override
    public void showExchangeRecords(List<ExchangeRecord> records) {
        // Null or empty records hide the ticker.
        if (records == null || records.isEmpty()) {
            tvExchange.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder str = new SpannableStringBuilder();
        for (ExchangeRecord record : records) {
            str.append(buildExchangeText(record));
            // Tab characters separate the records in the single scrolling line.
            str.append("\t\t\t");
        }
        tvExchange.setText(str);
        // The ticker appears only once goods are known. showGoods makes the same check the other
        // way round, so whichever of the two calls comes last reveals it. setSelected(true) starts
        // scrolling for a TextView set up as a marquee.
        if (hasGoods) {
            tvExchange.setVisibility(View.VISIBLE);
            tvExchange.setSelected(true);
        }
    }

    private HighlightSpannableString buildExchangeText(ExchangeRecord record) {
        String fullText = "用户 " + record.getName() + " 在" + record.getShowTime() + "兑换了 " + record.getGoodsName() + " 已省" + record.getDiscountMoney() + "元";
        HighlightSpannableString str = new HighlightSpannableString(fullText);
        // The user name and the goods name get the same highlight colour; the rest of the sentence
        // keeps the view's own colour.
        int highlightColor = Color.parseColor("#FFBD00");
        str.setHighlight(record.getName()).applyColor(highlightColor);
        str.setHighlight(record.getGoodsName()).applyColor(highlightColor);
        return str;
    }

    @Override
    public void showGoods(String shopUrl, List<GoodsItem> items) {
        hasGoods = (items != null && !items.isEmpty());
        // Without goods, the lottery button takes the slot, and the rule button's right focus is
        // pointed straight at it.
        if (!hasGoods) {
            mBtnLottery.setVisibility(View.VISIBLE);
            btnRule.setNextFocusRightId(mBtnLottery.getId());
            return;
        }
        mBtnLottery.setVisibility(View.GONE);
        this.shopUrl = shopUrl;
        if (tvExchange.getText() != null && tvExchange.getText().length() > 0) {
            tvExchange.setVisibility(View.VISIBLE);
            tvExchange.setSelected(true);
        }
        btnWaShop.setVisibility(View.VISIBLE);
        setupGoodsList(items);
        // Arrow hints are shown only for more than 4 goods; with 4 or fewer they keep the
        // visibility the layout gave them.
        if (items.size() > 4) {
            mLeftView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
        }
    }

    private void setupGoodsList(List<GoodsItem> items) {
        // Goods scroll horizontally, with an offset decoration of 25 and 0 between cards.
        mRecyclerView.setLayoutManager(new EnhanceLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(new GoodsAdapter(this, items));
        mRecyclerView.addItemDecoration(new OffsetDecoration(25, 0));
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskClick(TaskItem data) {
        // The clicked task's id and type are kept so the next refreshTasks rebuild receives them.
        this.taskId = data.getTaskId();
        this.taskType = data.getTaskType();
        DplusEvents.reportTaskSlotClick(data.getTaskName());
        presenter.executeTask(this, data.getTaskId(), data.getActionType());
    }

    @Override
    public void onResult(TaskContract.TaskPresenter presenter) {
        this.presenter = presenter;
    }
}
