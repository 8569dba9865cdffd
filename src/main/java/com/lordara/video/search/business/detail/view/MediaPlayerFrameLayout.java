/*
 * Keeps a weak link to a media player and runs a main-thread polling loop through a static
 * Handler. A message with what 100 calls pollPlayer and posts itself again 500 ms later, so the
 * loop runs until stopPolling removes it. Other messages go to the handleOtherMessage hook for
 * subclasses. Polling stops when the view is detached, and when it is hidden while a hint view is
 * set.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.sofa.sofaplayer_java.IMediaPlayer;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.lang.ref.WeakReference;

public class MediaPlayerFrameLayout extends TvFrameLayout {

    /**
     * Weak so the layout does not keep the player alive after its owner releases it.
     */
    private WeakReference<IMediaPlayer> playerRef;

    protected TextView hintView;

    protected PlayerHandler handler = new PlayerHandler(this);

    public MediaPlayerFrameLayout(Context context) {
        this(context, null);
    }

    public MediaPlayerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaPlayer(IMediaPlayer player) {
        playerRef = new WeakReference<>(player);
    }

    public void stopPolling() {
        handler.cancelPolling();
    }

    private void pollPlayer() {
        // Reads the player only when both a player and a hint view are set; the weak reference may
        // already be cleared, so get can return null.
        if (playerRef != null && hintView != null) {
            IMediaPlayer player = playerRef.get();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && hintView != null) {
            // Only the layout's own visibility counts here; changes of an ancestor arrive with a
            // different changedView and are ignored.
            if (visibility != VISIBLE) {
                stopPolling();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPolling();
        super.onDetachedFromWindow();
    }

    protected void handleOtherMessage(Message msg) {

    }

    /**
     * Static with a weak owner so queued messages do not keep a detached layout alive; messages
     * arriving after the owner was collected are dropped.
     */
    protected static class PlayerHandler extends Handler {
        private WeakReference<MediaPlayerFrameLayout> owner;

        PlayerHandler(MediaPlayerFrameLayout owner) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner.get() != null) {
                // message 100 polls the player and reschedules itself every 500 ms
                if (msg.what == 100) {
                    owner.get().pollPlayer();
                    sendEmptyMessageDelayed(100,500);
                } else {
                    owner.get().handleOtherMessage(msg);
                }
            }
        }

        void cancelPolling() {
            // Removes only pending messages with what 100, leaving other queued messages in place.
            removeMessages(100);
        }
    }
}
