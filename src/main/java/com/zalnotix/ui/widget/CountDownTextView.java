/*
 * Shows a countdown in seconds as text, through an optional format string, and notifies a listener
 * when it ends. start() draws the first number itself and then hands updates to an inner
 * CountDownTimer that ticks each second. mStarted records whether a timer is live, so stop() and a
 * restarting start() know what to cancel. Detaching the view or hiding it stops the timer without
 * calling the listener.
 */
package com.zalnotix.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CountDownTextView extends AppCompatTextView {

    private int mNumber;
    private String mFormat;
    private CountDownTimer mCountDownTimer;
    private boolean mStarted;
    private OnCountDownFinishedListener mListener;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置倒计时数字
     *
     * @param number 倒计时数字 单位是秒
     */
    public void setCountDownNumber(int number) {
        this.mNumber = number;
    }

    /**
     * 设置格式
     *
     * @param format 格式
     */
    public void setFormat(String format) {
        this.mFormat = format;
    }

    /**
     * A second start while running cancels the old timer and restarts from mNumber; a number of
     * zero or less leaves the view unchanged. Example: start(5) shows "5" at once and runs a 5000
     * ms timer.
     */
    public void start() {
        if (mStarted) {
            stop();
            start();
        } else {
            if (mNumber > 0) {
                if (mFormat != null) {
                    // The format receives the count as its single argument, so it needs one
                    // integer placeholder.
                    setText(String.format(Locale.CHINA, mFormat, mNumber));
                } else {
                    setText(String.valueOf(mNumber));
                }
                mCountDownTimer = new MyCountDownTimber(TimeUnit.SECONDS.toMillis(mNumber));
                mCountDownTimer.start();
                mStarted = true;
            }
        }
    }

    public void start(int number) {
        setCountDownNumber(number);
        start();
    }

    public void start(int number, String format) {
        setCountDownNumber(number);
        setFormat(format);
        start();
    }

    public void stop() {
        if (mStarted) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            mStarted = false;
        }
    }

    public boolean isCountingDown() {
        return mStarted;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a visibility change on this view itself stops the countdown; changes reported for
        // an ancestor are ignored here.
        if (changedView == this && visibility != VISIBLE) {
            stop();
        }
    }

    public void setOnCountDownFinishedListener(OnCountDownFinishedListener listener) {
        this.mListener = listener;
    }

    private class MyCountDownTimber extends CountDownTimer {

        MyCountDownTimber(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds up to whole seconds, so 4999 ms left shows 5.
            int number = (int) ((millisUntilFinished + 999) / 1000);
            if (mFormat != null) {
                setText(String.format(Locale.CHINA, mFormat, number));
            } else {
                setText(String.valueOf(number));
            }
        }

        @Override
        public void onFinish() {
            // Cleared before the listener runs, so the listener can call start() again for a fresh
            // countdown.
            mStarted = false;
            if (mListener != null) {
                mListener.onCountDownFinished();
            }
        }
    }

    /**
     * 倒计时结束回调接口
     */
    public interface OnCountDownFinishedListener {
        void onCountDownFinished();
    }
}
