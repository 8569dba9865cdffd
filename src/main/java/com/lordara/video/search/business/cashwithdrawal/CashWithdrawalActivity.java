/*
 * Runs the cash-withdrawal campaign screen: a presenter pushes campaign info, recommendations,
 * watch records, scrolling messages and exchange results into the view callbacks, and this
 * activity turns them into progress and history panels, card-list sections and result dialogs.
 * Data is reloaded in onResume only after an absence of more than three minutes, and onPause stops
 * the presenter. Initial focus is placed once, and only after both the campaign data and the
 * record data have arrived. Custom focus search and a custom scroll-delta handler steer D-pad
 * movement between the top entry row and the sections below. Clicks on the progress view either
 * show a local dialog or send an exchange request, whose result code picks the next dialog and
 * progress status.
 */
package com.lordara.video.search.business.cashwithdrawal;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.cashwithdrawal.dialog.CashWithdrawalFirstDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.CashWithdrawalHistoryDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.CashWithdrawalLoginDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.CashWithdrawalRuleDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.ApplyDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.BaseResultDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.CashSuccessDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.CompleteDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.CouponFinishedDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.EndDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.EndOfActivityDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.ExceedDateDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.ExchangeCouponSuccessDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.NotFullDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.TimeErrorDialog;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.WithdrawalErrorDialog;
import com.lordara.video.search.business.cashwithdrawal.view.HistoricalRecordView;
import com.lordara.video.search.business.cashwithdrawal.view.IncomeProgressView;
import com.lordara.video.search.business.cashwithdrawal.view.MoreItemView;
import com.lordara.video.search.business.cashwithdrawal.view.RecommendSectionView;
import com.lordara.video.search.business.cashwithdrawal.view.RecordSectionView;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.detail.view.DetailCardListView;
import com.lordara.video.search.business.detail.view.DetailCardListView.DetailItem;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.CashActivityCouponResp;
import com.lordara.video.search.data.CashActivityExchangeResp;
import com.lordara.video.search.data.CashActivityMsgResp;
import com.lordara.video.search.data.CashActivityRcmdResp;
import com.lordara.video.search.data.CashActivityRecordResp;
import com.lordara.video.search.data.CashActivityResp;
import com.lordara.video.search.data.bean.CashActivityMsgBean;
import com.lordara.video.search.data.bean.CashActivityRecordBean;
import com.lordara.video.search.data.bean.VideoRecommendBean;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.ChildRectOnScreenHandler;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VSpannableUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the presenter's view contract, receives item clicks from both card-list sections, and
 * intercepts focus search from the scroll view.
 */
