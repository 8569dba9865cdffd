/*
 * Shows a countdown, updated every second, of the time left in a member trial, read from a media
 * player against the trial's end position. show stores the end position and the player; -1 or a
 * null player cancels the ticker and hides the view. Otherwise CountdownTicker is created once and
 * restarted. Each tick formats the remaining time as mm:ss, shows the view and posts itself again
 * after 1000 ms until it is cancelled.
 */
package com.lordara.video.search.business.subject.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.sohu.sofa.sofaplayer_java.IMediaPlayer;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class MemberWindowTipView extends TvConstraintLayout {

    private TextView tipText;

    public MemberWindowTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_member_window_tip, this);
        tipText = (TextView) view.findViewById(R.id.member_window_tip_text);
    }

    public MemberWindowTipView(Context context) {
        this(context, null);
    }

    public MemberWindowTipView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public void show(int endPosition, IMediaPlayer player) {
        this.mediaPlayer = player;
        this.endPositionMs = endPosition;

        // If either value is missing the countdown stops; MemberSubjectView resets it this way for
        // each new item.
        if(this.endPositionMs == -1 || this.mediaPlayer == null) {
            if(ticker != null) {
                ticker.cancel();
            }
            setVisibility(INVISIBLE);
            return;
        }

        if(ticker == null) {
            ticker = new CountdownTicker();
        }
        // Restarting cancels any queued tick, so repeated show calls never leave two ticks
        // running.
        ticker.schedule();
    }

    //会员试看结束时的播放位置
    private int endPositionMs = -1;
    private IMediaPlayer mediaPlayer;

    private CountdownTicker ticker;

    private class CountdownTicker implements Runnable {

        @Override
        public void run() {
            if(endPositionMs == -1) {
                setVisibility(INVISIBLE);
                cancel();
                return;
            }

            // Example: with endPositionMs at 125000 and the player at 3500, 121500 ms remain,
            // which is 121 s and shows as 02:01; integer division drops the partial second.
            long millis = endPositionMs - mediaPlayer.getCurrentPosition();
            long seconds = millis/1000;
            long minutePart = seconds/60;
            long secondPart = seconds - minutePart*60;
            String minuteStr = minutePart < 10 ? ("0" + minutePart) : ("" + minutePart);
            String secondStr = secondPart < 10 ? ("0" + secondPart) : ("" + secondPart);

            String positionStr = minuteStr + ":" + secondStr;

            setVisibility(VISIBLE);
            tipText.setText("正在试看 " + positionStr);

            //循环执行
            schedule();
        }

        void schedule() {
            cancel();
            postDelayed(this, 1000);
        }

        void cancel() {
            removeCallbacks(this);
        }
    }
}
