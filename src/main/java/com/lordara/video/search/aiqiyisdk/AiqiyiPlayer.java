/*
 * Wraps an SDK player for a screen. The constructor creates the player, registers this object as
 * its monitor and fills the container with the player's view. play builds a play item from the
 * video bean and the current user's name and VIP state, then starts playback; release frees the
 * player. Every monitor callback is empty here, so a subclass overrides only the events it needs,
 * as AiqiyiPlayerController does with onPrepared.
 */
package com.lordara.video.search.aiqiyisdk;

import android.content.Context;
import android.view.ViewGroup;

import com.lordara.video.search.repository.UserSession;
import com.valsaro.sdk.PlayerMonitor;
import com.valsaro.sdk.ValsaRoPlayer;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

/**
 * The player a screen plays its videos with: the app's player in the given container, playing a
 * video by its programme and video ids as the detail player builds them. It hears the player
 * itself; a screen overrides the calls it needs. The base subject view makes none.
 */
public class AiqiyiPlayer implements PlayerMonitor {
    protected final ValsaRoPlayer player;
    /**
     * Item last passed to play, kept for subclasses; it is never cleared, so it still holds the
     * last item after release.
     */
    protected AiqiyiVideoBean currentItem;

    public AiqiyiPlayer(Context context, ViewGroup container) {
        player = new ValsaRoPlayer(context);
        player.setSelectLocalPlayer(false);
        // The monitor is set in the constructor, before any play call, so overrides see every
        // event from the first playback on.
        player.setPlayerMonitor(this);
        // The player view takes the container's full width and height.
        container.addView(player.getPlayerView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void play(AiqiyiVideoBean item) {
        currentItem = item;
        // The user name and VIP flag are read from UserSession on each play, so a login change
        // applies from the next play call on.
        player.setDataSource(new SohuPlayitemBuilder().setType(6).setUid(UserSession.getUsername())
                .setAid(item.getProgramId()).setVid(item.getVideoId())
                .setFeeVideo(item.isVip()).setSohuVip(UserSession.isVipUser()));
        player.play();
    }

    public void release() {
        // Only the player is released; the view stays in the container and currentItem keeps its
        // value.
        player.release();
    }

    /**
     * No-op defaults for every monitor callback; a subclass that overrides one still leaves the
     * others silent.
     */
    @Override public void onPreparing() {}
    @Override public void onPrepared() {}
    @Override public void onPlay() {}
    @Override public void onPause() {}
    @Override public void onStop() {}
    @Override public void onError(int what, int extra) {}
    @Override public void onStartLoading() {}
    @Override public void onLoadSuccess() {}
    @Override public void onLoadFail(int errorCode) {}
    @Override public void onBuffering(int percent) {}
    @Override public void onComplete() {}
    @Override public void onProgressUpdated(int position, int duration) {}
    @Override public void onPausedAdvertShown() {}
    @Override public void onPlayItemChanged(SohuPlayitemBuilder playitem, int index) {}
    @Override public void onVideoClick() {}
    @Override public void onSkipHeader() {}
    @Override public void onSkipTail() {}
    @Override public void onPreviousNextStateChange(boolean canPrevious, boolean canNext) {}
    @Override public void onDefinitionChanged() {}
    @Override public void onPlayOver(SohuPlayitemBuilder playitem) {}
    @Override public void onDecodeChanged(boolean isHardware, int action, int reason) {}
    @Override public void onMkeyChanged(String uid, String mkey, long aid, long vid) {}
}