public class CashWithdrawalActivity extends BaseActivity implements CashWithdrawalContract.View,
        DetailCardListView.OnItemClickListener,
        OnFocusSearchListener {

    @BindView(R.id.cash_withdrawal_title)
    View mTitleView;
    @BindView(R.id.cash_withdrawal_time)
    TextView mTimeView;
    @BindView(R.id.cash_withdrawal_rule)
    ImageView mRuleView;

    @BindView(R.id.cash_withdrawal_content)
    TvLinearLayout mLinearLayout;

    @BindView(R.id.cash_withdrawal_loading)
    ViewGroup mLoadingView;
    @BindView(R.id.cash_withdrawal_error_bg)
    View mErrorBgView;

    @BindView(R.id.cash_withdrawal_scroll_view)
    TvScrollView mScrollView;
    @BindView(R.id.cash_withdrawal_progress)
    IncomeProgressView mIncomeProgressView;
    @BindView(R.id.cash_withdrawal_record)
    HistoricalRecordView mHistoricalRecordView;

    @BindView(R.id.cash_withdrawal_message)
    TextView mMessageView;

    /**
     * Built in initData and shared by the campaign-period text and the history group titles; every
     * timestamp passed to it is in seconds and is multiplied by 1000 first.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Rebuilt on each showRecord call that has something to show; the previous instance is removed
     * from mLinearLayout first, so only one record section exists at a time.
     */
    private RecordSectionView recordList;
    /**
     * Kept so that showError does not stack a second dialog while one is still showing.
     */
    private CashWithdrawalLoginDialog networkErrorDialog;
    /**
     * Kept so that showEmpty does not stack a second end dialog while one is visible.
     */
    private EndOfActivityDialog endDialog;
    private RecommendSectionView recommendList;
    /**
     * Flat list of date header entries, each followed by its record entries, for the history
     * dialog; stays null until a non-empty record list arrives.
     */
    private List<CashWithdrawalConfig> recordGroups;
    private String introImg;
    private CashWithdrawalContract.Presenter presenter;
    private CashActivityResp activityResp;
    /**
     * Both must be true before focusAfterLoad does anything; neither is reset, so they only ever
     * switch on.
     */
    private boolean hasActivityData = false, hasRecordData = false;
    /**
     * Makes focusAfterLoad place the initial focus at most once per activity instance, even after
     * later reloads.
     */
    private boolean focusRequested = false;
    /**
     * Top-row entry that focus last left when moving down; moving back up returns focus to it.
     */
    private View lastFocusView;
    /**
     * Starts at 0, so the first onResume always sees a gap of more than three minutes and loads
     * data.
     */
    private long lastPauseTime = 0;
    /**
     * Cleared before a reload so that the exposure report in onResume is skipped until
     * showActivity supplies the fresh name.
     */
    private String activityName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // The scroll view asks onFocusSearch for every focus move and asks ScrollRectHandler how
        // far to scroll to reveal the focused child.
        mScrollView.setOnFocusSearchListener(this);
        mScrollView.setChildRectOnScreenHandler(new ScrollRectHandler());
        // The presenter is constructed with this view; onResult may later replace the reference.
        presenter = new CashWithdrawalPresenter(this);
        // The caller sets the isFirst extra to show the intro dialog on top of the loading screen.
        if (getIntent().getBooleanExtra("isFirst", false)) {
            showFirstDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Switches section animations back on; ScrollRectHandler turns them off whenever the
        // scroll view scrolls.
        setAnimationEnabled(true);
        // 离开超过3分钟才重新请求数据
        boolean isRequest = System.currentTimeMillis() - lastPauseTime > 3 * 60000;
        if (presenter != null && isRequest) {
            activityName = "";
            // Restores the opaque home background, because showLoadingMask may have left a
            // translucent colour on the same overlay.
            mLoadingView.setBackgroundResource(R.drawable.bg_home);
            showLoading();
            presenter.onStart();
        }
        // On a quick return the kept name is reported again; after a reload the name is empty here
        // and showActivity reports it later instead.
        reportActivityName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets both dynamic sections when the screen is hidden; their views stay in the layout.
        if (recordList != null) {
            recordList.reset();
        }
        if (recommendList != null) {
            recommendList.reset();
        }
    }

    /**
     * Sends the exposure event only when a campaign name is known.
     */
    private void reportActivityName() {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        DplusEvents.reportWithdrawActivityExposure(activityName);
    }

    @OnClick({R.id.cash_withdrawal_progress, R.id.cash_withdrawal_record, R.id.cash_withdrawal_rule})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_withdrawal_progress:
                exchangeGold();
                break;
            case R.id.cash_withdrawal_record:
                showHistoryDialog();
                break;
            case R.id.cash_withdrawal_rule:
                CashWithdrawalRuleDialog dialog = new CashWithdrawalRuleDialog();
                // introImg is null until showActivity has run, although the rule button also stays
                // hidden until then.
                dialog.setImageUrl(introImg);
                dialog.show(getSupportFragmentManager(), "CASH_WITHDRAWAL_RULE");
                break;
        }
    }

    @OnFocusChange({R.id.cash_withdrawal_progress, R.id.cash_withdrawal_record, R.id.cash_withdrawal_rule})
    public void onFocusChange(View v, boolean hasFocus) {
        // The same factory animation is started on both focus gain and focus loss; only a gain
        // also raises the view so the scaled view draws above its siblings.
        ValueAnimator scaleAnim = VAnimFactory.createFocusedScaleAnim(v, 1.15f);
        scaleAnim.setDuration(100);
        scaleAnim.start();

        if (hasFocus) {
            v.bringToFront();
        }
    }

    @Override
    public View onFocusSearch(View focused, int focusDirection, View nextFocus) {
        if (nextFocus == null) {
            AppLog.info("#CashWithdrawalActivity", "无下一个焦点");
            return null;
        }

        // Assumes each candidate has at least two ancestors, which holds for both the card items
        // and the top-row entries.
        View currentParent = (View) nextFocus.getParent().getParent();
        View sourceParent = null;
        if (focused != null) {
            sourceParent = (View) focused.getParent().getParent();
        }

        if (focusDirection == View.FOCUS_DOWN && sourceParent != null && sourceParent instanceof RecommendSectionView) {//向下找新焦点
            return focused;
        } else if (focusDirection == View.FOCUS_UP && lastFocusView != null && isFocusableEntry(nextFocus)) {//向上找新焦点时，优先记忆中的焦点
            return lastFocusView;
        }

        // Both views are in the same section, so the next item is returned as found.
        if (currentParent == sourceParent) {
            AppLog.info("#CashWithdrawalActivity", "同一个栏目");
            return nextFocus;
        }

        View wantedFocus = null;
        if (currentParent instanceof DetailCardListView) {
            DetailCardListView cardListView = (DetailCardListView) currentParent;
            wantedFocus = cardListView.getWantedViewWhenFocusEnter();
        }

        // Records which top-row entry focus left, so that a later upward move can return to it
        // rather than to the nearest entry.
        if (focusDirection == View.FOCUS_DOWN && focused != null && isFocusableEntry(focused)) {
            lastFocusView = focused;
        }

        return wantedFocus != null ? wantedFocus : nextFocus;
    }

    /**
     * True only for the three top-row entries: progress, history and rules.
     */
    private boolean isFocusableEntry(View view) {
        int id = view.getId();
        return id == R.id.cash_withdrawal_progress || id == R.id.cash_withdrawal_record || id == R.id.cash_withdrawal_rule;
    }

    /**
     * Starts or stops the visibility-driven behaviour of both sections; the null checks cover
     * calls made before the data has arrived.
     */
    private void setAnimationEnabled(boolean enabled) {
        if (recordList != null) recordList.setVisible(enabled);
        if (recommendList != null) recommendList.setVisible(enabled);
    }

    /**
     * Pushes the campaign name into both sections, presumably for their own event reports.
     */
    private void setActivityName(String name) {
        if (recommendList != null) recommendList.setActivityName(name);
        if (recordList != null) recordList.setActivityName(name);
    }

    @Override
    public void onResult(CashWithdrawalContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Keeps whatever background the overlay currently has; onResume sets the home image just
     * before calling this.
     */
    public void showLoading() {
        mLoadingView.bringToFront();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a translucent black overlay over the content while a request runs; it keeps this
     * colour until the next reload in onResume resets it.
     */
    public void showLoadingMask() {
        mLoadingView.bringToFront();
        mLoadingView.setBackgroundColor(Color

                .parseColor("#CC000000"));
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void showFirstDialog() {
        CashWithdrawalFirstDialog firstDialog = new CashWithdrawalFirstDialog();
        firstDialog.show(getSupportFragmentManager(), "showFirstDialog");
    }

    @Override
    public void showActivity(CashActivityResp entity) {
        mErrorBgView.setVisibility(View.GONE);
        activityResp = entity;
        activityName = activityResp.getActivityName();
        reportActivityName();
        introImg = activityResp.getIntroImg();
        //设置进度条内容
        mIncomeProgressView.setProgress(entity.getGold(), entity.getExchangeRate(), entity.getGoldSum(),
                entity.getWithdrawalStatus());
        // Status 0 with an exchange end time (in seconds) that has passed is shown as status -1,
        // the same status a 1010 result code sets.
        if (entity.getWithdrawalStatus() == 0) {
            if (entity.getExchangeEndTime() * 1000L < System.currentTimeMillis()) {
                mIncomeProgressView.setStatus(-1);
            }
        }
        mIncomeProgressView.setVisibility(View.VISIBLE);
        mRuleView.setVisibility(View.VISIBLE);
        //设置活动时间
        String startDate = dateFormat.format(new Date(entity.getBeginTime() * 1000L));
        String endDate = dateFormat.format(new Date(entity.getEndTime() * 1000L));
        mTimeView.setText(String.format("活动时间：%s - %s", startDate, endDate));
        //控制历史面板
        mHistoricalRecordView.setVisibility(View.VISIBLE);
        hasActivityData = true;
        // If records arrived first and built a section, focus aims at that section's record;
        // otherwise focusAfterLoad gets null and falls back to the progress view, or returns early
        // if records are still pending.
        boolean needFocus = hasRecordData && recordList != null;
        RecordBean recordBean = needFocus ? recordList.getRecord() : null;
        focusAfterLoad(recordBean);
    }

    @Override
    public void showRcmd(CashActivityRcmdResp resp) {
        if (recommendList != null) {
            mLinearLayout.removeView(recommendList);
        }
        recommendList = new RecommendSectionView(this,
                PlaceholderUtils.getRequestManager(this));
        if (activityResp != null) {
            recommendList.setActivityName(activityResp.getActivityName());
        }
        recommendList.setOnItemClickListener(this);
        List<DetailItem> list = new ArrayList<>();
        // Every recommendation item from the response is a DetailItem, so the list is copied
        // unchanged into the card list.
        list.addAll(resp.getList());
        recommendList.setData(list);
        mLinearLayout.addView(recommendList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void showRecord(RecordBean bean, CashActivityRecordResp resp) {
        hasRecordData = true;
        // A section is built when there is a last-watched record or at least one campaign record;
        // otherwise only the log entry is written.
        if (bean != null || (resp != null && resp.getList() != null && resp.getList().size() != 0)) {
            if (recordList != null) {
                mLinearLayout.removeView(recordList);
            }
            recordList = new RecordSectionView(this,
                    PlaceholderUtils.getRequestManager(this));
            recordList.setOnItemClickListener(this);
            recordList.setRecord(bean);
            if (activityResp != null) {
                recordList.setActivityName(activityResp.getActivityName());
            }
            if (resp != null) {
                if (resp.getList() != null) {
                    setRecordData(resp.getList());
                }
                // Called even when the list is null; buildRecordGroups returns early then and
                // leaves any older groups in place.
                buildRecordGroups(resp.getList());
                mHistoricalRecordView.setVideoCount(resp.getTotal() + "");
                mHistoricalRecordView.setBeatPercent(resp.getDefeatRank() + "");
            }
            mHistoricalRecordView.setVisibility(View.VISIBLE);
            mLinearLayout.addView(recordList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Covers the case where campaign data arrived first; the bean decides whether focus
            // goes to the record row.
            focusAfterLoad(bean);
        } else {
            AppLog.error("#CashWithdrawalActivity", "不需要添加历史栏目");
        }

    }

    /**
     * The card row skips records with reward type 1, while buildRecordGroups keeps them as the
     * thank-you reward lines in the history dialog.
     */
    private void setRecordData(List<CashActivityRecordBean> list) {
        List<CashActivityRecordBean> unCashList = new ArrayList<>();
        for (CashActivityRecordBean data : list) {
            if (data.getRewardType() == 1) {
                continue;
            }
            unCashList.add(data);
        }
        List<DetailItem> recordList = new ArrayList<>();
        recordList.addAll(unCashList);
        this.recordList.setData(recordList);
    }

    /**
     * Runs once, after both data sets are in. Focus is requested 1000 ms later so that newly added
     * sections have been laid out. With no record bean it goes to the progress view, otherwise to
     * the first record item, falling back to the progress view if that item is missing. Selecting
     * the message view lets its marquee scroll.
     */
    private void focusAfterLoad(RecordBean bean) {
        if (focusRequested) {
            return;
        }

        if (!hasActivityData || !hasRecordData) {
            return;
        }

        // activityResp is non-null here because hasActivityData is set only in showActivity, after
        // the response is stored.
        setActivityName(activityResp.getActivityName());

        AppLog.info("#CashWithdrawalActivity", "recordBean:" + bean);
        if (bean == null) {
            mIncomeProgressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIncomeProgressView.requestFocus();
                    mMessageView.setSelected(true);
                }
            }, 1000);
        } else {
            recordList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View firstItem = recordList.getFirstItemView();
                    if (firstItem != null) {
                        firstItem.requestFocus();
                    } else {
                        mIncomeProgressView.requestFocus();
                    }
                    mMessageView.setSelected(true);
                }
            }, 1000);
        }

        // Set as soon as the delayed focus is posted, so later callbacks cannot post a second one.
        focusRequested = true;
    }

    @Override
    public void showMsg(CashActivityMsgResp resp) {
        long exchangeBeginTime = activityResp != null ? activityResp.getExchangeBeginTime() : 0;
        boolean isCanExchange = (exchangeBeginTime * 1000 - System.currentTimeMillis()) <= 0;

        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (CashActivityMsgBean bean : resp.getList()) {
            String moneyText = bean.getMoney() + "元";
            if (bean.isCash() && isCanExchange) {
                String text = bean.getNickname() + " 成功提现了" + moneyText;
                sb.append(highlightText(text, moneyText));
            } else if (!bean.isCash()) {
                String text = bean.getNickname() + " 看片赚了" + moneyText;
                sb.append(highlightText(text, moneyText));
            }
        }

        mMessageView.setText(sb);
        mMessageView.setVisibility(View.VISIBLE);
        mMessageView.setSelected(true);
    }

    /**
     * Colours the first occurrence of the amount text inside the line and appends spacing that
     * separates consecutive messages in the marquee.
     */
    private SpannableStringBuilder highlightText(String source, String key) {
        int start = source.indexOf(key);
        SpannableStringBuilder ssb = VSpannableUtils.setColorSpan(source,
                start,
                start + key.length(),
                Color.parseColor("#FFFFBD00"));
        ssb.append("   \t");
        return ssb;
    }

    @Override
    public void onItemClick(DetailItem detailItem, View view) {
        ViewParent grandParent = view.getParent().getParent();
        String sectionName = recommendList != null ? recommendList.getSectionName() : null;
        String sectionEntryName = recommendList != null ? recommendList.getMoreTitleName() : null;

        if (grandParent instanceof RecordSectionView) {
            sectionName = recordList.getSectionName();
            sectionEntryName = recordList.getMoreTitleName();
        }

        // The shared empty item stands for a more card; a record-type card opens the history
        // dialog, and any other opens the main screen with NaviDefault set and the activities
        // above it cleared.
        if (detailItem == DetailCardListView.EMPTY_ITEM) {//更多按钮
            if (!(view instanceof MoreItemView)) {
                return;
            }
            MoreItemView moreItemView = (MoreItemView) view;
            if (moreItemView.isRecord()) {
                showHistoryDialog();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("NaviDefault", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (detailItem == RecordSectionView.HISTORY_ITEM) {//进入最近一次观看
            if (recordList != null) {
                RecordBean record = recordList.getRecord();
                sectionEntryName = record.getName();
                DetailActivity.startDetail(this, record.getProgramId(), record.getTypeId());
            }
        } else {
            // -1 marks an unknown programme or type, so items of other types open no details page.
            long programId = -1L;
            int typeId = -1;
            if (detailItem instanceof VideoRecommendBean) {
                sectionEntryName = ((VideoRecommendBean) detailItem).getName();
                programId = ((VideoRecommendBean) detailItem).getProgramId();
                typeId = ((VideoRecommendBean) detailItem).getTypeId();
            } else if (detailItem instanceof CashActivityRecordBean) {
                sectionEntryName = ((CashActivityRecordBean) detailItem).getName();
                programId = ((CashActivityRecordBean) detailItem).getProgramId();
                typeId = ((CashActivityRecordBean) detailItem).getTypeId();
            }
            if (-1L != programId && -1 != typeId) {
                DetailActivity.startDetail(this, programId, typeId);
            }
        }
        DplusEvents.reportActivityDetailCoverClick(activityResp.getActivityName(), sectionName, sectionEntryName);
    }

    /**
     * A non-zero progress status sends the exchange request straight away. At status 0, local
     * checks come first. Before the exchange begins, too little gold shows the not-full dialog and
     * enough gold shows the time dialog. After the exchange begins, too little gold still goes to
     * the server, whose result code picks the dialog, and enough gold first asks for confirmation.
     */
    private void exchangeGold() {
        if (mIncomeProgressView.getStatus() != 0) {//不是0时直接进行申请提现
            showLoadingMask();
            presenter.requestExchange();
            return;
        }
        if (activityResp == null) {
            AppLog.info("#CashWithdrawalActivity", "mCashActivityResp is null");
            return;
        }
        // Converted to seconds to match the server's begin time.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        long exchangeBeginTime = activityResp.getExchangeBeginTime();
        long totalGold = activityResp.getGold();
        long goldSum = activityResp.getGoldSum();
        long exchangeRate = activityResp.getExchangeRate();
        if (currentTimeMillis < exchangeBeginTime) {
            BaseResultDialog resultDialog;
            if (totalGold < goldSum) {
                // Example: goldSum 30000 and exchangeRate 10000 give 3.0, the amount passed to the
                // not-full dialog.
                float extra = (float) goldSum / exchangeRate;
                resultDialog = NotFullDialog.newInstance(extra);
            } else {
                resultDialog = TimeErrorDialog.newInstance(exchangeBeginTime);
            }
            if (resultDialog != null) {
                resultDialog.show(getSupportFragmentManager(), "exchangeTime");
            }
        } else {
            if (totalGold < goldSum) {
                presenter.requestExchange();
                showLoadingMask();
            } else {
                BaseResultDialog resultDialog = new CompleteDialog();
                resultDialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingMask();
                        presenter.requestExchange();
                    }
                });
                resultDialog.show(getSupportFragmentManager(), "Complete");
            }
        }
    }

    @Override
    public void showCoupon(CashActivityCouponResp data) {
        showContent();
        BaseResultDialog dialog = null;
        switch (data.getStatus()) {
            case 1://成功
                dialog = ExchangeCouponSuccessDialog.newInstance(data.getExchangeTime(), data.getNickname());
                dialog.setExtraClickListener(new PayClickListener());
                break;
            case 0://下架了
                dialog = new CouponFinishedDialog();
                break;
        }
        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), "CashActivityCouponResp");
        }
    }

    @Override
    public void showExchange(CashActivityExchangeResp resp) {
        showContent();
        BaseResultDialog dialog = null;
        switch (resp.getResCode()) {
            case 1002://金额不足
                dialog = NotFullDialog.newInstance(resp.getWithdrawalAmount());
                break;
            case 1003://提现时间未到
                dialog = TimeErrorDialog.newInstance(resp.getExchangeBeginTime());
                break;
            case 1004://提现结束
                dialog = EndDialog.newInstance(resp.getCouponValue() + "");
                // The end dialog's extra button sends a coupon request, whose answer comes back
                // through showCoupon.
                dialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingMask();
                        presenter.requestCoupon();
                    }
                });
                break;
            case 1005://申请提现
                mIncomeProgressView.setStatus(100);
                dialog = ApplyDialog.newInstance(resp.getNickname());
                break;
            case 1006://提现成功
                mIncomeProgressView.setStatus(1);
                dialog = CashSuccessDialog.newInstance(resp.getExchangeTime(), resp.getNickname());
                break;
            case 1007://提现卡券成功
                mIncomeProgressView.setStatus(2);
                dialog = ExchangeCouponSuccessDialog.newInstance(resp.getExchangeTime(), resp.getNickname());
                dialog.setExtraClickListener(new PayClickListener());
                break;
            case 1008://卡券提现时候，下架了
                dialog = new CouponFinishedDialog();
                break;
            case 1009:
                mIncomeProgressView.setStatus(3);
                dialog = new WithdrawalErrorDialog();
                break;
            case 1010:
                mIncomeProgressView.setStatus(-1);
                dialog = new ExceedDateDialog();
                break;
        }

        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), "CashActivityExchangeResp");
        }
    }

    @Override
    public void showError() {
        if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
            return;
        }
        mErrorBgView.setVisibility(View.VISIBLE);
        networkErrorDialog = new CashWithdrawalLoginDialog(this);
        networkErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        networkErrorDialog.show();
    }

    @Override
    public void showEmpty() {
        if (endDialog != null && endDialog.isVisible()) {
            return;
        }
        mErrorBgView.setVisibility(View.VISIBLE);
        endDialog = new EndOfActivityDialog();
        endDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        endDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        endDialog.show(getSupportFragmentManager(), "showActivityEnd");
    }

    private void showHistoryDialog() {
        CashWithdrawalHistoryDialog dialog = new CashWithdrawalHistoryDialog();
        // recordGroups may still be null when no record list has arrived.
        dialog.setRecords(recordGroups);
        dialog.show(getSupportFragmentManager(), "showHistoryDialog");
    }

    /**
     * Consecutive records with the same date share a header. The header's content is the group's
     * gold divided by the session's exchange rate, while each child shows its raw gold. Example:
     * with a rate of 10000, records of 3000 and 2000 on one day and 5000 on the next give a header
     * of "0.5" with children "3000" and "2000", then a header of "0.5" with child "5000". Equal
     * dates that are not adjacent start a new header.
     */
    private void buildRecordGroups(List<CashActivityRecordBean> list) {
        if (list == null || list.size() == 0)
            return;
        recordGroups = new ArrayList<>();

        String lastDateText = "";
        int groupIndex = -1;
        int groupGold = 0;
        // The rate comes from the shared session, not from activityResp.
        int exchangeRate = CashWithdrawalSession.getInstance().getExchangeRate();
        for (CashActivityRecordBean data : list) {
            String dateText = dateFormat.format(new Date(data.getCreateTime() * 1000L));
            if (!lastDateText.equals(dateText)) {
                if (recordGroups.size() != 0) {
                    // Closes the previous group by writing its converted total before a new header
                    // starts the next one.
                    recordGroups.get(groupIndex).setContent(groupGold / ((float) exchangeRate) + "");
                    groupGold = 0;
                }
                CashWithdrawalConfig parentItem = new CashWithdrawalConfig();
                parentItem.setEnabled(true);
                parentItem.setTitle(dateText);
                recordGroups.add(parentItem);
                groupIndex = recordGroups.size() - 1;
            }
            CashWithdrawalConfig childItem = new CashWithdrawalConfig();
            childItem.setEnabled(false);
            childItem.setContent(data.getGold() + "");
            if (data.getRewardType() == 1) {
                childItem.setTitle("感恩福利");
                childItem.setShown(true);
            } else {
                childItem.setShown(false);
                // Uses the episode name when present, otherwise the programme name.
                childItem.setTitle(StringUtils.isBlank(data.getEpName()) ? data.getName() : data.getEpName());
            }
            recordGroups.add(childItem);
            groupGold += data.getGold();
            lastDateText = dateText;
        }
        // Closes the last group, which no date change follows.
        if (recordGroups.size() != 0 && -1 != groupIndex) {
            recordGroups.get(groupIndex).setContent(groupGold / ((float) exchangeRate) + "");
        }
    }

    /**
     * Decides how far the scroll view moves to reveal a focused child; rect is in content
     * coordinates, and the returned delta is added to the current scroll. Any scroll switches the
     * section animations off until the next onResume. Example: a height of 1080, a rect with top
     * 1500 and height 300, and a progress bottom of 400 give minTop = 1500 - 390 = 1110; at
     * scrollY 200 the delta is 910.
     */
    private class ScrollRectHandler implements ChildRectOnScreenHandler {
        @Override
        public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup parent, Rect rect) {
            setAnimationEnabled(false);

            int parentHeight = mScrollView.getHeight();
            int currentScrollY = mScrollView.getScrollY();
            int progressViewBottom = mIncomeProgressView.getBottom();

            // A child that fits in the first screen scrolls the view back to the very top.
            if (rect.bottom < parentHeight) {
                return -currentScrollY;
            }

            int minTop = rect.top - (parentHeight - rect.height()) / 2;
            // Keeps the target scroll below the progress view plus a LayoutRadio-scaled margin of
            // 20, so a centred target never leaves the progress panel partly visible.
            if (minTop < progressViewBottom) {
                minTop = progressViewBottom + LayoutRadio.rHeightOf(20);
            }

            return minTop - currentScrollY;
        }
    }

    /**
     * Extra-button action for coupon success dialogs: it opens the pay screen.
     */
    private class PayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(CashWithdrawalActivity.this, PayActivity.class));
        }
    }
}
