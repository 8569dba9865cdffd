/*
 * A trial-playback progress bar with a shadowed label that tracks a ValsaRoPlayer. start makes it
 * visible and begins a Handler loop that sets the bar every 100 ms from position over duration.
 * stop, release and detaching from the window remove the loop and, except for detach, hide the
 * view.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.valsaro.sdk.ValsaRoPlayer;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class TrialProgressView extends TvConstraintLayout {

    private final String tag = "TrialProgressView";
    private ProgressBar progressBar;
    private TextView trialLabel;


    public TrialProgressView(Context context) {
        this(context, null);
    }

    public TrialProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrialProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.trialprogress_view, this);
        progressBar = findViewById(R.id.trial_progress);
        trialLabel = findViewById(R.id.trial_5);
        // A black shadow with radius 5 and no offset keeps the label readable over video.
        trialLabel.setShadowLayer(5, 0, 0, Color.BLACK);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    private ValsaRoPlayer player;

    int trialLengthMs = 5 * 60 * 1000;//试看长度5分钟
    int updateIntervalMs = 100;//100ms更新一次
    int stepMs = 1 * 1000;
    final float progressScale = (float) stepMs * updateIntervalMs / trialLengthMs;
    /**
     * Created without a Looper argument, so ticks run on the thread that constructed the view.
     */
    Handler handler = new Handler();
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every updateIntervalMs (100 ms) after each refresh.
            refreshProgress();
            handler.postDelayed(this, updateIntervalMs);
        }


    };

    public void start(ValsaRoPlayer player) {
        setVisibility(VISIBLE);
        // The first tick is only posted, so when start is called on the handler's thread it runs
        // after player is assigned on the next line.
        handler.post(progressTicker);
        this.player = player;
    }

    public void stop() {
        try {
            setVisibility(GONE);
            handler.removeCallbacks(progressTicker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            setVisibility(GONE);

            handler.removeCallbacks(progressTicker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressTicker);
    }

    private long refreshProgress() {
        long currentPosition = 0;
        if (player == null) {
            progressBar.setProgress(0);
        } else {
            currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            if (duration > 0) {
                // Bar value = max × position / duration: with a max of 1000, 60000 ms of 300000
                // gives 200.
                long position = (long) ((float) progressBar.getMax() * currentPosition / duration);
                progressBar.setProgress((int) position);
            } else {
                progressBar.setProgress(0);
                handler.removeCallbacks(progressTicker);
            }
        }

        return currentPosition;
    }
}
