/*
 * Overlays video playback with a reward prompt that appears once enough full-screen, non-preview
 * play time has built up. The player reports its state through setFull, setPlay and setPreview,
 * and each of them runs updateStatus to open or close a timing interval and to schedule or cancel
 * RewardTimer for the time still missing. When the timer fires, first-time users see an invitation
 * to the activity, limited per day through a SharedPrefs counter. Other users trigger a reward
 * request whose reply updates the gold text, stores the next condition and restarts the count
 * through resetProgress. resetProgress must run before timing starts, since it loads the threshold
 * tipTime.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalCheckActivity;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalSession;
import com.lordara.video.search.data.CashActivityRewardReq;
import com.lordara.video.search.data.CashActivityRewardResp;
import com.lordara.video.search.data.bean.CashActivityRewardPostData;
import com.lordara.video.search.data.bean.ConditionBean;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VSpannableUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CashWithdrawalVideoView extends TvConstraintLayout {

    @BindView(R.id.cash_withdrawal_video_button)
    Button mButton;
    @BindView(R.id.cash_withdrawal_video_gold_line)
    ImageView mImageView;
    @BindView(R.id.cash_withdrawal_video_gold_text)
    TextView mGoldText;
    @BindView(R.id.cash_withdrawal_video_money)
    TextView mMoneyText;

    /**
     * Milliseconds of qualifying play counted so far, summed across intervals by updateTotal.
     */
    private long totalTime = 0;
    /**
     * Start of the open timing interval in epoch milliseconds, or -1 when no interval is open.
     */
    private long startTime = -1;
    private boolean isFull = false;
    private boolean isPlay = false;
    /**
     * True selects the introductory prompt mode and false selects reward mode; updateReward sets
     * it.
     */
    private boolean isFirst = true;
    private boolean isPreview = false;
    /**
     * Play time in milliseconds needed before the timer fires; it stays 0 until resetProgress sets
     * it.
     */
    private long tipTime;
    /**
     * Index of the current condition, sent back with the reward request.
     */
    private int conditionIndex;
    private SimpleDateFormat dateFormat;

    private CashActivityRewardPostData rewardData;
    private RewardTimer timer;

    public CashWithdrawalVideoView(Context context) {
        super(context);
        init(context);
    }

    public CashWithdrawalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CashWithdrawalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_cash_withdrawal_video, this);
        ButterKnife.bind(this);
        timer = new RewardTimer();
    }

    /**
     * Fills the reward texts and picks the mode. Example: gold 150 and rate 100 give "+ 150 金币"
     * with the size span over characters 2 to 5, and "约 1.50 元". A rate of 0 leaves the money text
     * as it was.
     */
    public void updateReward(int gold, int rate, boolean isFirst) {
        String tempGold = gold + "";
        String content = String.format("+ %s 金币", tempGold);
        int position = content.indexOf(tempGold);
        SpannableStringBuilder builder = VSpannableUtils.setSizeSpan(content, position, position + tempGold.length(), LayoutRadio.rWidthOf(62));
        mGoldText.setText(builder);
        if (0 != rate) {
            AppLog.info("CashWithdrawalVideoView", "update gold:" + gold + "\trate:" + rate);
            mMoneyText.setText(String.format(Locale.CHINA, "约 %.2f 元", (float) gold / rate));
        }
        this.isFirst = isFirst;
        if (isFirst) {
            mButton.setText("查看活动");
            mButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCheckActivity();
                }
            });
        } else {
            // In reward mode no click listener is set here; any key-up in dispatchKeyEvent closes
            // the view.
            mButton.setText("按任意键关闭");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // mImageView stays null until init has bound the views, so calls made before that only
        // change the visibility.
        if (null == mImageView) {
            return;
        }
        if (visibility == VISIBLE) {
            String buttonValue = mButton.getText().toString();
            // Each show reports an exposure tagged with the current button label, so updateReward
            // must run before showing for the label to match the mode.
            DplusEvents.reportRewardPromptExposure(CashWithdrawalSession.getInstance().getActivityId(), buttonValue);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.cash_withdrawal_line_rotate);
            mImageView.setAnimation(animation);
        } else {
            mImageView.clearAnimation();
        }
    }

    /**
     * On any key-up the view resets the play count and hides. In introductory mode, Enter or D-pad
     * center also opens the activity page; in reward mode the close is reported. The event is
     * still passed on to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if ((KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) && isFirst) {
                openCheckActivity();
            }
            if (!isFirst) {
                DplusEvents.reportRewardPromptClick(CashWithdrawalSession.getInstance().getActivityId(), "按返回关闭");
            }
            resetProgress(false);
            setVisibility(View.GONE);
        }
        return super.dispatchKeyEvent(event);
    }

    private void openCheckActivity() {
        DplusEvents.reportRewardPromptClick(CashWithdrawalSession.getInstance().getActivityId(), "查看活动");
        Intent intent = new Intent(getContext(), CashWithdrawalCheckActivity.class);
        getContext().startActivity(intent);
    }

    public void setFull(boolean full) {
        isFull = full;
        updateStatus();
    }

    public void setRewardData(CashActivityRewardPostData rewardData) {
        this.rewardData = rewardData;
    }

    public void setPlay(boolean play) {
        isPlay = play;
        updateStatus();
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
        updateStatus();
    }

    private void updateStatus() {
        // Without an active activity entry, or once the daily reminder cap is reached in
        // introductory mode, state changes are ignored and a running timer is not cancelled.
        if (!CashWithdrawalSession.getInstance().isEntryDone()) {
            AppLog.info("CashWithdrawalVideoView", "没有活动");
            return;
        }
        if (isFirst && !shouldRemind()) {
            AppLog.info("CashWithdrawalVideoView", "未参与提示超过次数");
            return;
        }
        //如果是试看视频，不进行计时操作
        if (isPreview) {
            AppLog.info("CashWithdrawalVideoView", "试看影片，不进行计时");
            timer.cancel();
            updateTotal();
            return;
        }
        AppLog.info("CashWithdrawalVideoView", "changeStatus mIsFull:" + isFull + "\tmIsPlay:" + isPlay);
        // Closes any open interval before starting a new one, then schedules the remaining time.
        // Example: tipTime 180000 and totalTime 60000 schedule the timer 120000 ms out.
        if (isFull && isPlay) {
            updateTotal();
            startTime = System.currentTimeMillis();
            AppLog.info("CashWithdrawalVideoView", "changeStatus mTipTime:" + tipTime + "\tmTotalTime:" + totalTime);
            timer.schedule(tipTime - totalTime);
        } else {
            // Leaving full screen or pausing hides the prompt and banks the elapsed time for the
            // next resume.
            timer.cancel();
            setVisibility(View.GONE);
            updateTotal();
        }
    }

    /**
     * Clears the count and opens a fresh interval from now, then reloads tipTime from the session
     * condition, whose duration is in seconds. A missing condition or a duration of 0 falls back
     * to 3 minutes (180000 ms).
     */
    public void resetProgress(boolean hide) {
        AppLog.info("CashWithdrawalVideoView", "resetProgress");
        totalTime = 0;
        startTime = System.currentTimeMillis();
        if (hide) {
            setVisibility(View.GONE);
        }
        ConditionBean bean = CashWithdrawalSession.getInstance().getCondition();
        if (null != bean) {
            conditionIndex = bean.index;
            tipTime = bean.duration * 1000;
            if (bean.duration == 0) {
                tipTime = 3 * 60 * 1000;
            }
        } else {
            tipTime = 3 * 60 * 1000;
        }
    }

    private void updateTotal() {
        if (-1 != startTime) {
            long temp = System.currentTimeMillis();
            totalTime += temp - startTime;
            startTime = -1;
        }
        AppLog.info("CashWithdrawalVideoView", "updateTotal mTotalTime:" + totalTime);
    }

    /**
     * The stored record has the form "date#count". Reminders are blocked once today's count is 3
     * or more; a record from another day, or no record, allows them. A non-numeric count throws
     * NumberFormatException.
     */
    private boolean shouldRemind() {
        String[] content = getTimeSplit();
        if (null == content) {
            return true;
        }
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        String format = dateFormat.format(new Date());
        return !(format.equals(content[0]) && Integer.parseInt(content[1]) >= 3);
    }

    /**
     * The first record of a day stores count 0 and each later one adds 1. The stored counts
     * therefore run 0, 1, 2, 3, and shouldRemind blocks further reminders after the fourth save
     * that day.
     */
    private void saveTimeRecord() {
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        String nowFormat = dateFormat.format(new Date());
        int time = 0;
        String[] content = getTimeSplit();
        if (null != content && nowFormat.equals(content[0])) {
            time = Integer.parseInt(content[1]) + 1;
        }
        String temp = nowFormat + "#" + time;
        SharedPrefs.getInstance().putString("cash_withdrawal_video_time", temp);
    }

    /**
     * Returns null for a blank record or one that does not split into exactly two parts, which
     * callers treat as no record.
     */
    private String[] getTimeSplit() {
        String content = SharedPrefs.getInstance().getString("cash_withdrawal_video_time");
        if (StringUtils.isBlank(content)) {
            return null;
        }
        String[] array = content.split("#");
        if (array.length != 2) {
            return null;
        }
        return array;
    }

    /**
     * Runs on this view's message queue through postDelayed and also receives the reply to the
     * reward request.
     */
    private class RewardTimer implements IHttpObserver, Runnable {
        /**
         * Episode id of the last introductory prompt, so the prompt shows at most once per episode
         * for this timer.
         */
        private long lastEpId = -1;

        @Override
        public void run() {
            AppLog.info("CashWithdrawalVideoView", "mIsFirst:" + isFirst);
            if (isFirst) {
                boolean shouldShow = false;
                if (null != rewardData) {
                    // The prompt shows only when rewardData names a different episode than last
                    // time; with no rewardData, nothing shows and no reminder is counted.
                    shouldShow = lastEpId != rewardData.getEpId();
                    lastEpId = rewardData.getEpId();
                }
                if (shouldShow) {
                    saveTimeRecord();
                    CashWithdrawalVideoView.this.setVisibility(View.VISIBLE);
                }
            } else {
                // Banks the interval before sending, so the request carries the threshold duration
                // and condition index. Without rewardData it returns, and nothing restarts timing.
                updateTotal();
                AppLog.info("CashWithdrawalVideoView", "ShowRunnable mTipTime:" + tipTime);
                if (null == rewardData) {
                    return;
                }
                rewardData.setDuration(tipTime);
                rewardData.setIndex(conditionIndex);
                CashActivityRewardReq reward = new CashActivityRewardReq(rewardData);
                reward.execute(this, CashActivityRewardResp.class);
            }
        }

        @Override
        public void onHttpSuccess(String s, Object o) {
            CashActivityRewardResp resp = (CashActivityRewardResp) o;
            // A resCode of 0 means a reward was granted. The new condition is stored before
            // resetProgress, so the next tipTime comes from it.
            if (resp.getResCode() == 0) {
                CashWithdrawalSession.getInstance().setCondition(resp.getCondition());
                updateReward(resp.getRewardGold(), resp.getExchangeRate(), false);
                CashWithdrawalVideoView.this.setVisibility(View.VISIBLE);
            }
            // Runs whatever the resCode, as onHttpError does, so the count restarts for the next
            // round.
            resetProgress(false);
        }

        @Override
        public void onHttpError(String s, int i, HttpError httpError) {
            resetProgress(false);
        }

        public void cancel() {
            removeCallbacks(this);
        }

        public void schedule(long delay) {
            AppLog.info("CashWithdrawalVideoView", "start time:" + delay);
            cancel();
            // The earlier cancel removes any pending run, so at most one is queued.
            postDelayed(this, delay);
        }
    }
}
