/*
 * Overlays a fixed ad tip with a countdown text on the player area and keeps a one-second ticker
 * running until polling stops. pollPlayer builds the overlay and starts the ticker; each tick
 * calls syncPlayerState and reschedules itself. setMediaPlayer stores the player weakly, so this
 * view does not keep the player alive.
 */
package com.lordara.video.search.business.recommend.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.view.MediaPlayerFrameLayout;
import com.sohu.sofa.sofaplayer_java.IMediaPlayer;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.lang.ref.WeakReference;

public class RecommendAdTipView extends MediaPlayerFrameLayout {

    public RecommendAdTipView(Context context) {
        this(context, null);
    }

    public RecommendAdTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAdTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AdTipTicker ticker = new AdTipTicker();

    /**
     * Each call adds a new 80px-high background layout holding the tip text and a countdown
     * TextView, then starts the ticker; sizes and margins are raw pixels.
     */
    public void pollPlayer() {
        TvLinearLayout linearLayout = new TvLinearLayout(getContext());
        linearLayout.setBackgroundResource(R.drawable.bg_recommend_ad_tip);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        addView(linearLayout, layoutParams);

        TextView textView = new TextView(getContext());
        textView.setText("广告结束后可试看");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(30, 0, 0, 0);
        textParams.gravity = Gravity.CENTER_VERTICAL;

        linearLayout.addView(textView, textParams);

        // Assigned here and read by syncPlayerState, which returns early until this field is set.
        countdownText = new TextView(getContext());
        countdownText.setTextColor(Color.parseColor("#FFFFBD00"));
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);

        LinearLayout.LayoutParams countdownParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countdownParams.setMargins(20, 0, 30, 0);
        countdownParams.gravity = Gravity.CENTER_VERTICAL;

        linearLayout.addView(countdownText, countdownParams);
        ticker.start();
    }

    @Override
    public void stopPolling() {
        // Removes any pending tick, so the repeating loop ends until pollPlayer or start runs
        // again.
        ticker.stop();
    }

    private WeakReference<IMediaPlayer> mediaPlayerRef;
    private TextView countdownText;

    @Override
    public void setMediaPlayer(IMediaPlayer player) {
        // A weak reference lets the player be collected; get() then returns null.
        mediaPlayerRef = new WeakReference<>(player);
    }

    private void syncPlayerState() {
        // Both a player and the countdown text are required, so nothing happens until
        // setMediaPlayer and pollPlayer have each run.
        if (mediaPlayerRef == null || countdownText == null) return;

        IMediaPlayer mediaPlayer = mediaPlayerRef.get();
    }

    /**
     * A self-rescheduling Runnable posted on this view's message queue, so ticks run on the UI
     * thread.
     */
    private class AdTipTicker implements Runnable {

        private boolean running;

        @Override
        public void run() {
            // Cleared before the work and set again by start(), so the flag is false only between
            // ticks or after stop.
            running = false;
            syncPlayerState();
            start();
        }

        /**
         * Cancelling first keeps at most one pending tick, so repeated start calls cannot stack
         * into faster ticking.
         */
        void schedule(int delayMills) {
            stop();
            postDelayed(this, delayMills);
        }

        void start() {
            running = true;
            schedule(1000);
        }

        void stop() {
            running = false;
            removeCallbacks(this);
        }
    }
}
