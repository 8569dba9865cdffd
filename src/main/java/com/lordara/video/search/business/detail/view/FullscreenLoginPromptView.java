/*
 * A login prompt overlay for fullscreen playback that inflates layout_fullscreen_login_prompt into
 * itself and is shown or hidden through its own visibility. isShowing is true only for VISIBLE, so
 * both INVISIBLE and the GONE set by hide count as not showing. The three setters only store the
 * playing video, the preview flag and the full flag on the view.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class FullscreenLoginPromptView extends TvConstraintLayout {


    private AiqiyiVideoBean playingVideoBean;

    private boolean previewing;
    private boolean full;

    public FullscreenLoginPromptView(@NonNull Context context) {
        this(context, null);
    }

    public FullscreenLoginPromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullscreenLoginPromptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views directly under this view.
        LayoutInflater.from(context).inflate(R.layout.layout_fullscreen_login_prompt, this);

    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setPlayingVideoBean(AiqiyiVideoBean playingVideoBean) {
        this.playingVideoBean = playingVideoBean;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
