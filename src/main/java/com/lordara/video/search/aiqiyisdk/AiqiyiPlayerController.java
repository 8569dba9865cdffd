package com.lordara.video.search.aiqiyisdk;

import android.content.Context;
import android.view.ViewGroup;

import com.lordara.video.search.business.detail.view.VideoLoadingView;

/**
 * The player of the member subject screen: plays the chosen item in the small window, whose
 * loading view shows until the video is prepared.
 */
public class AiqiyiPlayerController extends AiqiyiPlayer {
    private final VideoLoadingView loadingView;

    public AiqiyiPlayerController(Context context, ViewGroup container, VideoLoadingView loadingView) {
        super(context, container);
        this.loadingView = loadingView;
    }

    @Override
    public void play(AiqiyiVideoBean item) {
        loadingView.showText("即将播放  " + item.getVideoName());
        super.play(item);
    }

    @Override
    public void onPrepared() {
        loadingView.hide();
    }
}
