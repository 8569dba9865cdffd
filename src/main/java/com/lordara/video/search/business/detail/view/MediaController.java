/*
 * A D-pad controlled playback bar for a ValsaRoPlayer that shows the play/pause state, position,
 * duration, a progress bar on a 0..1000 scale and an indicator that follows it. Left and right
 * keys add to a signed offset (pendingSeekMs) and preview the target without moving the player.
 * The seek is committed 4 s after the last key release or at once on centre, enter or space, and
 * back or escape discards it. A self-rescheduling progressRunnable refreshes the display on
 * whole-second boundaries and stops rescheduling while a seek is being built. ControlListener
 * callbacks report play, pause, seek start and end, and a cancelled seek.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.AppLog;
import com.valsaro.sdk.ValsaRoPlayer;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.concurrent.TimeUnit;

public class MediaController extends TvConstraintLayout {

    private ImageView actionImage;
    private TextView positionText;
    private TextView durationText;
    private ProgressBar progressBar;
    private View indicatorView;

    private StringBuilder timeBuilder;

    /**
     * The direction of the current seek gesture, or -1 when there is none; key-up events only act
     * when they match it, and only back or escape resets it to -1.
     */
    private int seekKeyCode = -1;
    /**
     * Signed offset from the player's current position, in ms, clamped in seekBy so the target
     * stays inside the media.
     */
    private long pendingSeekMs;
    /**
     * seeking is true while a direction key is down; seekCommitPending is true from key release
     * until the commit. Either flag stops the progress loop from overwriting the preview.
     */
    private boolean seeking, seekCommitPending;
    /**
     * commitSeek only acts when both flags are false, so the pending flag is cleared first.
     */
    private Runnable commitSeekRunnable = new Runnable() {
        @Override
        public void run() {

            seekCommitPending = false;
            commitSeek();
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cview_media_controller, this);

        actionImage = findViewById(R.id.cview_mc_action_img);
        actionImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        indicatorView = findViewById(R.id.cview_mc_indicator_img);
        positionText = findViewById(R.id.cview_mc_position_txt);
        progressBar = findViewById(R.id.cview_mc_progress_bar);
        durationText = findViewById(R.id.cview_mc_duration_txt);
        // With a max of 1000, progress is in thousandths of the duration.
        progressBar.setMax(1000);
        actionImage.setActivated(false);

        timeBuilder = new StringBuilder();
        setFocusable(true);
    }

    private ValsaRoPlayer player;

    public void setMediaPlayer(ValsaRoPlayer player) {
        // Syncs the play icon and starts the progress loop for the new player.
        this.player = player;
        syncPlayState();
        scheduleProgressUpdate();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int count = event.getRepeatCount();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    seeking = true;
                    // A new press cancels any waiting commit, so quick repeated presses add up
                    // into one seek.
                    removeCallbacks(commitSeekRunnable);
                    seekCommitPending = false;
                    // A gesture starts on a fresh press (repeat 0) or after a cancel, and each
                    // such press reports onSeekStart.
                    if (event.getRepeatCount() == 0 || seekKeyCode == -1) {
                        seekKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                        if (controlListener != null) {
                            controlListener.onSeekStart();
                        }
                    }
                    // While held, steps apply only from repeat count 2 onward; the first press and
                    // repeat 1 move nothing here.
                    if (seekKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT && count > 1) {
                        seekBy(seekStep(event.getRepeatCount()));
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    seeking = true;
                    removeCallbacks(commitSeekRunnable);
                    seekCommitPending = false;
                    if (event.getRepeatCount() == 0 || seekKeyCode == -1) {
                        seekKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                        if (controlListener != null) {
                            controlListener.onSeekStart();
                        }
                    }
                    if (seekKeyCode == KeyEvent.KEYCODE_DPAD_LEFT && count > 1) {
                        seekBy(-seekStep(event.getRepeatCount()));
                    }
                    return true;
                // Consumed on key-down so the action happens only on key-up.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_SPACE:
                    return true;
                default:
                    return false;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (seekKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        seeking = false;
                        removeCallbacks(commitSeekRunnable);
                        seekCommitPending = true;
                        // When the up event's repeat count is 0, one step of 10 s (media over 5
                        // minutes) or 5 s is added, which is how a single tap seeks.
                        if (count <= 1) {
                            seekBy(seekStep(count));
                        }
                        postDelayed(commitSeekRunnable, 4000);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (seekKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        seeking = false;
                        removeCallbacks(commitSeekRunnable);
                        seekCommitPending = true;
                        if (count <= 1) {
                            seekBy(-seekStep(count));
                        }
                        postDelayed(commitSeekRunnable, 4000);
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    // Back cancels only an in-progress seek: the offset is dropped, the progress
                    // loop resumes and onStop is reported. Otherwise the key is left for other
                    // handlers.
                    if (seekCommitPending || seeking) {
                        removeCallbacks(commitSeekRunnable);
                        seekCommitPending = false;
                        seeking = false;
                        seekKeyCode = -1;
                        pendingSeekMs = 0;
                        scheduleProgressUpdate();
                        if (controlListener != null) {
                            controlListener.onStop();
                        }
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // With no seek in progress this toggles playback; otherwise the pending commit
                    // runs at once. If a direction key is still held, seeking stays true and
                    // commitSeek does nothing.
                    if (!seekCommitPending && !seeking) {
                        togglePlayPause();
                    } else {
                        removeCallbacks(commitSeekRunnable);
                        seekCommitPending = false;
                        commitSeek();
                    }
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Step size by repeat count: below 1, a fixed 10 s or 5 s; at 1, 1% of the duration; 2 to 24,
     * 0.5%; above 24, 1/76. For a 60-minute video: 36000, 18000 and 47368 ms. Returns 0 without a
     * player or a positive duration.
     */
    private int seekStep(int count) {
        if (player != null && player.getDuration() > 0) {
            long duration = player.getDuration();
            if (count < 1) {
                if (duration > TimeUnit.MINUTES.toMillis(5)) {
                    return 10 * 1000;
                } else {
                    return 5 * 1000;
                }
            } else if (count == 1) {
                return (int) (duration * 0.01f);
            } else if (count <= 24) {
                return (int) (duration * 0.005f);
            } else {
                return (int) (duration * (1 / 76f));
            }
        }
        return 0;
    }

    private void seekBy(int ms) {
        if (player != null && player.getDuration() > 0) {
            pendingSeekMs += ms;
            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            // The offset itself is clamped so overshoot can't build up past either end: at
            // position 30 s, an offset of -50 s becomes -30 s and the target is 0.
            pendingSeekMs = Math.max(-currentPosition, Math.min(duration - currentPosition, pendingSeekMs));
            long newPosition = Math.max(0L, Math.min(currentPosition + pendingSeekMs, duration));
            positionText.setText(formatTime(newPosition));
            // Only the display moves; the player is sought in commitSeek.
            progressBar.setProgress((int) ((float) progressBar.getMax() * newPosition / duration));
            updateIndicatorPosition();
        }
    }

    private void commitSeek() {
        if (!seeking && !seekCommitPending) {
            if (player != null && player.getDuration() > 0 && pendingSeekMs != 0) {
                long currentPosition = player.getCurrentPosition();
                long duration = player.getDuration();
                // The offset is applied to the position read now, so playback during the 4 s wait
                // moves the target with it; the target is kept 50 ms short of the end.
                long newPosition = Math.max(0L, Math.min(currentPosition + pendingSeekMs, duration - 50));

                player.seekTo((int) newPosition);
                pendingSeekMs = 0;
            }

            // The progress loop restarts and onSeekEnd is reported even when there was no offset
            // to apply.
            scheduleProgressUpdate();
            if (controlListener != null) {
                controlListener.onSeekEnd();
            }
        }
    }

    private void syncPlayState() {
        // Skipped until the view is in a parent and has a player.
        if (getParent() == null || player == null) {
            return;
        }
        actionImage.setActivated(player.isPlaying());
    }

    private void togglePlayPause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            if (controlListener != null) {
                controlListener.onPause();
            }
        } else {
            player.play();
            if (controlListener != null) {
                controlListener.onPlay();
            }
        }
        syncPlayState();
        scheduleProgressUpdate();
    }

    /**
     * Returns the position so the caller can align the next tick; an unknown duration leaves the
     * bar at 0 and the duration text unchanged.
     */
    private long refreshProgress() {
        long currentPosition = 0;
        long duration = 0;
        if (player == null) {
            progressBar.setProgress(0);
        } else {
            currentPosition = player.getCurrentPosition();
            duration = player.getDuration();
            if (duration > 0) {
                long position = (long) ((float) progressBar.getMax() * currentPosition / duration);
                progressBar.setProgress((int) position);
            } else {
                progressBar.setProgress(0);
            }
        }

        updateIndicatorPosition();
        if (duration > 0) {
            durationText.setText(formatTime(duration));
        }
        if (currentPosition >= 0) {
            positionText.setText(formatTime(currentPosition));
        }
        return currentPosition;
    }

    private void scheduleProgressUpdate() {
        // Removing first keeps a single copy of the runnable queued.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
    }

    private final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            syncPlayState();
            // While a seek is being built the loop stops re-posting itself; commitSeek, back,
            // togglePlayPause and becoming visible restart it through scheduleProgressUpdate.
            if (!seeking && !seekCommitPending) {
                long currentPosition = refreshProgress();
                if (player != null) {
                    removeCallbacks(progressRunnable);
                    // Aligns ticks to whole seconds: at position 12340 ms the next tick is 660 ms
                    // later.
                    postDelayed(progressRunnable, 1000 - (currentPosition % 1000));
                }
            }
        }
    };

    public void stopProgressUpdates() {
        AppLog.info("runnable", "closeRunnable");
        removeCallbacks(progressRunnable);
    }

    public void startProgressUpdates() {
        AppLog.info("runnable", "restartRunnable");
        post(progressRunnable);
    }

    /**
     * Shows an arbitrary position on the bar and text without seeking; it reads the duration from
     * player, so a player must be set. Returns the formatted position, or "" when it is negative.
     */
    public String previewPosition(final int newPosition) {
        String newPosistionStr = "";
        long duration = player.getDuration();
        long position = (long) ((float) progressBar.getMax() * newPosition / duration);
        progressBar.setProgress((int) position);

        updateIndicatorPosition();
        if (duration > 0) {
            durationText.setText(formatTime(duration));
        }
        if (newPosition >= 0) {
            newPosistionStr = formatTime(newPosition);
            positionText.setText(newPosistionStr);
        }
        return newPosistionStr;
    }

    private void updateIndicatorPosition() {
        // Centres the indicator on the progress point: an 800 px bar at progress 250 with a 20 px
        // indicator gives a margin of 200 - 10 = 190. It uses measured widths, so before layout
        // the margin is 0.
        int startMargin = progressBar.getWidth() * progressBar.getProgress() / progressBar.getMax() - indicatorView.getWidth() / 2;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) indicatorView.getLayoutParams();
        lp.setMargins(startMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        indicatorView.requestLayout();
    }

    /**
     * Formats as H:MM:SS with unpadded hours: 3725000 ms gives "1:02:05". The shared builder is
     * reset on each call.
     */
    private String formatTime(long milliSeconds) {
        int seconds = (int) (milliSeconds / 1000);
        int secondsInDisplay = seconds % 60;
        int minutesInDisplay = (seconds / 60) % 60;
        int hoursInDisplay = seconds / 3600;

        timeBuilder.setLength(0);
        timeBuilder.append(hoursInDisplay).append(":");
        if (minutesInDisplay > 9) {
            timeBuilder.append(minutesInDisplay);
        } else {
            timeBuilder.append(0).append(minutesInDisplay);
        }
        timeBuilder.append(":");
        if (secondsInDisplay > 9) {
            timeBuilder.append(secondsInDisplay);
        } else {
            timeBuilder.append(0).append(secondsInDisplay);
        }
        return timeBuilder.toString();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ignored until the view has a parent; becoming visible restarts the progress loop.
        if (getParent() == null) {
            return;
        }
        syncPlayState();
        if (visibility == VISIBLE) {
            scheduleProgressUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the progress loop so it does not run after the view is detached.
        removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }

    private ControlListener controlListener;

    /**
     * Reports user actions: play and pause from toggles, seek start and end around a gesture, and
     * onStop when back cancels a seek.
     */
    public interface ControlListener {
        void onPlay();

        void onPause();

        void onSeekStart();

        void onSeekEnd();

        void onStop();
    }

    public void setOnControlListener(ControlListener listener) {
        this.controlListener = listener;
    }
}
