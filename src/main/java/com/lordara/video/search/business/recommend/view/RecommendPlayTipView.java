/*
 * Shows a short countdown over the recommended video's play position and then hides itself.
 * startCountdown posts the first tick at once; each tick shows the remaining seconds and schedules
 * the next one a second later until the count passes zero.
 */
package com.lordara.video.search.business.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class RecommendPlayTipView extends TvConstraintLayout {

    private TextView tipText;
    private CountdownTicker ticker;
    /**
     * Becomes false on the first tick and never returns to true.
     */
    private boolean showing = true;//推荐视频播放位置默认展示

    public RecommendPlayTipView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendPlayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendPlayTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_play_tip, this);
        tipText = (TextView) rootView.findViewById(R.id.recommend_play_tip_text);
        ticker = new CountdownTicker();
    }

    public void startCountdown() {
        // A zero delay still posts, so the first tick runs on a later pass of the UI message
        // queue.
        if (ticker != null) ticker.postTick(0);
    }

    public void stopCountdown() {
        // Only removes the pending tick; the remaining count is kept, so a later start resumes
        // from it.
        if (ticker != null) ticker.cancelTick();
    }

    public boolean isShowing() {
        return showing;
    }

    private class CountdownTicker implements Runnable {
        /**
         * Starting at 5, the ticks show 5s, 4s, 3s, 2s, 1s and 0s, then the view hides, about five
         * seconds after the first tick.
         */
        private int remainingSeconds = 5;

        @Override
        public void run() {
            showing = false;
            // The text is set before decrementing, so the value shown is the count before this
            // tick.
            tipText.setText(remainingSeconds + "s");
            --remainingSeconds;
            // At -1 the tick hides the view and does not reschedule, which ends the countdown.
            if (remainingSeconds < 0) {
                setVisibility(View.GONE);
            } else {
                scheduleTick();
            }
        }

        private void postTick(int delayMills) {
            postDelayed(this, delayMills);
        }

        private void scheduleTick() {
            postTick(1000);
        }

        private void cancelTick() {
            removeCallbacks(this);
        }
    }
}
