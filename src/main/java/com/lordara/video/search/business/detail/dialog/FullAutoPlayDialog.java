/*
 * Turns the recommendation dialog into a five-second auto-play countdown for whichever video card
 * holds focus. Each time a card gains focus, its title is shown in a highlighted header, and a
 * Runnable posted on a Handler restarts from five. The Runnable reposts itself once a second,
 * writing the remaining seconds into timeView. On the sixth run it reports the focused item and
 * the content title to the finish listener and dismisses. Dismissing the dialog removes any
 * pending tick.
 */
package com.lordara.video.search.business.detail.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.view.DetailCardListView;
import com.lordara.video.search.business.detail.view.RecommendSectionView;
import com.lordara.video.search.data.bean.VideoRecommendBean;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.utils.VSpannableUtils;

import java.util.Locale;

public class FullAutoPlayDialog extends BaseRecommendDialog
        implements RecommendSectionView.OnItemFocusChangeListener {

    /**
     * Created in the constructor with no Looper argument, so it posts to the looper of the thread
     * that builds the dialog.
     */
    private Handler handler;
    private CountdownTask countdownTask;
    /**
     * Taken from the focused view's tag and passed on when the countdown ends; it stays null until
     * a video card gains focus.
     */
    private DetailCardListView.DetailItem focusedItem;
    /**
     * Notified when the countdown reaches zero; when null, the dialog only dismisses.
     */
    private OnAutoPlayFinishListener listener;

    public FullAutoPlayDialog() {
        countdownTask = new CountdownTask();
        handler = new Handler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Auto-play has no exit button; the info area that holds the countdown text is shown
        // instead.
        view.findViewById(R.id.full_exit_tip_button).setVisibility(View.GONE);
        view.findViewById(R.id.full_exit_tip_info).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes the pending tick so the countdown cannot fire the finish listener or touch views
        // after the dialog is gone.
        cancelTick();
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
        // Only a video card gaining focus restarts the countdown; the card's tag must hold a
        // DetailItem, or the cast fails.
        if (v instanceof NormalVideoItemView && hasFocus) {
            focusedItem = (DetailCardListView.DetailItem) v.getTag();
            String title = String.format(Locale.CHINA, "《%s》", focusedItem.getDescription());
            String text = "即将自动为你播放 " + title;
            // The bracketed title is located in the full text so the color span covers only the
            // title, not the prefix.
            int pos = text.indexOf(title);
            SpannableStringBuilder spannableTitle = VSpannableUtils.setColorSpan(text, pos, pos + title.length(), Color.parseColor("#FFFECD38"));
            titleView.setText(spannableTitle);
            // Resetting and posting with no delay restarts the count from 5 on every focus move.
            countdownTask.reset();
            scheduleTick(0);
        }
    }

    @Override
    public void onRecommendShow(VideoRecommendBean item) {
        DplusEvents.reportAutoPlaySlotExposure(item.getProgramId(), item.getName());
    }

    public void scheduleNextTick() {
        scheduleTick(1000);
    }

    public void scheduleTick(long ms) {
        // Removing first keeps at most one pending tick, so repeated focus changes never run
        // parallel countdowns.
        cancelTick();
        handler.postDelayed(countdownTask, ms);
    }

    public void cancelTick() {
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected String getHeaderText() {
        return "";
    }

    @Override
    protected boolean isAutoPlay() {
        return true;
    }

    @Override
    public RecommendSectionView.OnItemFocusChangeListener getFocusChangeListener() {
        return this;
    }

    private class CountdownTask implements Runnable {
        private int tickCount = 0;

        @Override
        public void run() {
            // Trace from a reset: runs at 0, 1000, 2000, 3000 and 4000 ms show 5S, 4S, 3S, 2S and
            // 1S; the run at 5000 ms sees 5 and finishes.
            if (tickCount == 5) {
                cancelTick();
                if (listener != null) {
                    listener.onCountdownFinished(getContentTitle(), focusedItem);
                }
                dismiss();
            } else {
                timeView.setText(String.format(Locale.CHINA, "%sS", (5 - tickCount) + ""));
                tickCount++;
                scheduleNextTick();
            }
        }

        void reset() {
            tickCount = 0;
        }
    }

    public interface OnAutoPlayFinishListener {
        /**
         * 自动连播倒计时结束
         */
        void onCountdownFinished(String contentTitle, DetailCardListView.DetailItem item);
    }
}
