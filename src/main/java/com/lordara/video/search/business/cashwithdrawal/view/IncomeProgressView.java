/*
 * Panel showing gold coins earned toward a cash-out goal. setProgress stores gold, rate and goal,
 * sets the status tip, then fills the yuan amount, coin total, exchange-rate text and progress
 * bar. setStatus picks the tip from a status code and, for status 0, reads the stored gold, goal
 * and rate. So a status-0 call made before setProgress computes the tip from zero values.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class IncomeProgressView extends TvConstraintLayout {

    private int status;
    private long goal;
    private long gold;

    @BindView(R.id.income_progress_current)
    TextView mCurrentTextView;
    @BindView(R.id.income_progress_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.income_progress_tip)
    TextView mTipTextView;
    @BindView(R.id.income_progress_gold)
    TextView mGoldTextView;
    @BindView(R.id.income_progress_rate)
    TextView mExchangeRateTextView;

    /**
     * Coins per one yuan, used as a float divisor: a rate of 0 gives an infinite amount rather
     * than an exception.
     */
    private int rate;

    public IncomeProgressView(Context context) {
        super(context);
        init(context);
    }

    public IncomeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IncomeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);

        LayoutInflater.from(context).inflate(R.layout.layout_cash_withdrawal_progress, this);
        ButterKnife.bind(this);
    }

    public void setProgress(long gold, int rate, long goal, int status) {
        this.goal = goal;
        this.gold = gold;
        this.rate = rate;
        setStatus(status);
        // Converts coins to yuan with two decimals, e.g. gold 1500 at rate 1000 shows 1.50.
        mCurrentTextView.setText(String.format("%.2f", (float) gold / rate));
        mGoldTextView.setText("累计金币：" + gold);
        // Reads as the rate in coins being about 1 yuan.
        mExchangeRateTextView.setText(String.format("%s金币≈%s元", rate + "", "1"));
        // Both values are narrowed to int; the bar fills gold out of goal, e.g. 1500 of 3000 shows
        // half full.
        mProgressBar.setMax((int) goal);
        mProgressBar.setProgress((int) gold);
    }

    public void setStatus(int status) {
        this.status = status;
        switch (this.status) {
            case -1:
                mTipTextView.setText("兑奖结束");
                break;
            case 0:
                // Once gold reaches the goal the tip offers immediate cash-out; otherwise it shows
                // the yuan still missing, e.g. goal 3000, gold 1500, rate 1000 gives 1.50.
                if (gold >= goal) {
                    mTipTextView.setText("恭喜可立即提现");
                } else {
                    mTipTextView.setText(String.format("还差%.2f元可提现", (float) (goal - gold) / rate));
                }
                break;
            case 1:
                mTipTextView.setText("已完成提现");
                break;
            case 2:
                mTipTextView.setText("已兑换优惠券");
                break;
            case 3:
                mTipTextView.setText("提现无效");
                break;
            case 100:
                mTipTextView.setText("等待审核");
                break;
            // Any other code leaves the previous tip text in place while still storing the new
            // status.
            default:

                break;
        }
    }

    public int getStatus() {
        return status;
    }

}
