package com.valsaro.sdk;

import com.valsaro.sdk.entity.SohuPlayitemBuilder;

/**
 * Hears everything the player does, on the main thread.
 */
public interface PlayerMonitor {
    void onPreparing();

    void onPrepared();

    void onPlay();

    void onPause();

    void onStop();

    void onError(int what, int extra);

    void onStartLoading();

    void onLoadSuccess();

    void onLoadFail(int errorCode);

    void onBuffering(int percent);

    void onComplete();

    void onProgressUpdated(int position, int duration);

    void onPausedAdvertShown();

    void onPlayItemChanged(SohuPlayitemBuilder playitem, int index);

    void onVideoClick();

    void onSkipHeader();

    void onSkipTail();

    void onPreviousNextStateChange(boolean canPrevious, boolean canNext);

    void onDefinitionChanged();

    void onPlayOver(SohuPlayitemBuilder playitem);

    void onDecodeChanged(boolean isHardware, int action, int reason);

    void onMkeyChanged(String uid, String mkey, long aid, long vid);
}
